package com.dalvotro.mumtaz;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.dalvotro.mumtaz.callback.OnUpdatePushIdService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.service.MyFirebaseMessagingService;
import com.dalvotro.mumtaz.utilities.Utils;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account and shop-choice screens, each from its start as a user goes through it. */
public class AccountTest extends AppTestBase {

    /** Form checks send nothing, a wrong password gets the server's refusal, the right one opens the shop. */
    @Test
    public void login() throws Exception {
        LoginActivity form = (LoginActivity) launch();
        String[][] cases = {{"", PASSWORD, form.getString(R.string.enter_user_name)},
                {USER, "", form.getString(R.string.enter_password)}, {USER, "abc", "Please enter 4 digit password"}};
        for (String[] c : cases) {
            type(form, R.id.etUserName, c[0]);
            type(form, R.id.etPassword, c[1]);
            click(form, R.id.btnLogin);
            assertEquals(c[2], toast());
        }
        type(form, R.id.etUserName, USER);
        type(form, R.id.etPassword, "wrong-password");
        click(form, R.id.btnLogin);
        await(() -> "Login failed: The password is incorrect.".equals(toast()));
        assertEquals("the form checks sent no request", 4, ShadowToast.shownToastCount());
        assertNull(shadowOf(form).getNextStartedActivity());

        type(form, R.id.etPassword, PASSWORD);
        click(form, R.id.btnLogin);
        MainActivity main = start(awaitStarted(form));
        assertEquals("Demo User", header(main, R.id.textView1));
        assertEquals("Sample Hypermarket", header(main, R.id.ShopnameTV));
        assertEquals("MTZ1", pref("Shop-Token"));
        assertEquals("LOGOUT", drawer(main).getMenu().findItem(R.id.nav_logout).getTitle());
    }

