package com.dalvotro.mumtaz;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvotro.mumtaz.service.RegisterService;
import com.dalvotro.mumtaz.utilities.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue jobs: home, categories, product lists, the product view, search, favourites and offers. */
public class CatalogueTest extends AppTestBase {
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @Before
    public void releaseScreens() throws Exception {
        releaseSharedFragments();
    }

    @After
    public void closeMainScreens() {
        closeAll();
    }

    /**
     * The list screens are single instances kept in static fields. A MainActivity that an earlier
     * test opened through AppTestBase.login is never destroyed, so it still holds them; they are
     * taken off it, as leaving that activity would.
     */
    static void releaseSharedFragments() throws Exception {
        for (Class<?> type : new Class<?>[]{CategoryFragment.class, SubCategoryFragment.class, ProductFragment.class,
                FavoriteFragment.class, OfferCategoryFragment.class, OfferProductFragment.class}) {
            Field field = type.getDeclaredField("currentFragment");
            field.setAccessible(true);
            Fragment shared = (Fragment) field.get(null);
            if (shared != null && shared.isAdded()) {
                shared.getFragmentManager().beginTransaction().remove(shared).commitNowAllowingStateLoss();
            }
        }
    }

    /** Closes the test's main screens as leaving the app does, so the shared fragments are free for the next one. */
    static void closeAll() {
        for (ActivityController<MainActivity> home : opened) home.pause().stop().destroy();
        opened.clear();
    }

    /** Job 1: home lists MTZ1's five categories; the offer badge counts its 11 offer products, the cart badge 0. */
    @Test
    public void homeShowsCategoriesAndBadges() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        assertEquals("Fruits & Vegetables", rowText(main, 0));
        await(() -> ((TextView) main.findViewById(R.id.offer_count)).getText().toString().equals("11"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.offer_count).getVisibility());
        assertEquals("0", ((TextView) main.findViewById(R.id.cart_count)).getText().toString());
    }

    /** Job 2: category > sub-categories > products and back; a category without sub-categories opens products. */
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

    /** Job 3: Beverages' 56 products come as 50, then 6 more from offset 50 once the list is scrolled. */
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

    /** Job 4: a loose item goes to a new cart with its typed weight and the badge counts it; the heart toggles the favourite. */
    @Test
    public void productViewAddsToBasketAndTogglesFavourite() throws Exception {
        ActivityController<MainActivity> home = freshUser();
        MainActivity main = home.get();
        awaitRows(main, 5);
        clickRow(main, 3, R.id.llItem);                       // Rice & Grains
        awaitScreen(main, ProductFragment.class, 5);
        clickRow(main, 0, R.id.rlItem);                       // Basmati Rice, sold loose
        ProductViewActivity view = start(awaitStarted(main));
        await(() -> ((TextView) view.findViewById(R.id.tvProductName)).getText().toString().equals("Basmati Rice"));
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
        assertEquals("1.5", ((TextView) view.findViewById(R.id.tvLooseQuantity)).getText().toString());
        click(view, R.id.btnAddToBasket);
        await(view::isFinishing);
        assertEquals(getString(R.string.service_addto_cart_success), toast());
        int cart = Utils.getPrefInt(main, "cart_id");
        assertTrue(server("cart/" + cart, main).contains("\"quantity\": \"1.5\""));
        home.pause().resume();
        assertEquals("1", ((TextView) main.findViewById(R.id.cart_count)).getText().toString());

        main.findViewById(R.id.cbHome).performClick();
        main.findViewById(R.id.cbFav).performClick();
        await(() -> toast().startsWith("No favourites"));
    }

    /** Job 5: search from the categories asks the server; inside a product list it filters locally. */
    @Test
    public void searchAsksTheServerOrFiltersTheList() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        EditText query = openSearch(main);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Please enter value for search", toast());
        query.setText("cheese");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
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

    /** Job 6: a guest (the login screen's guest button, then a shop as ShopSelectActivity stores it) gets the login prompt on the favourites tab. */
    @Test
    public void guestFavouritesAskToLogIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btnGuest);
        assertEquals(VideoTitleActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
        Utils.putPrefString(login, "Shop-Token", "MTZ1");
        Utils.putPrefString(login, "last_shop_name", "Sample Hypermarket");
        opened.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = opened.get(0).get();
        awaitRows(main, 5);
        main.findViewById(R.id.cbFav).performClick();
        await(() -> "Please Login / Register to use these features".equals(toast()));
        assertEquals(0, list(main).getAdapter().getItemCount());
    }

    /** Job 7: offer categories, an offer's products, then a product's view. */
    @Test
    public void offersLeadToAProductView() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        main.findViewById(R.id.cbOffer).performClick();
        awaitScreen(main, OfferCategoryFragment.class, 3);
        assertEquals("Drinks Week", rowText(main, 1));
        clickRow(main, 1, R.id.llItem);
        awaitScreen(main, OfferProductFragment.class, 4);
        clickRow(main, 0, R.id.rlItem);
        ProductViewActivity view = start(awaitStarted(main));
        await(() -> ((TextView) view.findViewById(R.id.tvProductName)).getText().toString().equals("Orange Juice"));
        main.onBackPressed();
        awaitScreen(main, OfferCategoryFragment.class, 3);
    }

    // ---- steps ----

    static String getString(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }

    /** Registers a new user through RegisterService and logs in with it. */
    static ActivityController<MainActivity> freshUser() throws Exception {
        String name = "u" + System.nanoTime();
        RegistrationActivity form = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        new RegisterService().login(form, "Test", "User", "Male", "1 Road", "Area", "City", "State", "India",
                "123456", "9876543210", "India", "", name, "pass1234", "", "Home", "2", "Yes");
        await(() -> toast() != null && toast().startsWith("Registered"));
        return home(name, "pass1234");
    }

    /** As AppTestBase.login, but MainActivity is shown on screen (search needs the focus) and its controller kept. */
    static ActivityController<MainActivity> home(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, awaitStarted(login)).setup().visible();
        opened.add(home);
        return home;
    }

    static RecyclerView list(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.flMainContent).findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    static void awaitRows(final Activity activity, final int rows) throws Exception {
        await(() -> {
            View content = activity.findViewById(R.id.flMainContent).findViewById(R.id.recycler_view);
            return content != null && list(activity).getAdapter() != null && list(activity).getAdapter().getItemCount() == rows;
        });
    }

    /** Waits until the content frame shows the given screen with that many rows. */
    static void awaitScreen(final MainActivity main, final Class<?> screen, int rows) throws Exception {
        await(() -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.flMainContent)));
        awaitRows(main, rows);
    }

    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        list.scrollToPosition(position);
        list(activity);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity activity, int position) {
        View row = row(activity, position);
        for (int id : new int[]{R.id.tvCategory, R.id.tvProduct}) {
            if (row.findViewById(id) != null) return ((TextView) row.findViewById(id)).getText().toString();
        }
        throw new AssertionError("no text in row");
    }

    static void clickRow(Activity activity, int position, int id) {
        row(activity, position).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list a little at a time to its end, as a finger would. */
    static void scrollToEnd(Activity activity) {
        RecyclerView list = list(activity);
        for (int i = 0; i < 400 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 40);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the action bar's search as the search icon does and returns its text field. */
    static EditText openSearch(MainActivity main) {
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        EditText query = (EditText) main.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch);
        shadowOf(main).setCurrentFocus(query);  // the field has the focus, which Robolectric's getCurrentFocus does not see
        return query;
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
