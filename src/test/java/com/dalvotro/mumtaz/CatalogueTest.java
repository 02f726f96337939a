package com.dalvotro.mumtaz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.dalvotro.mumtaz.utilities.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue screens: home, categories, product lists, the product view, search, favourites and offers. */
public class CatalogueTest extends AppTestBase {
    /** Home lists MTZ1's five categories; the offer badge counts its 11 offer products, the cart badge 0. */
    @Test
    public void homeShowsCategoriesAndBadges() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        assertEquals("Fruits & Vegetables", rowText(main, 0));
        await(() -> text(main, R.id.offer_count).equals("11"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offer_count).getVisibility());
        assertEquals("0", text(main, R.id.cart_count));
    }

    /** A product the shop does not sell: its details are refused, and the heart and the count steps stay off. */
    @Test
    public void refusedProductOffersNoActions() throws Exception {
        login(USER, PASSWORD);
        ProductViewActivity view = build(ProductViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductViewActivity.class).putExtra("product_id", "999")).visible().get();
        await(() -> toast() != null && toast().startsWith("Product not found"));
        for (int id : new int[]{R.id.ivWishList, R.id.ivincrement}) {
            View button = view.findViewById(id);
            long t = SystemClock.uptimeMillis();
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1", text(view, R.id.tvQuantity));
    }

    /** Category > sub-categories > products and back; a category without sub-categories opens products. */
    @Test
    public void categoriesLeadToProductsAndBack() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        clickRow(main, 0, R.id.llItem);                       // Fruits & Vegetables
        awaitScreen(main, SubCategoryFragment.class, 2);
        assertEquals("Fresh Fruits", rowText(main, 0));
        clickRow(main, 0, R.id.llItem);
        awaitScreen(main, ProductFragment.class, 6);
        assertEquals("Bananas", rowText(main, 0));
        main.onBackPressed();
        awaitScreen(main, SubCategoryFragment.class, 2);
        main.onBackPressed();
        awaitScreen(main, CategoryFragment.class, 5);
        clickRow(main, 4, R.id.llItem);                       // Household: no sub-categories
        awaitScreen(main, ProductFragment.class, 4);
        assertEquals("Dish Soap", rowText(main, 0));
        main.onBackPressed();
        awaitScreen(main, CategoryFragment.class, 5);
    }

    /** Beverages' 56 products come as 50, then 6 more from offset 50 once the list is scrolled. */
    @Test
    public void productListLoadsTheNextBatchOnScroll() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        clickRow(main, 2, R.id.llItem);                       // Beverages
        awaitScreen(main, ProductFragment.class, 50);
        scrollToEnd(main);
        awaitRows(main, 56);
        assertEquals("Ginger Shot", rowText(main, 55));
    }

    /** A loose item goes to a new cart with its typed weight and the badge counts it; the heart toggles the favourite. */
    @Test
    public void productViewAddsToBasketAndTogglesFavourite() throws Exception {
        ActivityController<MainActivity> home = freshUser();
        MainActivity main = home.get();
        awaitRows(main, 5);
        clickRow(main, 3, R.id.llItem);                       // Rice & Grains
        awaitScreen(main, ProductFragment.class, 5);
        clickRow(main, 0, R.id.rlItem);                       // Basmati Rice, sold loose
        ProductViewActivity view = start(awaitStarted(main));
        await(() -> text(view, R.id.tvProductName).equals("Basmati Rice"));
        assertEquals(View.VISIBLE, view.findViewById(R.id.llLooseItems).getVisibility());

        click(view, R.id.ivWishList);
        await(() -> getString(R.string.service_fav_success).equals(toast()));
        main.findViewById(R.id.cbFav).performClick();
        awaitScreen(main, FavoriteFragment.class, 1);
        assertEquals("Basmati Rice", rowText(main, 0));
        click(view, R.id.ivWishList);
        await(() -> getString(R.string.service_remove_fav_success).equals(toast()));

        click(view, R.id.ivEdit);
        Dialog weight = ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.et_edit_qty)).setText("1.5");
        weight.findViewById(R.id.btnOk).performClick();
        assertEquals("1.5", text(view, R.id.tvLooseQuantity));
        click(view, R.id.btnAddToBasket);
        await(view::isFinishing);
        assertEquals(getString(R.string.service_addto_cart_success), toast());
        int cart = Utils.getPrefInt(main, "cart_id");
        assertTrue(server("cart/" + cart, main).contains("\"quantity\": \"1.5\""));
        home.pause().resume();
        assertEquals("1", text(main, R.id.cart_count));

        main.findViewById(R.id.cbHome).performClick();
        main.findViewById(R.id.cbFav).performClick();
        await(() -> toast().startsWith("No favourites"));
    }

    /** Search from the categories asks the server; inside a product list it filters locally. */
    @Test
    public void searchAsksTheServerOrFiltersTheList() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        EditText query = openSearch(main);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter value for search", toast());
        query.setText("cheese");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(main).setCurrentFocus(null);                 // the box lost the focus before the results came
        awaitScreen(main, ProductFragment.class, 2);
        assertEquals("Cheddar Cheese Block", rowText(main, 0));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));   // close
        awaitScreen(main, CategoryFragment.class, 5);

        clickRow(main, 0, R.id.llItem);                       // Fruits & Vegetables
        awaitScreen(main, SubCategoryFragment.class, 2);
        clickRow(main, 0, R.id.llItem);                       // Fresh Fruits
        awaitScreen(main, ProductFragment.class, 6);
        query = openSearch(main);
        query.setText("APPLE");                               // the server would also find the juices
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitScreen(main, ProductFragment.class, 2);
        assertEquals("Red Apples", rowText(main, 0));
        assertEquals("Pineapple", rowText(main, 1));
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        awaitScreen(main, ProductFragment.class, 6);
    }

    /** A guest (the login screen's guest button, then a shop as ShopSelectActivity stores it) gets the login prompt on the favourites tab. */
    @Test
    public void guestFavouritesAskToLogIn() throws Exception {
        LoginActivity login = build(LoginActivity.class, null).get();
        click(login, R.id.btnGuest);
        assertEquals(VideoTitleActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        Utils.putPrefString(login, "Shop-Token", "MTZ1");
        Utils.putPrefString(login, "last_shop_name", "Sample Hypermarket");
        MainActivity main = build(MainActivity.class, null).get();
        awaitRows(main, 5);
        main.findViewById(R.id.cbFav).performClick();
        await(() -> "Please Login / Register to use these features".equals(toast()));
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    /** Offer categories, an offer's products, then a product's view. */
    @Test
    public void offersLeadToAProductView() throws Exception {
        MainActivity main = drinksWeek();
        clickRow(main, 0, R.id.rlItem);
        ProductViewActivity view = start(awaitStarted(main));
        await(() -> text(view, R.id.tvProductName).equals("Orange Juice"));
        main.onBackPressed();
        awaitScreen(main, OfferCategoryFragment.class, 3);
    }

    /** A fling that jumps past the fifth-last row still asks for the next batch. */
    @Test
    public void aFlingLoadsTheNextBatch() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        clickRow(main, 2, R.id.llItem);                       // Beverages
        awaitScreen(main, ProductFragment.class, 50);
        layout(list(main)).scrollBy(0, 100000);
        awaitRows(main, 56);
    }

    /** An offer's products are filtered by a query and come back at its end; a refresh keeps them shown until its answer. */
    @Test
    public void offerProductsFilterAndRefresh() throws Exception {
        MainActivity main = drinksWeek();
        OfferProductFragment offer = (OfferProductFragment) content(main);
        offer.initSearch("milk");
        assertEquals(1, rows(main));
        assertEquals("Oat Milk", rowText(main, 0));
        offer.endSearch();
        assertEquals(4, rows(main));

        RecyclerView list = list(main);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(offer.getView().findViewById(R.id.swipeRefresh))).onRefresh();
        list.scrollBy(0, 2000);                               // before the answer
        awaitRows(main, 4);
    }

    /** Answers that come after the offer screens were left are dropped: no crash, no login screen. */
    @Test
    public void offerAnswersAfterLeavingAreDropped() throws Exception {
        MainActivity main = drinksWeek();
        OfferCategoryFragment categories = OfferCategoryFragment.newInstance();   // the one offer category screen
        OfferProductFragment products = (OfferProductFragment) content(main);
        main.findViewById(R.id.cbHome).performClick();
        awaitScreen(main, CategoryFragment.class, 5);
        categories.onOfferCategoryListServiceFailure();
        categories.onOfferCategoryListServiceFailure(expired());
        products.onOfferServiceFailure();
        products.onOfferServiceFailure(expired());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    // ---- steps ----

    /** Logs in, opens the offers tab and its second offer, Drinks Week, with its 4 products. */
    static MainActivity drinksWeek() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        main.findViewById(R.id.cbOffer).performClick();
        awaitScreen(main, OfferCategoryFragment.class, 3);
        assertEquals("Drinks Week", rowText(main, 1));
        clickRow(main, 1, R.id.llItem);
        awaitScreen(main, OfferProductFragment.class, 4);
        return main;
    }

    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    static String rowText(MainActivity main, int position) {
        View row = row(main, position);
        for (int id : new int[]{R.id.tvCategory, R.id.tvProduct}) {
            if (row.findViewById(id) != null) return text(row, id);
        }
        throw new AssertionError("no text in row");
    }

    /** Scrolls the list a little at a time to its end, as a finger would. */
    static void scrollToEnd(MainActivity main) {
        RecyclerView list = layout(list(main));
        for (int i = 0; i < 400 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Reads one answer of the backend stand-in with the activity's session, to check what the app stored there. */
    static String server(String path, Activity activity) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL("https://www.shop.example/store/index.php/consumer/" + path).openConnection();
        http.setRequestProperty("User-Session", Utils.getPrefString(activity, "User-Session"));
        http.setRequestProperty("Shop-Token", Utils.getPrefString(activity, "Shop-Token"));
        try (InputStream in = http.getInputStream()) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }
}
