/*
 * Robolectric tests for the account side of the app: delivery addresses, orders and the profile
 * screen, all driven through the helpers of AppTestBase. Each test starts from its own logged-in
 * state, either a newly registered user from freshUser or the demo login, then clicks through
 * screens and waits on toasts, row counts or started activities. The helpers at the top read the
 * address chooser's RecyclerView, and back replays the lifecycle the chooser goes through when a
 * screen it opened finishes, so its list reloads before the next check. The tests rely on the
 * server's seeded data, such as products 211 and 502 and the demo user's delivered order.
 */
package com.dalvotro.mumtaz;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.utilities.Utils;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The class holds no state of its own; mobile, the login constants and the click, await and toast
 * helpers come from AppTestBase.
 */
public class OrderTest extends AppTestBase {

    /** The address chooser's list, laid out, and its row at a position. */
    static View address(Activity chooser, int position) {
        return row((RecyclerView) chooser.findViewById(R.id.recycler_view), position);
    }

    /**
     * Counts the adapter's items rather than visible rows, so it works before the list is laid
     * out, and it is the value that the awaits below poll on.
     */
    static int addresses(Activity chooser) {
        return ((RecyclerView) chooser.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    /** Back to the chooser from the screen it opened: Android restarts it, which reloads the list. */
    static void back(ActivityController<ChooseDeliveryAddressActivity> chooser, int count) throws Exception {
        // Pause, stop, restart and resume is the order Android runs when a covering activity
        // finishes; the chooser's list is reloaded on this path, so skipping a step would leave
        // the old rows in place.
        chooser.pause().stop().restart().resume();
        // Loading is asynchronous, so the count is polled until it matches; count is the number of
        // addresses expected after the change, for example 2 after one was added next to the
        // default.
        await(() -> addresses(chooser.get()) == count);
    }

    /** The default address is edited; each address check shows its message; one is added, edited, chosen as the one to use, and deleted. */
    @Test
    public void deliveryAddresses() throws Exception {
        // A newly registered user starts with exactly one address, the default one, which the
        // first await checks.
        MainActivity main = freshUser().get();
        select(main, R.id.nav_profile);
        click(main, R.id.tvDeliveryAddresses);
        // build keeps the controller rather than just the activity, because back needs it later to
        // drive the chooser's lifecycle.
        ActivityController<ChooseDeliveryAddressActivity> chooser = build(
                ChooseDeliveryAddressActivity.class, shadowOf(main).getNextStartedActivity());
        await(() -> addresses(chooser.get()) == 1);

        // The row is selected first, then the edit icon inside that same row is clicked.
        address(chooser.get(), 0).performClick();
        clickIn(address(chooser.get(), 0), R.id.ivEditAddress);
        EditDeliveryAddressActivity edit = start(shadowOf(chooser.get()).getNextStartedActivity());
        assertEquals(View.GONE, edit.findViewById(R.id.llAddress2).getVisibility());
        type(edit, R.id.etCity, "Ajman");
        click(edit, R.id.btnSave);
        assertEquals(edit.getString(R.string.enter_state), toast());  // registration outside India keeps no state
        type(edit, R.id.etState, "Ajman");
        click(edit, R.id.btnSave);
        await(edit::isFinishing);
        back(chooser, 1);
        assertTrue(text(address(chooser.get(), 0), R.id.tvAddress).contains(",Ajman,Ajman,"));

        click(chooser.get(), R.id.ivAdd);
        edit = start(shadowOf(chooser.get()).getNextStartedActivity());
        // Each step saves the form as it is, expects the message for the first empty field, then
        // fills that field; the rows must follow the order in which the form checks its fields, or
        // the expected toast would not match.
        Object[][] steps = {{R.string.enter_address, R.id.etAddress1, "Street 2"}, {R.string.enter_address, R.id.etAddress2, "Block 9"},
                {R.string.enter_city, R.id.etCity, "Dubai"}, {R.string.enter_state, R.id.etState, "Dubai"},
                {R.string.enter_zipcode, R.id.etZipcode, "00000"}, {R.string.enter_telephone, R.id.etPhone, "0509999999"}};
        for (Object[] step : steps) {
            click(edit, R.id.btnSave);
            assertEquals(edit.getString((Integer) step[0]), toast());
            type(edit, (Integer) step[1], (String) step[2]);
        }
        // With all six fields filled, the save goes through and the editor finishes.
        click(edit, R.id.btnSave);
        await(edit::isFinishing);
        assertEquals("Delivery Address Saved Successfully", toast());
        back(chooser, 2);
        // The country is read from the spinner's initial selection instead of being written out,
        // so the expected text follows whatever the spinner starts on.
        String country = (String) ((android.widget.Spinner) edit.findViewById(R.id.spCountries)).getSelectedItem();
        // The row text joins the fields with commas in this order: address 1, address 2, city,
        // state, zip, country, phone.
        assertEquals("Street 2,Block 9,Dubai,Dubai,00000," + country + ",0509999999", text(address(chooser.get(), 1), R.id.tvAddress));

        address(chooser.get(), 1).performClick();
        clickIn(address(chooser.get(), 1), R.id.ivEditAddress);
        edit = start(shadowOf(chooser.get()).getNextStartedActivity());
        // An existing address opens the editor in update mode, shown by the button label, with its
        // saved fields already filled in.
        assertEquals("UPDATE", text(edit, R.id.btnSave));
        assertEquals("Block 9", text(edit, R.id.etAddress2));
        type(edit, R.id.etCity, "Sharjah");
        click(edit, R.id.btnSave);
        await(edit::isFinishing);
        assertEquals("Delivery Address Edited Successfully", toast());
        back(chooser, 2);
        assertTrue(text(address(chooser.get(), 1), R.id.tvAddress).startsWith("Street 2,Block 9,Sharjah,"));

        // Selecting row 1 marks it as chosen; btnSave then hands it back in the result intent and
        // finishes the chooser.
        address(chooser.get(), 1).performClick();
        click(chooser.get(), R.id.btnSave);
        Intent chosen = shadowOf(chooser.get()).getResultIntent();
        assertTrue(chooser.get().isFinishing());
        // The returned string has one more field than the row text, an empty one before the zip,
        // and it keeps the state Dubai next to the new city Sharjah.
        assertEquals("Street 2,Block 9,Sharjah,Dubai,,00000," + country + ",0509999999", chosen.getStringExtra("selectedAddress"));

        // A second chooser built without an intent loads the same two addresses anew.
        ActivityController<ChooseDeliveryAddressActivity> again = build(ChooseDeliveryAddressActivity.class, null);
        await(() -> addresses(again.get()) == 2);
        // Row 0 is the default address, so the swipe is refused with a toast.
        swipeLeft((RecyclerView) again.get().findViewById(R.id.recycler_view), 0);
        assertEquals("Users Default Address Cannot Deleted.", toast());
        View first = address(again.get(), 0);
        // Drawing the window redraws any swipe offset, so the translation check sees the row as it
        // is drawn after the refusal.
        first.getRootView().draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertEquals(0f, first.getTranslationX(), 0f);   // drawn in place, not left swiped off
        // Row 1 is not the default, so this swipe deletes it and the server's message is shown.
        swipeLeft((RecyclerView) again.get().findViewById(R.id.recycler_view), 1);
        awaitToast("Address deleted: The delivery address was deleted.");
        click(again.get(), R.id.btnSave);   // the deleted address was the chosen one: none is chosen now
        assertEquals("Please select any Delivery Address", toast());
        // After the delete, one address remains.
        back(again, 1);
    }

    /** An edit that the server refuses (the session ended meanwhile) shows only the refusal. */
    @Test
    public void refusedAddressEdit() throws Exception {
        MainActivity main = freshUser().get();
        select(main, R.id.nav_profile);
        click(main, R.id.tvDeliveryAddresses);
        ChooseDeliveryAddressActivity chooser = start(shadowOf(main).getNextStartedActivity());
        await(() -> addresses(chooser) == 1);
        address(chooser, 0).performClick();
        clickIn(address(chooser, 0), R.id.ivEditAddress);
        EditDeliveryAddressActivity edit = start(shadowOf(chooser).getNextStartedActivity());
        // Filling the state lets the form pass its checks, so the save reaches the server.
        type(edit, R.id.etState, "Dubai");

        // The token is saved before logout and written back afterwards, so the app still sends it
        // after the server has ended that session, and the edit is refused as expired.
        String token = Utils.getPrefString(main, "User-Session");
        new LoginService().logout(main);
        // Logout starts another activity; waiting for it ensures the logout is done before the
        // token is restored.
        awaitStarted(main);
        Utils.putPrefString(main, "User-Session", token);
        click(edit, R.id.btnSave);
        awaitToast("Session expired: Please log in again.");
        // Only the refusal appears; the success message is never shown.
        assertFalse(ShadowToast.showedToast("Delivery Address Edit Successfully"));
    }

    /** Orders are listed with their status; a pending one is cancelled, another's details shown and sent back to the bag. */
    @Test
    public void myOrders() throws Exception {
        MainActivity main = freshUser().get();
        // addToBag and placeOrder come from AppTestBase; each order is placed from the bag with
        // the total it is expected to have.
        addToBag("211", 1);
        placeOrder(main, "13.00");
        addToBag("502", 4);   // Laundry Powder 19.99 x 5: under the minimum of 100, over the location minimum
        placeOrder(main, "99.95");
        select(main, R.id.nav_myorder);
        // Row 0 is the later Laundry Powder order, as its details below show, and row 1 is the
        // first order, which the swipe cancels.
        awaitRows(main, 2);
        assertEquals("(1)", text(row(main, 0), R.id.tvItemCount));
        ImageView status = row(main, 0).findViewById(R.id.ivSelect);
        // A pending order shows the not-delivered icon; the drawable is identified by the resource
        // it was created from.
        assertEquals(R.drawable.not_delivered_icon, shadowOf(status.getDrawable()).getCreatedFromResId());

        swipeLeft(list(main), 1);
        await(() -> toast().matches("Order cancelled: Order \\d+ was cancelled."));
        clickRow(main, 0, R.id.rlItem);
        assertTrue(content(main) instanceof MyOrderDetailsFragment);
        View details = content(main).getView();
        RecyclerView items = details.findViewById(R.id.item_list);
        await(() -> items.getAdapter().getItemCount() == 1);
        // 109.95 is the order's 99.95 plus a delivery charge of 10 and a location charge of 0.
        assertEquals("AED 10", text(details, R.id.del_charge));
        assertEquals("AED 0", text(details, R.id.loc_charge));
        assertEquals("AED 109.95", text(details, R.id.total_amount));

        // Sending the order back to the bag asks for confirmation first; afterwards no order is
        // left, so the empty-list message follows.
        click(main, R.id.btnUpdateOrder);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        awaitToast(main.getString(R.string.service_pendorderto_cart_success));
        awaitToast("You have no orders yet.");
        click(main, R.id.cbCart);
        awaitRows(main, 1);
        assertEquals("Laundry Powder", text(row(main, 0), R.id.tvName));
        // The bag holds the order's single line with its quantity of 5.
        assertEquals("5", text(row(main, 0), R.id.tvItemCount));
    }

    /** The demo customer's delivered order: the delivered icon, its delivery time and items; cancel and back to the bag are not offered. */
    @Test
    public void deliveredOrder() throws Exception {
        // This test uses the demo user's history, so it reads the last row rather than relying on
        // a fixed count.
        MainActivity main = login(USER, PASSWORD);
        select(main, R.id.nav_myorder);
        await(() -> rows(main) > 0);
        int last = rows(main) - 1;
        ImageView status = row(main, last).findViewById(R.id.ivSelect);
        assertEquals(R.drawable.delivered_icon, shadowOf(status.getDrawable()).getCreatedFromResId());

        // A delivered order cannot be cancelled, so the swipe only shows the refusal.
        swipeLeft(list(main), last);
        assertEquals("Only Pending Orders Can be Cancelled", toast());
        View swiped = row(main, last);
        list(main).draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        assertEquals(0f, swiped.getTranslationX(), 0f);       // drawn back in place
        clickRow(main, last, R.id.rlItem);
        View details = content(main).getView();
        RecyclerView items = details.findViewById(R.id.item_list);
        await(() -> items.getAdapter().getItemCount() == 3);
        assertEquals("10 Dec 2026 12.20pm", text(details, R.id.tvDeliveryTime));
        assertEquals("41001", text(details, R.id.tvOrderNumber));
        assertEquals("Bananas", text(row(items, 1), R.id.tvItemName));
        // A loose item keeps its decimal quantity in the order details.
        assertEquals("1.5", text(row(items, 1), R.id.tvQuantity));
        assertEquals(View.GONE, details.findViewById(R.id.btnUpdateOrder).getVisibility());
    }

    /** Answers that come after My Orders was left are dropped: no crash, no login screen. */
    @Test
    public void orderAnswersAfterLeavingAreDropped() throws Exception {
        MainActivity main = login(USER, PASSWORD);
        select(main, R.id.nav_myorder);
        // The fragment is kept so its callbacks can still be called after it has been replaced.
        MyOrderFragment orders = (MyOrderFragment) content(main);
        await(() -> rows(main) > 0);
        // Moving to the profile replaces My Orders; its failure callbacks are then called
        // directly, as late answers would call them.
        select(main, R.id.nav_profile);
        orders.onMyOrderServiceFailure();
        orders.onMyOrderServiceFailure(expired());
        orders.onDeleteMyOrderServiceFailure();
        // No activity was started, so the expired-session failure did not send the user to the
        // login screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The profile shows the user's details and each of its six entries opens its screen; settings show their values. */
    @Test
    public void profile() throws Exception {
        MainActivity main = freshUser().get();
        select(main, R.id.nav_profile);
        View profile = content(main).getView();
        await(() -> text(profile, R.id.tvMobile).length() > 0);
        assertEquals(mobile, text(profile, R.id.tvUserName));
        assertEquals(mobile, text(profile, R.id.tvMobile));
        assertEquals("Test User ", text(profile, R.id.tvName));

        // Five entries are checked in this loop; the sixth, delivery addresses, is checked
        // separately because it starts an activity instead of replacing the fragment.
        int[] entries = {R.id.tvFavourites, R.id.tvMyOrders, R.id.tvSavedCarts, R.id.tvSettings, R.id.tvOffers};
        Class<?>[] screens = {FavoriteFragment.class, MyOrderFragment.class, CartFragment.class, SettingsFragment.class, OfferProductFragment.class};
        for (int i = 0; i < entries.length; i++) {
            // The profile is selected again before each entry, because each click replaces it.
            select(main, R.id.nav_profile);
            click(main, entries[i]);
            assertEquals(screens[i], content(main).getClass());
        }
        select(main, R.id.nav_profile);
        click(main, R.id.tvDeliveryAddresses);
        assertEquals(ChooseDeliveryAddressActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        select(main, R.id.nav_profile);
        click(main, R.id.tvSettings);
        View shown = content(main).getView();
        assertEquals("Test User", text(shown, R.id.tvUserName));
        assertEquals("Sample Hypermarket", text(shown, R.id.tvShopName));
        assertEquals("1.0", text(shown, R.id.tvAppVersion));
    }
}
