#!/usr/bin/env python3
"""Stand-in for the app's backend: the consumer API that the app's service classes
(com.dalvotro.mumtaz.service) call at www.shop.example, www.grocery.example and
www.shop-backend.example, plus the catalogue images its answers name, drawn here as one-colour PNGs.

State lives in memory and starts from seed.json next to this file. Every answer is the envelope
the app reads: data_status_code (1 success, 0 refusal, -1 bad session), data_status_title,
data_status_desc and data. Requests are dispatched on the path segment after /consumer/;
host and prefix are not looked at. Started by run.sh.
"""
import argparse, datetime, hashlib, json, math, os, secrets, signal, ssl, struct, threading, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from types import SimpleNamespace
from urllib.parse import parse_qs, unquote, urlsplit

GUEST = 'DalvoTro'  # the app's User-Session value for a guest
PAGE = 50           # ProductFragment takes a shorter batch as the last one


class Refusal(Exception):
    def __init__(self, code, title, desc):
        super().__init__(desc)
        self.code, self.title, self.desc = code, title, desc


def refuse(title, desc, code=0):
    raise Refusal(code, title, desc)


def money(x):
    return '%.2f' % x


def qty_text(q, changable):
    return str(int(q)) if changable else ('%g' % q)


def slot_end(slot):
    return datetime.datetime.strptime(slot.split('-')[1], '%I.%M%p').time()


def png(path, size=64):
    """A solid square whose colour comes from the path, so each image is told apart."""
    rgb = bytes(96 + b % 160 for b in hashlib.md5(path.encode()).digest()[:3])
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress((b'\0' + rgb * size) * size)) + chunk(b'IEND', b''))


