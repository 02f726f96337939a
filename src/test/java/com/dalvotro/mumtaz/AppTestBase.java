package com.dalvotro.mumtaz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared steps of the app's tests: they drive the real screens against the backend stand-in, which
 * the Maven build starts (stubs/backend). The demo user is seeded there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String USER = "demo", PASSWORD = "demo1234";
    /** The activities the steps built in this test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();
    /** The mobile number of the user that freshUser made, which is also the user name. */
    static String mobile;

    /**
     * Leaves the test's activities as Android does, so the shared single-instance list screens are
     * free for the next test; then drops Picasso's singleton (GlobalState.onCreate sets it, and it
     * outlives one test's application).
     */
    @After
    public void closeActivities() throws Exception {
        for (ActivityController<?> controller : opened) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        opened.clear();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Idles the main looper until the condition holds; the services answer on their own threads. */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out waiting");
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view with the id inside the parent (a row, a dialog). */
    static void clickIn(View parent, int id) {
        parent.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static void choose(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void awaitToast(String text) throws Exception {
        await(() -> ShadowToast.showedToast(text));
    }

    /** Waits for the activity to start another one and returns the intent it used. */
    static Intent awaitStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Builds and sets up the activity as Android starts it; it is closed after the test. */
    static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller;
    }

    /** Starts the launcher activity that the manifest names, as Android starts an app. */
    static Activity launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        launcher.setClassName(launcher.getPackage(), found.get(0).activityInfo.name);
        return build(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).visible().get();
    }

    /** Builds the activity that the intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) throws Exception {
        return build((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).get();
    }

    /** Logs in through the login screen's fields and button; returns the intent of the screen it opens. */
    static Intent loginIntent(String user, String password) throws Exception {
        LoginActivity login = build(LoginActivity.class, null).get();
        type(login, R.id.etUserName, user);
        type(login, R.id.etPassword, password);
        click(login, R.id.btnLogin);
        return awaitStarted(login);
    }

    /** Logs in and opens the screen it leads to. */
    static <T extends Activity> T login(String user, String password) throws Exception {
        return start(loginIntent(user, password));
    }

    /** As login, but MainActivity is also shown on screen (search needs the focus). */
    static ActivityController<MainActivity> home(String user, String password) throws Exception {
        return build(MainActivity.class, loginIntent(user, password)).visible();
    }

    /** Registers a fresh user through the registration form; it logs in and opens MainActivity. */
    static ActivityController<MainActivity> freshUser() throws Exception {
        RegistrationActivity reg = build(RegistrationActivity.class, null).get();
        type(reg, R.id.etName, "Test User");
        type(reg, R.id.etAddress, "Flat 1, Marina Tower");
        type(reg, R.id.etArea, "Dubai Marina");
        type(reg, R.id.etCity, "Dubai");
        mobile = "5" + (System.nanoTime() % 100000000L + 100000000L);
        type(reg, R.id.etMobileNumber, mobile);
        type(reg, R.id.etTelNumber, "043001234");
        type(reg, R.id.etPassword, "secret1");
        type(reg, R.id.etConfirmPassword, "secret1");
        choose(reg, R.id.spUCountries, "Germany");
        choose(reg, R.id.spEstablishments, "Office");
        click(reg, R.id.btnRegister);
        return build(MainActivity.class, awaitStarted(reg));
    }

    static NavigationView drawer(MainActivity main) {
        return main.findViewById(R.id.nav_view);
    }

    /** Taps a drawer item. */
    static void select(MainActivity main, int id) {
        drawer(main).getMenu().performIdentifierAction(id, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment content(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flMainContent);
    }

    /** The list of the screen in MainActivity's content area; null while there is none. */
    static RecyclerView list(MainActivity main) {
        Fragment shown = content(main);
        return shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.recycler_view);
    }

    /** The rows of that list; -1 while it has none. */
    static int rows(MainActivity main) {
        RecyclerView list = list(main);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void awaitRows(MainActivity main, int count) throws Exception {
        await(() -> rows(main) == count);
    }

    /** Waits until the content area shows the given screen with that many rows. */
    static void awaitScreen(MainActivity main, Class<?> screen, int rows) throws Exception {
        await(() -> screen.isInstance(content(main)));
        awaitRows(main, rows);
    }

    /** Lays the list out as the screen would. */
    static RecyclerView layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Lays the list out, scrolls to the position and returns its row. */
    static View row(RecyclerView list, int position) {
        layout(list).scrollToPosition(position);
        return layout(list).findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(MainActivity main, int position) {
        return row(list(main), position);
    }

    static void clickRow(MainActivity main, int position, int id) {
        clickIn(row(main, position), id);
    }

    /** Drags a row of a list leftwards as a finger would. */
    static void swipeLeft(RecyclerView list, int position) {
        View row = row(list, position);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 950; x >= 100; x -= 50)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + (1000 - x), MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The backend's answer to an ended session (code -1), as a service hands it to its screen. */
    static ServiceResponse expired() {
        ServiceResponse response = new ServiceResponse();
        response.setData_status_code(-1);
        return response;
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

    /** Opens the product view as the product lists do, steps the count up and adds it to the basket. */
    static void addToBag(String productId, int extra) throws Exception {
        ProductViewActivity view = start(new Intent(RuntimeEnvironment.getApplication(), ProductViewActivity.class)
                .putExtra("product_id", productId));
        await(() -> text(view, R.id.tvProductName).length() > 0);
        for (int i = 0; i < extra; i++) click(view, R.id.ivincrement);
        click(view, R.id.btnAddToBasket);
        await(view::isFinishing);
    }

    /** Opens checkout from the bag once it shows the total, and waits for the shop's delivery types and the charges. */
    static CheckoutDeliveryActivity checkout(MainActivity main, String total) throws Exception {
        click(main, R.id.cbCart);
        await(() -> text(main, R.id.tvTotal).equals(total));
        return checkout(main);
    }

    static CheckoutDeliveryActivity checkout(MainActivity main) throws Exception {
        click(main, R.id.btnCheckout);
        CheckoutDeliveryActivity checkout = start(shadowOf(main).getNextStartedActivity());
        await(() -> checkout.findViewById(R.id.btnPickup).isEnabled() && text(checkout, R.id.delcharges).length() > 0);
        return checkout;
    }

    /** Picks an address in the chooser that checkout opens and hands it back as Android would. */
    static void chooseAddress(CheckoutDeliveryActivity checkout, int position) throws Exception {
        click(checkout, R.id.ivDeliveryAddress);
        ShadowActivity.IntentForResult asked = shadowOf(checkout).getNextStartedActivityForResult();
        ChooseDeliveryAddressActivity chooser = start(asked.intent);
        RecyclerView list = chooser.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() > position);
        row(list, position).performClick();
        click(chooser, R.id.btnSave);
        shadowOf(checkout).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /** Picks tomorrow in the date dialog, then the first of its slots in the time sheet (once the slots came). */
    static String tomorrowsFirstSlot(CheckoutDeliveryActivity checkout) throws Exception {
        await(() -> {
            click(checkout, R.id.ivDeliveryDate);
            clickIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvTomorrow);
            click(checkout, R.id.ivDeliveryTime);
            return ShadowDialog.getLatestDialog().findViewById(R.id.textView2) != null;
        });
        Dialog times = ShadowDialog.getLatestDialog();
        clickIn(row((RecyclerView) times.findViewById(R.id.recycler_view), 0), R.id.llCheckOutTime);
        return text(checkout, R.id.tvSelectedTime);
    }

    /** Orders what the bag holds: home delivery to the first address, tomorrow's first slot, cash. */
    static void placeOrder(MainActivity main, String total) throws Exception {
        CheckoutDeliveryActivity checkout = checkout(main, total);
        chooseAddress(checkout, 0);
        tomorrowsFirstSlot(checkout);
        click(checkout, R.id.btnOrderPlace);
        await(checkout::isFinishing);
    }
}