    static Location gps(double latitude, double longitude) {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        return here;
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A guest goes from the login screen through the welcome screen to the shop chooser; location is granted, the last known position is the one given (or none). */
    static ShopSelectActivity guestChooser(Location known) throws Exception {
        LoginActivity form = (LoginActivity) launch();
        click(form, R.id.btnGuest);
        Activity welcome = start(awaitStarted(form));
        assertTrue(welcome instanceof VideoTitleActivity);
        click(welcome, R.id.btnChooseShop);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        if (known != null) shadowOf(locations()).setLastKnownLocation(known.getProvider(), known);
        return start(awaitStarted(welcome));
    }

    /** Guest: the welcome screen, the shop chooser by location, then the chosen shop's home. */
    @Test
    public void guestChoosesANearbyShop() throws Exception {
        ShopSelectActivity chooser = guestChooser(gps(25.35, 55.42));
        RecyclerView shops = chooser.findViewById(R.id.recycler_view);
        await(() -> shops.getAdapter().getItemCount() == 3);
        View nearest = row(shops, 0);
        assertEquals("Fresh Corner Grocery", text(nearest, R.id.tvShopname));
        nearest.performClick();

        MainActivity main = start(awaitStarted(chooser));
        assertEquals("FRS2", pref("Shop-Token"));
        assertEquals("Fresh Corner Grocery", header(main, R.id.ShopnameTV));
        assertEquals("Guest", header(main, R.id.textView1));
        assertEquals("LOGIN / REGISTER", drawer(main).getMenu().findItem(R.id.nav_logout).getTitle());
    }

    /** No position known yet: the chooser waits for a fresh one and lists the shops nearest to it first. */
    @Test
    public void shopChooserWaitsForAPosition() throws Exception {
        ShopSelectActivity chooser = guestChooser(null);
        RecyclerView shops = chooser.findViewById(R.id.recycler_view);
        assertNull(toast());
        shadowOf(locations()).simulateLocation(gps(24.45, 54.38));
        await(() -> shops.getAdapter().getItemCount() == 3);
        String[] nearestFirst = {"Green Valley Market", "Sample Hypermarket", "Fresh Corner Grocery"};
        for (int i = 0; i < nearestFirst.length; i++) assertEquals(nearestFirst[i], text(row(shops, i), R.id.tvShopname));
    }

    /**
     * Each registration check shows its message; good input creates the account and logs in; the
     * same user name again is refused, as the backend refuses a taken user name.
     */
    @Test
    public void register() throws Exception {
        LoginActivity form = (LoginActivity) launch();
        click(form, R.id.tvRegister);
        RegistrationActivity reg = start(shadowOf(form).getNextStartedActivity());
        String mobile = "5" + (System.nanoTime() % 100000000);
        // The message the form shows, then the input that gets past that check.
        Object[][] steps = {
                {R.string.enter_name, R.id.etName, "J3"}, {R.string.enter_name_format, R.id.etName, "Jane"},
                {R.string.enter_address, R.id.etAddress, "1 Palm Road"}, {"Please enter a Area", R.id.etArea, "Jumeirah"},
                {"Please enter a City", R.id.etCity, "Dubai"}, {R.string.enter_telephone, R.id.etTelNumber, "043001234"},
                {R.string.enter_mobile, R.id.etMobileNumber, mobile},
                {R.string.enter_country, R.id.spUCountries, "Germany"},
                {R.string.enter_type_of_establishment, R.id.spEstablishments, "Office"},
                {R.string.enter_email_format, R.id.etEmail, "jane@shop.example"}, {R.string.enter_password, R.id.etPassword, "abc"},
                {R.string.enter_passwordlength, R.id.etPassword, "jane1234"},
                {R.string.enter_confirm_password, R.id.etConfirmPassword, "jane12345"},
                {R.string.enter_matchpassword, R.id.etConfirmPassword, "jane1234"}};
        type(reg, R.id.etLName, "Doe");
        type(reg, R.id.etEmail, "jane@");
        for (Object[] step : steps) {
            click(reg, R.id.btnRegister);
            assertEquals(step[0] instanceof String ? step[0] : reg.getString((Integer) step[0]), toast());
            if (reg.findViewById((Integer) step[1]) instanceof Spinner) choose(reg, (Integer) step[1], (String) step[2]);
            else type(reg, (Integer) step[1], (String) step[2]);
        }
        click(reg, R.id.btnRegister);
        MainActivity main = start(awaitStarted(reg));
        assertEquals("Registered: Welcome Jane, your account is ready.", toast());
        assertEquals("Jane Doe", header(main, R.id.textView1));
        assertEquals("MTZ1", pref("Shop-Token"));

        click(reg, R.id.btnRegister);
        await(() -> ("Registration failed: The user name " + mobile + " is already registered.").equals(toast()));
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    /**
     * The form keeps what was typed: a state typed before the establishment; on an Indian SIM a
     * local number whose third digit is 0, on leaving the field and on register; on a UAE SIM a
     * local number without the code. A Gulf resident must pick a nationality.
     */
    @Test
    public void registrationKeepsWhatWasTyped() throws Exception {
        TelephonyManager sim = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(sim).setSimCountryIso("in");
        RegistrationActivity reg = build(RegistrationActivity.class, null).visible().get();
        choose(reg, R.id.spUCountries, "India");
        type(reg, R.id.etState, "Kerala");
        choose(reg, R.id.spEstablishments, "Office");
        assertEquals("Kerala", text(reg, R.id.etState));
        reg.findViewById(R.id.etMobileNumber).requestFocus();
        type(reg, R.id.etMobileNumber, "9101234567");
        reg.findViewById(R.id.etEmail).requestFocus();
        assertEquals("9101234567", text(reg, R.id.etMobileNumber));
        click(reg, R.id.btnRegister);
        assertEquals("9101234567", text(reg, R.id.etMobileNumber));
        shadowOf(sim).setSimCountryIso("ae");
        type(reg, R.id.etMobileNumber, "0550123456");
        click(reg, R.id.btnRegister);
        assertEquals("0550123456", text(reg, R.id.etMobileNumber));

        int[] fields = {R.id.etName, R.id.etAddress, R.id.etArea, R.id.etCity, R.id.etTelNumber, R.id.etPassword, R.id.etConfirmPassword};
        String[] values = {"Ravi", "2 Creek Lane", "Deira", "Dubai", "043001234", "ravi1234", "ravi1234"};
        for (int i = 0; i < fields.length; i++) type(reg, fields[i], values[i]);
        choose(reg, R.id.spUCountries, "United Arab Emirates");
        click(reg, R.id.btnRegister);
        assertEquals(reg.getString(R.string.enter_nationality), toast());
    }

    /** A known e-mail gets the server's answer, an unknown one its refusal, a bad one the form's message. */
    @Test
    public void forgotPassword() throws Exception {
        LoginActivity form = (LoginActivity) launch();
        click(form, R.id.tvForgotPwd);
        ForgotPasswordActivity forgot = start(shadowOf(form).getNextStartedActivity());
        for (String bad : new String[]{"", "demo@shop"}) {
            type(forgot, R.id.etForgotPwd, bad);
            click(forgot, R.id.btnSubmit);
            assertEquals(forgot.getString(R.string.enter_email_format), toast());
        }
        type(forgot, R.id.etForgotPwd, "nobody@shop.example");
        click(forgot, R.id.btnSubmit);
        await(() -> "Unknown e-mail: No account is registered with nobody@shop.example.".equals(toast()));
        assertNull(shadowOf(forgot).getNextStartedActivity());
        type(forgot, R.id.etForgotPwd, "demo@shop.example");
        click(forgot, R.id.btnSubmit);
        assertEquals(LoginActivity.class.getName(), awaitStarted(forgot).getComponent().getClassName());
        assertEquals("Mail sent: A link to reset your password was sent to demo@shop.example.", toast());
    }

    /** Logout from the drawer asks first, then opens the login screen with the session's preferences gone. */
    @Test
    public void logout() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        select(main, R.id.nav_logout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to logout?", text(confirm.getWindow().getDecorView(), R.id.confirmboxtext));
        confirm.findViewById(R.id.tvYes).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        for (String key : new String[]{"User-Session", "user_name", "Shop-Token", "last_shop_name", "Price_Unit"}) {
            assertEquals(key, "", pref(key));
        }
    }

    /** Change grocer lists the user's shops; choosing one switches the shop and reloads home; + opens the chooser. */
    @Test
    public void changeGrocer() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        select(main, R.id.nav_changegrocer);
        RecyclerView shops = content(main).getView().findViewById(R.id.recycler_view);
        await(() -> shops.getAdapter().getItemCount() >= 2);
        View fresh = row(shops, 1);
        assertTrue(text(fresh, R.id.tvShopname).startsWith("Fresh Corner Grocery (FRS2)   "));
        fresh.findViewById(R.id.rlItem).performClick();
        await(() -> "Shop Changed Successfully".equals(toast()));
        assertEquals("FRS2", pref("Shop-Token"));
        assertEquals("Fresh Corner Grocery", header(main, R.id.ShopnameTV));
        assertTrue(content(main) instanceof CategoryFragment);

        select(main, R.id.nav_changegrocer);
        content(main).getView().findViewById(R.id.ivAdd).performClick();
        assertEquals(ShopSelectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Only the current shop's row is tinted, also when the list scrolls and a row is bound again for another shop. */
    @Test
    public void changeGrocerTintsOnlyTheCurrentShop() throws Exception {
        MainActivity main = freshUser().get();
        for (String shop : new String[]{"FRS2", "GRN3"}) {   // shops the user has been to; MTZ1 stays the current one
            ShadowToast.reset();
            main.changeGrocer(shop);
            awaitToast("Shop Changed Successfully");
        }
        select(main, R.id.nav_changegrocer);
        RecyclerView shops = content(main).getView().findViewById(R.id.recycler_view);
        await(() -> shops.getAdapter().getItemCount() == 3);
        shops.setItemViewCacheSize(0);   // as in a long list: a row scrolled away is bound again for another shop
        for (int i = 0; i < 3; i++) {
            shops.scrollToPosition(i);
            shops.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
            shops.layout(0, 0, 1080, 1);
            View row = shops.findViewHolderForAdapterPosition(i).itemView;
            Drawable tint = row.getBackground();
            assertEquals(text(row, R.id.tvShopname), text(row, R.id.tvShopname).startsWith("Sample Hypermarket"),
                    tint instanceof ColorDrawable && ((ColorDrawable) tint).getColor() == Color.parseColor("#fae7e8"));
        }
    }

    /** Answers that come after change grocer was left are dropped: no crash, no login screen. */
    @Test
    public void grocerAnswersAfterLeavingAreDropped() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        select(main, R.id.nav_changegrocer);
        ChangeGrocerFragment grocers = (ChangeGrocerFragment) content(main);
        select(main, R.id.nav_profile);
        grocers.onChangeShopServiceFailure();
        grocers.onChangeShopServiceFailure(expired());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** A push about an order opens My Orders with the app's sound; any other opens home; a data-only one shows nothing. */
    @Test
    public void pushNotification() throws Exception {
        login(USER, PASSWORD);
        MyFirebaseMessagingService messaging = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager notifications = (NotificationManager) messaging.getSystemService(Context.NOTIFICATION_SERVICE);

        messaging.onMessageReceived(new RemoteMessage("shop", null, "Mumtaz", "Order 1001 is on its way"));
        Notification order = shadowOf(notifications).getNotification(1410);
        assertEquals(Uri.parse("android.resource://com.dalvotro.mumtaz/" + R.raw.notification), order.sound);
        Intent open = shadowOf(order.contentIntent).getSavedIntent();
        assertEquals("Orders", open.getStringExtra("need"));
        MainActivity main = start(open);
        assertTrue(content(main) instanceof MyOrderFragment);
        assertEquals(View.GONE, main.findViewById(R.id.toolbar_bottom).getVisibility());

        messaging.onMessageReceived(new RemoteMessage("shop", null, "Mumtaz", "Fresh dates on offer today"));
        Notification home = shadowOf(notifications).getNotification(1410);
        main = start(shadowOf(home.contentIntent).getSavedIntent());
        assertTrue(content(main) instanceof CategoryFragment);

        messaging.onMessageReceived(new RemoteMessage("shop", Collections.singletonMap("order", "1001"), null, null));
        assertSame(home, shadowOf(notifications).getNotification(1410));
    }

    /** updatepush sends the push id under the user's session. */
    @Test
    public void updatePushId() throws Exception {
        login(USER, PASSWORD);
        PushIdCaller caller = new PushIdCaller();
        new LoginService().updatepush(caller, pref("User-Session"), pref("Shop-Token"), "push-2");
        await(() -> caller.answer != null);
        assertEquals("Updated: Notifications are on.", caller.answer);
    }

    /** A caller of updatepush (no screen is one): it keeps the answer's title and desc. */
    static class PushIdCaller extends ContextWrapper implements OnUpdatePushIdService {
        String answer;
        PushIdCaller() { super(RuntimeEnvironment.getApplication()); }
        public void OnUpdatePushIdServiceSuccess(ServiceResponse r) { answer = r.getData_status_title() + r.getData_status_desc(); }
        public void OnUpdatePushIdServiceFailure(ServiceResponse r) { OnUpdatePushIdServiceSuccess(r); }
        public void OnUpdatePushIdServiceFailure() { answer = "unavailable"; }
    }

    static String pref(String key) {
        return Utils.getPrefString(RuntimeEnvironment.getApplication(), key);
    }

    static String header(MainActivity main, int id) {
        return text(drawer(main).getHeaderView(0), id);
    }
}