class Backend:
    def __init__(self, seed):
        base = seed['image_base']
        self.home = seed['home_shop']
        self.shops = {s['code']: s for s in seed['shops']}
        self.categories, self.products, self.images = {}, {}, set()
        for c in seed['categories']:
            c['img'] = self.image(base, 'category', c['id'])
            self.categories[c['id']] = c
            for s in c.get('subcategories', []):
                s['img'] = self.image(base, 'subcategory', s['id'])
                for p in s['products']:
                    self.add_product(base, p, c['id'], s['id'])
            for p in c.get('products', []):
                self.add_product(base, p, c['id'], None)
        self.offers = seed['offers']
        for o in self.offers:
            o['img'] = self.image(base, 'offer', o['id'])
        self.users, self.tokens, self.carts, self.orders = {}, {}, {}, {}
        self.next_id = {'user': 1, 'cart': 1, 'order': 1001, 'address': 1}
        for u in seed['users']:
            self.new_user(u, u.get('shops', {self.home: 0}), u.get('last_shop', self.home))
        for o in seed.get('orders', []):  # earlier orders, charged as a home delivery
            lines = {pid: dict(qty=q, changable=0 if self.products[pid].get('loose') else 1) for pid, q in o['lines']}
            total = self.total(lines)
            dc, ex = self.charges(self.shops[o['shop']], total, True)
            self.orders[o['id']] = dict(o, placed=datetime.datetime.fromisoformat(o['placed']), lines=list(lines.items()),
                                        dc=dc, ex=ex, grand=total + dc + ex, points=int(total // 10))
            self.next_id['order'] = max(self.next_id['order'], o['id'] + 1)

    def image(self, base, kind, ident):
        url = '%s/%s/%s.png' % (base, kind, ident)
        self.images.add(urlsplit(url).path)
        return url

    def add_product(self, base, p, cat, sub):
        p.update(cat=cat, sub=sub, img=self.image(base, 'product', p['id']))
        p.setdefault('special', '0')
        self.products[p['id']] = p

    def take_id(self, kind):
        self.next_id[kind] += 1
        return self.next_id[kind] - 1

    def new_user(self, f, shops, last_shop):
        u = dict(username=f['username'], password=f['password'], fname=f.get('name', ''),
                 lname=f.get('lname', ''), email=f.get('email', ''), mobile=f.get('mobile', ''),
                 user_id=self.take_id('user'), shops=dict(shops), last_shop=last_shop,
                 favourites=set(), addresses=[], cart=None, push_id=f.get('push_id'))
        u['addresses'].append(dict(id=self.take_id('address'), default='1',
                                   fullname=(u['fname'] + ' ' + u['lname']).strip(),
                                   address1=f.get('address', ''), address2=f.get('area', ''),
                                   city=f.get('city', ''), state=f.get('state', ''), zipcode='',
                                   country=f.get('country', ''), phone=u['mobile']))
        self.users[u['username']] = u
        return u

    # ---- request context ----

    def session(self, rq, guest_ok=False):
        """The user behind User-Session; None for a guest where guests may call."""
        token = rq.headers.get('User-Session', '')
        if token == GUEST:
            if guest_ok:
                return None
            refuse('Login required', 'Please Login / Register to use these features.', -1)
        if token not in self.tokens:
            refuse('Session expired', 'Please log in again.', -1)
        return self.users[self.tokens[token]]

    def shop(self, rq):
        code = rq.headers.get('Shop-Token', '')
        if code not in self.shops:
            refuse('No shop selected', 'Please choose a shop first.')
        return self.shops[code]

    def in_shop(self, shop, pid):
        p = self.products.get(pid)
        if p is None or p['cat'] not in shop['categories']:
            refuse('Product not found', 'This shop does not sell that product.')
        return p

    def shop_products(self, shop):
        return [p for p in self.products.values() if p['cat'] in shop['categories']]

    def own(self, table, ident, u, what):
        try:
            item = table.get(int(ident))
        except ValueError:
            item = None
        if item is None or item['user'] != u['username']:
            refuse(what + ' not found', 'No such %s on your account.' % what.lower())
        return item

    # ---- entity shapes (only the keys the app's entity classes declare) ----

    def product_json(self, p, shop):
        return dict(id=str(p['id']), name=p['name'], prict_unit=shop['price_unit'], price=p['price'],
                    special_price=p['special'], img_url=p['img'])

    def line_json(self, pid, line, unit):
        p = self.products[pid]
        return dict(productId=str(pid), productName=p['name'], quantity=qty_text(line['qty'], line['changable']),
                    price=self.unit_price(p), price_unit=unit, changable_qty=line['changable'],
                    changable_weight=p['weight'])

    def address_json(self, a):
        return dict(id=a['id'], fullname=a['fullname'], default_address=a['default'], address1=a['address1'],
                    address2=a['address2'], city=a['city'], state=a['state'], zipcode=a['zipcode'],
                    country=a['country'], phone=a['phone'])

    def user_json(self, u, token):
        shop = self.shops.get(u['last_shop'])
        return dict(fname=u['fname'], shopname=shop['name'] if shop else '', user_id=u['user_id'],
                    display_name=(u['fname'] + ' ' + u['lname']).strip() or u['username'],
                    user_token=token, last_shop=u['last_shop'])

    # ---- carts and money ----

    @staticmethod
    def unit_price(p):
        return p['special'] if float(p['special']) > 0 else p['price']

    def total(self, lines):
        return sum(line['qty'] * float(self.unit_price(self.products[pid])) for pid, line in lines.items())

    def new_cart(self, u, shop_code, lines=(), name=None):
        cart = dict(id=self.take_id('cart'), user=u['username'], shop=shop_code, name=name,
                    lines={pid: dict(line) for pid, line in dict(lines).items()})
        self.carts[cart['id']] = cart
        if name is None:
            u['cart'] = cart['id']
        return cart

    def parse_qty(self, text, changable):
        try:
            q = float(text)
        except (TypeError, ValueError):
            q = 0
        if q <= 0 or (changable and q != int(q)):
            refuse('Wrong quantity', 'Quantity "%s" cannot be ordered.' % text)
        return q

    def apply_changes(self, lines, changed):
        """A copy of lines with changed_products ("pid-qty,pid-qty" or "0") applied; a later pair wins."""
        lines = {pid: dict(line) for pid, line in lines.items()}
        for pair in (changed or '0').split(','):
            pid, _, q = pair.strip().partition('-')
            if pid.isdigit() and int(pid) in lines:
                lines[int(pid)]['qty'] = self.parse_qty(q, lines[int(pid)]['changable'])
        return lines

    def charges(self, shop, total, delivery):
        c = {k: float(v) for k, v in shop['charges'].items()}
        if not delivery:
            return 0.0, 0.0
        dc = c['deliverycharges'] if c['minimumamount'] <= 0 or total < c['minimumamount'] else 0.0
        ex = c['extracharge'] if c['locminamt'] > 0 and total < c['locminamt'] else 0.0
        return dc, ex

    def slots(self, shop, day, pickup):
        slots = shop['pickup_slots' if pickup else 'slots']
        if day == 0:
            now = datetime.datetime.now().time()
            slots = [s for s in slots if slot_end(s) > now]
        return [dict(time=s) for s in slots]

    # ---- accounts ----

    def ep_register(self, rq):
        f = rq.form
        if not f.get('username') or len(f.get('password', '')) < 4:
            refuse('Registration failed', 'A user name and a password of at least 4 characters are needed.')
        if f['username'] in self.users:
            refuse('Registration failed', 'The user name %s is already registered.' % f['username'])
        u = self.new_user(f, {self.home: 0}, self.home)
        return 'Registered', 'Welcome %s, your account is ready.' % (u['fname'] or u['username']), None

    def ep_autheticate(self, rq):
        u = self.users.get(rq.form.get('username', ''))
        if u is None:
            refuse('Login failed', 'No account has the user name %s.' % rq.form.get('username', ''))
        if u['password'] != rq.form.get('password'):
            refuse('Login failed', 'The password is incorrect.')
        if rq.form.get('push_id'):
            u['push_id'] = rq.form['push_id']
        token = secrets.token_hex(16)
        self.tokens[token] = u['username']
        return 'Logged in', 'Welcome back %s.' % (u['fname'] or u['username']), self.user_json(u, token)

    def ep_logout(self, rq):
        if self.session(rq, guest_ok=True):
            del self.tokens[rq.headers['User-Session']]
        return 'Logged out', 'See you soon.', None

    def ep_forgotpwd(self, rq):
        email = rq.form.get('email', '').strip().lower()
        if not email or not any(u['email'].lower() == email for u in self.users.values()):
            refuse('Unknown e-mail', 'No account is registered with %s.' % email)
        return 'Mail sent', 'A link to reset your password was sent to %s.' % email, None

    def ep_update_push_id(self, rq):
        self.session(rq)['push_id'] = rq.form.get('push_id')
        return 'Updated', 'Notifications are on.', None

    def ep_profile_details(self, rq):
        u = self.session(rq)
        return 'Profile', '', dict(fname=u['fname'], lname=u['lname'], email=u['email'], mobile=u['mobile'],
                                   username=u['username'])

    # ---- shops ----

    def ep_list_grocers(self, rq):
        u = self.session(rq)
        return 'Shops', '', [dict(shopcode=c, shopname=self.shops[c]['name'], loyaltypoint=str(points))
                             for c, points in u['shops'].items()]

    def join_shop(self, u, code):
        if u:
            u['shops'].setdefault(code, 0)
            u['last_shop'] = code

    def ep_update_last_shop(self, rq):
        u = self.session(rq)
        code = rq.args[0] if rq.args else ''
        if code not in self.shops:
            refuse('Unknown shop', 'There is no shop with code %s.' % code)
        self.join_shop(u, code)
        return 'Shop changed', 'You are shopping at %s.' % self.shops[code]['name'], None

    def ep_nearyby_shop(self, rq):
        self.session(rq, guest_ok=True)
        try:
            lat, lng = (math.radians(float(a)) for a in rq.args[:2])
        except ValueError:
            refuse('No location', 'Your location could not be read.')
        def km(s):
            la, ln = math.radians(s['lat']), math.radians(s['lng'])
            h = math.sin((la - lat) / 2) ** 2 + math.cos(lat) * math.cos(la) * math.sin((ln - lng) / 2) ** 2
            return 2 * 6371 * math.asin(math.sqrt(h))
        shops = sorted(self.shops.values(), key=km)
        return 'Shops near you', '', [dict(shop_id=str(s['id']), shop_name=s['name'], shop_address=s['address'],
                                           distance='%.1f km' % km(s)) for s in shops]

    def ep_confirm_shop(self, rq):
        u = self.session(rq, guest_ok=True)
        sid = rq.form.get('shop_id', '')
        shop = next((s for s in self.shops.values() if sid in (s['code'], str(s['id']))), None)
        if shop is None:
            refuse('Unknown shop', 'That shop could not be found.')
        self.join_shop(u, shop['code'])
        return 'Shop selected', 'You are shopping at %s.' % shop['name'], [dict(shop_token=shop['code'])]

    # ---- catalogue (guests allowed) ----

    def ep_category(self, rq):
        self.session(rq, guest_ok=True)
        shop = self.shop(rq)
        if not rq.args:
            return 'Categories', '', [dict(id=c['id'], shop_name=c['name'], shop_address=c['img'],
                                           subcat='0' if c.get('subcategories') else '1')
                                      for c in self.categories.values() if c['id'] in shop['categories']]
        c = self.categories.get(rq.args[0])
        if c is None or c['id'] not in shop['categories'] or not c.get('subcategories'):
            refuse('No sub-categories', 'This category has no sub-categories.')
        return 'Sub-categories', '', [dict(id=s['id'], shop_name=s['name'], shop_address=s['img'])
                                      for s in c['subcategories']]

    def ep_products_list_batV2(self, rq):
        self.session(rq, guest_ok=True)
        shop = self.shop(rq)
        cat, sub, offset = (rq.args + ['0', '0', '0'])[:3]
        if sub != '0':  # the app may send "null" as the category of a sub-category
            items = [p for p in self.shop_products(shop) if str(p['sub']) == sub]
        else:
            items = [p for p in self.shop_products(shop) if p['cat'] == cat]
        start = int(offset) if offset.isdigit() else 0
        if not items:
            refuse('No products', 'There are no products in this category yet.')
        return 'Products', '', [self.product_json(p, shop) for p in items[start:start + PAGE]]

    def ep_product_details(self, rq):
        u = self.session(rq, guest_ok=True)
        shop = self.shop(rq)
        p = self.in_shop(shop, int(rq.args[0]) if rq.args and rq.args[0].isdigit() else None)
        fav = '1' if u and p['id'] in u['favourites'] else '0'
        return 'Product', '', dict(id=str(p['id']), productName=p['name'], prict_unit=shop['price_unit'],
                                   price=p['price'], special_price=p['special'], weight=p['weight'],
                                   changable_qty=0 if p.get('loose') else 1, is_favorite=fav, img_url=p['img'])

    def ep_search(self, rq):
        self.session(rq, guest_ok=True)
        shop = self.shop(rq)
        q = '/'.join(rq.args).strip().lower()
        found = [self.product_json(p, shop) for p in self.shop_products(shop)
                 if q and all(word in p['name'].lower() for word in q.split())]
        if not found:
            refuse('No results', 'No product matches "%s".' % q)
        return 'Search', '', found

    def shop_offers(self, shop):
        ids = {p['id'] for p in self.shop_products(shop)}
        return [(o, [self.products[i] for i in o['products'] if i in ids]) for o in self.offers]

    def ep_offers(self, rq):
        self.session(rq, guest_ok=True)
        offers = [dict(id=o['id'], name=o['name'], img=o['img']) for o, ps in self.shop_offers(self.shop(rq)) if ps]
        if not offers:
            refuse('No offers', 'This shop has no offers right now.')
        return 'Offers', '', offers

    def ep_offer_products(self, rq):
        self.session(rq, guest_ok=True)
        shop = self.shop(rq)
        ps = next((ps for o, ps in self.shop_offers(shop) if rq.args and o['id'] == rq.args[0]), [])
        if not ps:
            refuse('Offer ended', 'This offer has no products.')
        return 'Offer products', '', [dict(id=str(p['id']), name=p['name'], priceUnit=shop['price_unit'],
                                           price=p['price'], special_price=p['special'], img_url=p['img'])
                                      for p in ps]

    def ep_get_offer_product_count(self, rq):
        self.session(rq, guest_ok=True)
        ids = {p['id'] for o, ps in self.shop_offers(self.shop(rq)) for p in ps}
        return 'Offers', '', dict(total=str(len(ids)))

    # ---- favourites ----

    def ep_add_to_favorite(self, rq):
        u = self.session(rq)
        p = self.in_shop(self.shop(rq), int(rq.form['product_id']) if rq.form.get('product_id', '').isdigit() else None)
        u['favourites'].add(p['id'])
        return 'Favourites', '%s was added to your favourites.' % p['name'], None

    def ep_remove_favorite(self, rq):
        u = self.session(rq)
        pid = rq.form.get('product_id', '')
        if not pid.isdigit() or int(pid) not in u['favourites']:
            refuse('Favourites', 'That product is not in your favourites.')
        u['favourites'].discard(int(pid))
        return 'Favourites', '%s was removed from your favourites.' % self.products[int(pid)]['name'], None

    def ep_favorites(self, rq):
        u = self.session(rq)
        shop = self.shop(rq)
        favs = [self.product_json(p, shop) for p in self.shop_products(shop) if p['id'] in u['favourites']]
        if not favs:
            refuse('No favourites', 'Tap the heart on a product to keep it here.')
        return 'Favourites', '', favs

    # ---- carts ----

    def ep_add_to_cart(self, rq):
        u, shop, f = self.session(rq), self.shop(rq), rq.form
        p = self.in_shop(shop, int(f['product_id']) if f.get('product_id', '').isdigit() else None)
        changable = 0 if p.get('loose') else 1
        q = self.parse_qty(f.get('qty'), changable)
        cid = f.get('cart_id', '-1')
        cart = self.carts.get(int(cid)) if cid.isdigit() else None
        if not cart or cart['user'] != u['username'] or cart['name'] is not None or cart['shop'] != shop['code']:
            cart = self.new_cart(u, shop['code'])
        line = cart['lines'].get(p['id'])
        if line and f.get('fromshoppingbag') != '1':
            q += line['qty']
        cart['lines'][p['id']] = dict(qty=q, changable=changable)
        u['cart'] = cart['id']
        return 'Added to bag', '%s x %s is in your bag.' % (p['name'], qty_text(q, changable)), dict(cart_id=cart['id'])

    def cart_lines(self, cart, what):
        if not cart['lines']:
            refuse(what + ' is empty', 'There are no items in it.')
        unit = self.shops[cart['shop']]['price_unit']
        return [self.line_json(pid, line, unit) for pid, line in cart['lines'].items()]

    def ep_cart(self, rq):
        u = self.session(rq)
        cid = rq.args[0] if rq.args else '0'
        cart = self.carts.get(int(cid)) if cid.isdigit() else None
        if not cart or cart['user'] != u['username'] or cart['name'] is not None:
            refuse('Bag is empty', 'Your shopping bag has no items.')
        return 'Shopping bag', '', self.cart_lines(cart, 'Bag')

    def saved_cart(self, u, ident):
        cart = self.own(self.carts, ident, u, 'Saved cart')
        if cart['name'] is None:
            refuse('Saved cart not found', 'No such saved cart on your account.')
        return cart

    def ep_get_saved_carts(self, rq):
        u = self.session(rq)
        carts = [dict(id=c['id'], cart_name=c['name']) for c in reversed(list(self.carts.values()))
                 if c['user'] == u['username'] and c['name'] is not None]
        if not carts:
            refuse('No saved carts', 'Save your bag to find it here later.')
        return 'Saved carts', '', carts

    def ep_get_saved_cart(self, rq):
        u = self.session(rq)
        return 'Saved cart', '', self.cart_lines(self.saved_cart(u, rq.args[0] if rq.args else ''), 'Saved cart')

    def ep_save_cart(self, rq):
        u, f = self.session(rq), rq.form
        name = f.get('cart_name', '').strip()
        if not name:
            refuse('Cart not saved', 'Give the cart a name.')
        cart = self.carts.get(int(f['cart_id'])) if f.get('cart_id', '').isdigit() else None
        if not cart or cart['user'] != u['username'] or cart['name'] is not None or not cart['lines']:
            refuse('Cart not saved', 'Your shopping bag has no items.')
        self.new_cart(u, cart['shop'], self.apply_changes(cart['lines'], f.get('changed_products')), name)
        cart['lines'].clear()
        return 'Cart saved', 'Your bag was saved as "%s".' % name, None

    def ep_update_to_currentcart(self, rq):
        u = self.session(rq)
        saved = self.saved_cart(u, rq.form.get('saved_cart_id', ''))
        cart = self.new_cart(u, saved['shop'], saved['lines'])
        return 'Bag updated', '"%s" is now your shopping bag.' % saved['name'], dict(cart_id=cart['id'])

    def ep_delete_savedcart(self, rq):
        u = self.session(rq)
        cart = self.saved_cart(u, rq.form.get('saved_cart_id', ''))
        del self.carts[cart['id']]
        return 'Cart deleted', '"%s" was deleted.' % cart['name'], None

    def ep_delete_item_from_cart(self, rq):
        u = self.session(rq)
        pid, cid = (rq.args + ['', ''])[:2]
        cart = self.own(self.carts, cid, u, 'Cart')
        if not pid.isdigit() or int(pid) not in cart['lines']:
            refuse('Not in bag', 'That item is not in the bag.')
        del cart['lines'][int(pid)]
        return 'Item removed', '%s was removed.' % self.products[int(pid)]['name'], None

    # ---- checkout ----

    def current_total(self, u):
        cart = self.carts.get(u['cart'])
        return self.total(cart['lines']) if cart else 0.0

    def ep_get_delivery_type_from_shop(self, rq):
        self.session(rq)
        return 'Delivery types', '', [dict(type=t) for t in self.shop(rq)['delivery_types']]

    def ep_timeslotV2(self, rq):
        self.session(rq)
        shop = self.shop(rq)
        return 'Time slots', '', dict(today=self.slots(shop, 0, False), tomorrow=self.slots(shop, 1, False),
                                      pickuptoday=self.slots(shop, 0, True), pickuptomorrow=self.slots(shop, 1, True))

    def ep_get_deliverychargesV2(self, rq):
        u = self.session(rq)
        shop = self.shop(rq)
        total, c = self.current_total(u), shop['charges']
        dc, ex = self.charges(shop, total, True)
        short = float(c['minimumamount']) - total
        message = ('Add %s %s more for free delivery.' % (shop['price_unit'], money(short))
                   if dc and short > 0 else '0')
        return 'Delivery charges', '', dict(usermessage=message, extracharge=money(ex),
                                            deliverycharges=c['deliverycharges'],
                                            minimumamount=c['minimumamount'], locminamt=c['locminamt'])

    # ---- addresses ----

    def address_fields(self, f, a):
        a.update(address1=f.get('addres_line_1', ''), city=f.get('city', ''), state=f.get('state', ''),
                 country=f.get('country', ''))
        if f.get('name'):
            a['fullname'] = f['name']
        for key, field in (('address2', 'addres_line_2'), ('zipcode', 'zip_code'), ('phone', 'phone')):
            if field in f:
                a[key] = f[field]
        if not a['address1'] or not a['city']:
            refuse('Address not saved', 'Address line 1 and city are needed.')

    def ep_get_delivery_address(self, rq):
        u = self.session(rq)
        if not u['addresses']:
            refuse('No addresses', 'Add a delivery address first.')
        ordered = sorted(u['addresses'], key=lambda a: a['default'] != '1')
        return 'Delivery addresses', '', [self.address_json(a) for a in ordered]

    def ep_save_delivery_address(self, rq):
        u = self.session(rq)
        a = dict(id=self.take_id('address'), default='0', fullname='', address2='', zipcode='', phone='')
        self.address_fields(rq.form, a)
        u['addresses'].append(a)
        return 'Address saved', 'The new delivery address was saved.', None

    def ep_edit_default_address(self, rq):
        u = self.session(rq)
        a = next((a for a in u['addresses'] if a['default'] == '1'), None)
        if a is None:
            refuse('No default address', 'Your account has no default address.')
        self.address_fields(dict(rq.form, addres_line_2=rq.form.get('area', '')), a)
        return 'Address saved', 'Your default address was updated.', None

    def find_address(self, u, ident):
        a = next((a for a in u['addresses'] if str(a['id']) == ident), None)
        if a is None:
            refuse('Address not found', 'No such address on your account.')
        return a

    def ep_edit_delivery_address(self, rq):
        u = self.session(rq)
        self.address_fields(rq.form, self.find_address(u, rq.form.get('address_id', '')))
        return 'Address saved', 'The delivery address was updated.', None

    def ep_delete_delivery_address(self, rq):
        u = self.session(rq)
        a = self.find_address(u, rq.args[0] if rq.args else '')
        if a['default'] == '1':
            refuse('Not deleted', 'The default address cannot be deleted.')
        u['addresses'].remove(a)
        return 'Address deleted', 'The delivery address was deleted.', None

    # ---- orders ----

    def ep_place_order(self, rq):
        u, f = self.session(rq), rq.form
        cart = self.carts.get(int(f['cart_id'])) if f.get('cart_id', '').isdigit() else None
        if not cart or cart['user'] != u['username'] or not cart['lines']:
            refuse('Order not placed', 'Your shopping bag has no items.')
        delivery = f.get('delivery_type') != 'Pick Up'
        if not f.get('on_time'):
            refuse('Order not placed', 'Choose a delivery time.')
        known = any(str(a['id']) == f.get('delivery_address_id') for a in u['addresses'])
        if delivery and not known and not f.get('deivery_address'):
            refuse('Order not placed', 'Choose a delivery address.')
        lines = self.apply_changes(cart['lines'], f.get('changed_products'))
        shop = self.shops[cart['shop']]
        total = self.total(lines)
        dc, ex = self.charges(shop, total, delivery)
        day = datetime.date.today() + datetime.timedelta(days=1 if f.get('on_date') == '1' else 0)
        order = dict(id=self.take_id('order'), user=u['username'], shop=shop['code'], status='0',
                     placed=datetime.datetime.now(), lines=list(lines.items()),
                     when='%s %s' % (day.strftime('%d %b %Y'), f['on_time']), dc=dc, ex=ex,
                     grand=total + dc + ex, points=int(total // 10))
        self.orders[order['id']] = order
        u['shops'][shop['code']] = u['shops'].get(shop['code'], 0) + order['points']
        if cart['name'] is None:  # a saved cart stays for the next order
            del self.carts[cart['id']]
        return 'Order placed', 'Order %d (%s %s) is expected on %s.' % (
            order['id'], shop['price_unit'], money(order['grand']), order['when']), None

    def ep_myorders(self, rq):
        u = self.session(rq)
        orders = [dict(order_id=o['id'], status=o['status'], itemCount=str(len(o['lines'])))
                  for o in reversed(list(self.orders.values())) if o['user'] == u['username']]
        if not orders:
            refuse('No orders', 'You have no orders yet.')
        return 'My orders', '', orders

    def ep_myorder_detailsdelchrg(self, rq):
        u = self.session(rq)
        o = self.own(self.orders, rq.args[0] if rq.args else '', u, 'Order')
        mins = int((datetime.datetime.now() - o['placed']).total_seconds() // 60)
        n, unit = (mins, 'minute') if mins < 120 else (mins // 60, 'hour')
        age = '%d %s%s' % (n, unit, '' if n == 1 else 's')
        return 'Order details', '', dict(
            deliverycharges=money(o['dc']), grandtotlal=money(o['grand']), order_id=str(o['id']),
            status=o['status'], time_to_delivery=o['when'], deliverytime=o.get('delivered', ''), points=str(o['points']),
            amountRedeemed='0', item_count=str(len(o['lines'])), order_time=age, extracharge=money(o['ex']),
            items=[dict(name=self.products[pid]['name'], quantity=qty_text(l['qty'], l['changable']))
                   for pid, l in o['lines']])

    def pending_order(self, u, ident):
        o = self.own(self.orders, ident, u, 'Order')
        if o['status'] != '0':
            refuse('Order delivered', 'Order %d was already delivered.' % o['id'])
        del self.orders[o['id']]
        u['shops'][o['shop']] = max(0, u['shops'].get(o['shop'], 0) - o['points'])
        return o

    def ep_cancel_order(self, rq):
        o = self.pending_order(self.session(rq), rq.form.get('order_id', ''))
        return 'Order cancelled', 'Order %d was cancelled.' % o['id'], None

    def ep_pendingorder_to_currentcart(self, rq):
        u = self.session(rq)
        o = self.pending_order(u, rq.form.get('order_id', ''))
        cart = self.new_cart(u, o['shop'], o['lines'])
        return 'Order in bag', 'Order %d is back in your bag to change.' % o['id'], dict(cart_id=cart['id'])

    # ---- dispatch ----

    def answer(self, rq):
        name, _, rest = rq.path.partition('/consumer/')[2].partition('/')
        rq.args = [unquote(a) for a in rest.split('/') if a]
        handler = getattr(self, 'ep_' + name, None)
        if handler is None:
            return 404, dict(data_status_code=0, data_status_title='Not found: ',
                             data_status_desc='No service %s.' % name, data=None)
        try:
            title, desc, data = handler(rq)
            code = 1
        except Refusal as r:
            code, title, desc, data = r.code, r.title, r.desc, None
        # The app shows title + desc with nothing between them.
        title += ': ' if desc else ''
        return 200, dict(data_status_code=code, data_status_title=title, data_status_desc=desc, data=data)


class Handler(BaseHTTPRequestHandler):
    backend = None
    lock = threading.Lock()

    def do_GET(self):
        path = urlsplit(self.path).path
        if '/consumer/' not in path:
            if path not in self.backend.images:
                return self.send_body(404, 'text/plain', b'not found')
            return self.send_body(200, 'image/png', png(path))
        form = {}
        if self.command == 'POST':
            body = self.rfile.read(int(self.headers.get('Content-Length') or 0)).decode('utf-8')
            form = {k: v[-1] for k, v in parse_qs(body, keep_blank_values=True).items()}
        with self.lock:
            status, env = self.backend.answer(SimpleNamespace(path=path, headers=self.headers, form=form))
        self.log_message('-> %s %s', env['data_status_code'], env['data_status_desc'])
        self.send_body(status, 'application/json', json.dumps(env).encode())

    do_POST = do_GET

    def send_body(self, status, kind, body):
        self.send_response(status)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)


def alive(pid):
    try:
        with open('/proc/%d/stat' % pid) as f:
            return f.read().rsplit(')', 1)[1].split()[0] != 'Z'
    except OSError:
        return False


def main():
    ap = argparse.ArgumentParser(description=__doc__.split('\n')[0])
    ap.add_argument('--cert', required=True)
    ap.add_argument('--key', required=True)
    ap.add_argument('--watch', type=int, help='exit once this process is gone')
    a = ap.parse_args()
    with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json')) as f:
        Handler.backend = Backend(json.load(f))
    plain = ThreadingHTTPServer(('127.0.0.1', 80), Handler)
    secure = ThreadingHTTPServer(('127.0.0.1', 443), Handler)
    tls = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    tls.load_cert_chain(a.cert, a.key)
    secure.socket = tls.wrap_socket(secure.socket, server_side=True, do_handshake_on_connect=False)
    for server in (plain, secure):
        threading.Thread(target=server.serve_forever, daemon=True).start()
    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *_: stop.set())
    while not stop.wait(1):
        if a.watch and not alive(a.watch):
            break
    for server in (plain, secure):
        server.shutdown()
        server.server_close()


if __name__ == '__main__':
    main()
