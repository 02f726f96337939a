/*
 * Drives the shopping bag, saved carts and checkout through the real screens. Each test registers
 * its own user with freshUser and adds products through the product view, then reads totals, rows,
 * toasts and the stored cart_id preference. Asserted totals are price times quantity summed over
 * the bag. Later steps build on earlier ones, because adds to an existing cart accumulate. Toasts
 * are checked with awaitToast, which polls while services answer, or with toast(), which reads
 * only the most recent one.
 */
package com.dalvotro.mumtaz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dalvotro.mumtaz.utilities.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BagTest extends AppTestBase {
    /** The bag lists what was added with its total; steps, a loose quantity and a swipe change it, and the server follows. */
    @Test
    public void shoppingBag() throws Exception {
        // A newly registered user starts with no cart (cartIdRules reads cart_id as 0), so the bag
        // holds only what this test adds.
        MainActivity main = freshUser().get();
        addToBag("211", 1);   // Fresh Milk Full Fat 6.50 x 2
        addToBag("101", 0);   // Bananas, loose, 5.50 x 1
        click(main, R.id.cbCart);
        awaitRows(main, 2);
        // Milk 6.50 x 2 = 13.00 plus bananas 5.50 x 1 gives 18.50.
        assertEquals("18.50", text(main, R.id.tvTotal));

        // Row 0 is the milk: one step up makes 6.50 x 3 = 19.50, plus 5.50 = 25.00; two steps down
        // leave 6.50 + 5.50 = 12.00.
        clickRow(main, 0, R.id.ivIncrement);
        assertEquals("25.00", text(main, R.id.tvTotal));
        clickRow(main, 0, R.id.ivDecrement);
        clickRow(main, 0, R.id.ivDecrement);
        assertEquals("12.00", text(main, R.id.tvTotal));
        assertEquals("1", text(row(main, 0), R.id.tvItemCount));

        // The loose row's edit dialog takes a decimal quantity: 5.50 x 2.5 = 13.75, plus the
        // milk's 6.50, gives 20.25.
        clickRow(main, 1, R.id.ivEdit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_qty)).setText("2.5");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("20.25", text(main, R.id.tvTotal));

        // The removal goes through a service, so the toast and the single remaining row are
        // awaited rather than read at once.
        swipeLeft(list(main), 0);
        awaitToast("Item removed: Fresh Milk Full Fat was removed.");
        awaitRows(main, 1);
        assertEquals("Bananas", text(row(main, 0), R.id.tvName));
    }

    /** The drawer's basket is saved under a name, listed in saved carts, opened, made current and deleted. */
    @Test
    public void saveCart() throws Exception {
        MainActivity main = freshUser().get();
        // Apple Juice costs 7.50: one add plus two steps is 3, later shown as 22.50.
        addToBag("302", 2);   // Apple Juice x 3
        select(main, R.id.nav_shop_basket);
        awaitRows(main, 1);
        click(main, R.id.btnSaveCart);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Saving without a name is refused by toast, and the same sheet is then reused with a
        // name.
        sheet.findViewById(R.id.btnSave).performClick();
        assertEquals("Cart name cannot be Empty", toast());
        ((EditText) sheet.findViewById(R.id.etCartName)).setText("Weekly");
        sheet.findViewById(R.id.btnSave).performClick();
        awaitToast("Cart saved: Your bag was saved as \"Weekly\".");

        select(main, R.id.nav_saved_cart);
        awaitRows(main, 1);
        assertEquals("Weekly", text(row(main, 0), R.id.tvCartName));
        clickRow(main, 0, R.id.rlItem);
        awaitRows(main, 1);
        assertEquals("Apple Juice", text(row(main, 0), R.id.tvName));
        assertEquals("3", text(row(main, 0), R.id.tvItemCount));

        // Making the saved cart current changes cart_id, so the test waits for the stored id to
        // differ from the one read here.
        int before = Utils.getPrefInt(main, "cart_id");
        click(main, R.id.btnUpdateCart);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        await(() -> Utils.getPrefInt(main, "cart_id") != before);
        assertEquals(main.getString(R.string.service_updateto_cart_success), toast());
        click(main, R.id.cbCart);
        awaitRows(main, 1);
        // The bag now holds the saved cart's contents: 7.50 x 3 = 22.50.
        assertEquals("22.50", text(main, R.id.tvTotal));

        select(main, R.id.nav_saved_cart);
        awaitRows(main, 1);
        swipeLeft(list(main), 0);
        awaitToast("Cart deleted: \"Weekly\" was deleted.");
        // Reopening the list after the delete reports the empty result by toast and leaves zero
        // rows.
        select(main, R.id.nav_saved_cart);
        awaitToast("No saved carts: Save your bag to find it here later.");
        assertEquals(0, rows(main));
    }

    /** Swiping away a saved cart's last row leaves the current cart's id as it was. */
    @Test
    public void savedCartsLastRowKeepsTheCurrentCart() throws Exception {
        MainActivity main = freshUser().get();
        addToBag("302", 0);
        select(main, R.id.nav_shop_basket);
        awaitRows(main, 1);
        click(main, R.id.btnSaveCart);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etCartName)).setText("Weekly");
        sheet.findViewById(R.id.btnSave).performClick();
        awaitToast("Cart saved: Your bag was saved as \"Weekly\".");
        // Read after saving, this is the id the bag uses; the final check compares against it.
        int current = Utils.getPrefInt(main, "cart_id");
        select(main, R.id.nav_saved_cart);
        awaitRows(main, 1);
        clickRow(main, 0, R.id.rlItem);
        // Waits until row 0 has a tvName field, that is, until the saved cart's item rows replace
        // the list of carts, whose rows show tvCartName.
        await(() -> rows(main) == 1 && row(main, 0).findViewById(R.id.tvName) != null);
        swipeLeft(list(main), 0);
        awaitToast("Item removed: Apple Juice was removed.");
        assertEquals(current, Utils.getPrefInt(main, "cart_id"));
    }

    /**
     * Checkout takes the bag's changed quantity, prices pick-up and home delivery, asks for a missing
     * time and places the order; it is listed and the bag is empty.
     */
    @Test
    public void checkout() throws Exception {
        MainActivity main = freshUser().get();
        addToBag("211", 1);
        click(main, R.id.cbCart);
        // 6.50 x 2 = 13.00.
        await(() -> text(main, R.id.tvTotal).equals("13.00"));
        clickRow(main, 0, R.id.ivIncrement);   // 19.50: under the shop's minimum (100) and its location minimum (30)
        CheckoutDeliveryActivity checkout = checkout(main);
        // Checkout shows the bag total with two decimals, while the pick-up and delivery totals
        // below drop trailing zeros (19.5, 34.5).
        assertEquals("AED 19.50", text(checkout, R.id.tvTotal));
        chooseAddress(checkout, 0);
        // An empty field between city and country leaves the double comma.
        assertEquals("Flat 1, Marina Tower,Dubai,,Germany," + mobile, text(checkout, R.id.tvSelectedAddress));
        click(checkout, R.id.btnPickup);
        assertEquals("AED 0", text(checkout, R.id.delcharges));
        assertEquals("AED 19.5", text(checkout, R.id.finalTotal));
        click(checkout, R.id.btnHomeDelivery);
        assertEquals("AED 10", text(checkout, R.id.delcharges));
        assertEquals("AED 5", text(checkout, R.id.extcharges));
        // Below both minimums, home delivery adds 10 and an extra 5: 19.50 + 10 + 5 = 34.5.
        assertEquals("AED 34.5", text(checkout, R.id.finalTotal));

        click(checkout, R.id.btnOrderPlace);
        assertEquals("Select Date", toast());   // a switch of mode drops the date and time picked
        assertEquals("9.00am-11.00am", tomorrowsFirstSlot(checkout));
        click(checkout, R.id.btnCashonDelivery);
        click(checkout, R.id.btnOrderPlace);
        await(checkout::isFinishing);
        // The toast repeats the total with two decimals and the chosen slot; the day in between is
        // matched loosely because it depends on when the test runs.
        assertTrue(toast(), toast().matches("Order \\d+ \\(AED 34.50\\) is expected on .* 9.00am-11.00am."));

        select(main, R.id.nav_myorder);
        awaitRows(main, 1);
        click(main, R.id.cbCart);
        awaitToast("Bag is empty: Your shopping bag has no items.");
        assertEquals(0, rows(main));
        // The order emptied the bag, so checkout from it is refused.
        click(main, R.id.btnCheckout);                        // total 0.00
        assertEquals("No items in Cart already to checkout", toast());
    }

    /** Tomorrow's slots are offered on a device whose language writes am and pm otherwise (Arabic). */
    @Test
    public void slotsUnderAnotherLanguage() throws Exception {
        MainActivity main = freshUser().get();
        addToBag("211", 0);
        CheckoutDeliveryActivity checkout = checkout(main, "6.50");
        Locale device = Locale.getDefault();
        // The locale is switched only after checkout has loaded. It is restored in finally because
        // the default locale is shared by the whole JVM.
        Locale.setDefault(new Locale("ar", "AE"));
        try {
            // The expected label is the same one asserted under the default locale in checkout().
            assertEquals("9.00am-11.00am", tomorrowsFirstSlot(checkout));
        } finally {
            Locale.setDefault(device);
        }
    }

    /** Counts never drop below 1, a loose quantity needs a value, loose changes move the total both ways, a loose row counts once. */
    @Test
    public void quantityAndWeightRules() throws Exception {
        MainActivity main = freshUser().get();
        ProductViewActivity view = start(new Intent(main, ProductViewActivity.class).putExtra("product_id", "211"));
        await(() -> text(view, R.id.tvProductName).length() > 0);
        click(view, R.id.ivdecrement);
        // Stepping down from 1 leaves the count at 1.
        assertEquals("1", text(view, R.id.tvQuantity));
        click(view, R.id.btnAddToBasket);
        await(view::isFinishing);
        ProductViewActivity loose = start(new Intent(main, ProductViewActivity.class).putExtra("product_id", "401"));
        await(() -> text(loose, R.id.tvProductName).length() > 0);
        // "0" and "." are refused and 1.5 is taken, so the latest toast afterwards is one of the
        // refusals.
        for (String quantity : new String[]{"0", ".", "1.5"}) {
            click(loose, R.id.ivEdit);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_edit_qty)).setText(quantity);
            dialog.findViewById(R.id.btnOk).performClick();
        }
        assertEquals("Enter the quantity", toast());
        assertEquals("1.5", text(loose, R.id.tvLooseQuantity));
        click(loose, R.id.btnAddToBasket);
        await(loose::isFinishing);

        click(main, R.id.cbCart);
        awaitRows(main, 2);
        assertEquals("20.75", text(main, R.id.tvTotal));   // 6.50 + 9.50 x 1.5
        // CartCount counts rows, not amounts: the milk and the 1.5 loose item give 2.
        assertEquals(2, Utils.getPrefInt(main, "CartCount"));
        clickRow(main, 0, R.id.ivDecrement);
        // The count is already 1, so the step down changes neither the row nor the total.
        assertEquals("1", text(row(main, 0), R.id.tvItemCount));
        assertEquals("20.75", text(main, R.id.tvTotal));
        // The empty and "." entries are refused. Then 0.5 sets the loose line to 9.50 x 0.5 =
        // 4.75, and 6.50 + 4.75 = 11.25.
        for (String quantity : new String[]{"", ".", "0.5"}) {
            clickRow(main, 1, R.id.ivEdit);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.et_edit_qty)).setText(quantity);
            dialog.findViewById(R.id.btnOk).performClick();
        }
        assertEquals("Please Enter a valid Quantity", toast());
        assertEquals("11.25", text(main, R.id.tvTotal));
    }

    /**
     * The first add makes a cart whose id is kept; later adds go to it and add up; a bag row's edit
     * sets the quantity; an order drops the id and the next add makes a new cart.
     */
    @Test
    public void cartIdRules() throws Exception {
        MainActivity main = freshUser().get();
        assertEquals(0, Utils.getPrefInt(main, "cart_id"));
        addToBag("302", 0);
        int first = Utils.getPrefInt(main, "cart_id");
        assertNotEquals(0, first);
        // The second add of the same product goes to the same cart and sums in one row: 1 + 2 = 3.
        addToBag("302", 1);
        assertEquals(first, Utils.getPrefInt(main, "cart_id"));
        click(main, R.id.cbCart);
        awaitRows(main, 1);
        assertEquals("3", text(row(main, 0), R.id.tvItemCount));

        // Tapping the row opens the product view in edit mode, priced at the row's total, 7.50 x 3
        // = 22.5.
        clickRow(main, 0, R.id.llItems);
        ProductViewActivity edit = start(shadowOf(main).getNextStartedActivity());
        assertEquals("UPDATE BASKET", text(edit, R.id.btnAddToBasket));
        await(() -> text(edit, R.id.tvProductName).length() > 0);
        assertEquals("3", text(edit, R.id.tvQuantity));
        assertEquals("AED 22.5", text(edit, R.id.tvPrice));
        // One step up sets the row to 4 rather than adding 4 more, so checkout later expects 7.50
        // x 4 = 30.00.
        click(edit, R.id.ivincrement);
        click(edit, R.id.btnAddToBasket);
        await(edit::isFinishing);
        click(main, R.id.cbCart);
        await(() -> rows(main) == 1 && text(row(main, 0), R.id.tvItemCount).equals("4"));

        // The order clears cart_id, and the next add creates a cart with a new id.
        placeOrder(main, "30.00");
        assertEquals(0, Utils.getPrefInt(main, "cart_id"));
        addToBag("302", 0);
        assertNotEquals(0, Utils.getPrefInt(main, "cart_id"));
        assertNotEquals(first, Utils.getPrefInt(main, "cart_id"));
    }

    /** Charges follow the bag's total: both under the location minimum, only delivery under the shop's minimum, none from it on. */
    @Test
    public void deliveryCharges() throws Exception {
        MainActivity main = freshUser().get();
        // The bag is never emptied between rows, so the items accumulate: 1, then 1 + 3 = 4, then
        // 4 + 8 = 12, giving 8.50, 34.00 and 102.00.
        String[][] bills = {   // Dish Soap 8.50 each: steps added, bag, delivery, extra, bill, message
                {"0", "8.50", "AED 10", "AED 5", "AED 23.5", "Add AED 91.50 more for free delivery."},
                {"2", "34.00", "AED 10", null, "AED 44.0", "Add AED 66.00 more for free delivery."},
                {"7", "102.00", "AED 0", null, "AED 102.0", null}};
        for (String[] bill : bills) {
            addToBag("501", Integer.parseInt(bill[0]));
            CheckoutDeliveryActivity checkout = checkout(main, bill[1]);
            assertEquals(bill[2], text(checkout, R.id.delcharges));
            // The extra charge appears only under the location minimum of 30, so its panel is
            // hidden from 34.00 on.
            assertEquals(bill[3] != null, checkout.findViewById(R.id.extrachargepanel).getVisibility() == View.VISIBLE);
            if (bill[3] != null) assertEquals(bill[3], text(checkout, R.id.extcharges));
            assertEquals(bill[4], text(checkout, R.id.finalTotal));
            // The message gives the gap to the shop's minimum of 100 (100 - 8.50 = 91.50) and is
            // hidden once the bag reaches it.
            assertEquals(bill[5] != null, checkout.findViewById(R.id.ecmsg).getVisibility() == View.VISIBLE);
            if (bill[5] != null) assertEquals(bill[5], text(checkout, R.id.ecmsg));
        }
    }
}
