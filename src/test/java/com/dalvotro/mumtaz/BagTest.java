package com.dalvotro.mumtaz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvotro.mumtaz.utilities.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BagTest extends AppTestBase {

    /** Registers a fresh user through the registration form; it logs in and opens MainActivity. */
    static MainActivity register() throws Exception {
        RegistrationActivity reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(reg, R.id.etName, "Test User");
        type(reg, R.id.etAddress, "Flat 1, Marina Tower");
        type(reg, R.id.etArea, "Dubai Marina");
        type(reg, R.id.etCity, "Dubai");
        type(reg, R.id.etMobileNumber, "5" + (System.nanoTime() % 100000000L + 100000000L));
        type(reg, R.id.etPassword, "secret1");
        type(reg, R.id.etConfirmPassword, "secret1");
        choose(reg, R.id.spUCountries, "Germany");
        choose(reg, R.id.spEstablishments, "Office");
        click(reg, R.id.btnRegister);
        return start(awaitStarted(reg));
    }

    @SuppressWarnings("unchecked")
    static void choose(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        spinner.setSelection(((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the product view as the product lists do, steps the count up and adds it to the basket. */
    static void addToBag(String productId, int extra) throws Exception {
        final ProductViewActivity view = start(new Intent(RuntimeEnvironment.getApplication(), ProductViewActivity.class)
                .putExtra("product_id", productId));
        await(() -> text(view, R.id.tvProductName).length() > 0);
        for (int i = 0; i < extra; i++) click(view, R.id.ivincrement);
        click(view, R.id.btnAddToBasket);
        await(view::isFinishing);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    static View row(Activity activity, int listId, int position) {
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static int rows(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static void clickIn(View row, int id) {
        row.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a row leftwards across the list as a finger would. */
    static void swipeLeft(RecyclerView list, View row) {
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, y, 0));
        for (int x = 950; x >= 100; x -= 50)
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + (1000 - x), MotionEvent.ACTION_MOVE, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The bag lists what was added with its total; steps, a loose weight and a swipe change it, and the server follows. */
    @Test
    public void shoppingBag() throws Exception {
        final MainActivity main = register();
        addToBag("211", 1);   // Fresh Milk Full Fat 6.50 x 2
        addToBag("101", 0);   // Bananas, loose, 5.50 x 1
        click(main, R.id.cbCart);
        await(() -> rows(main, R.id.recycler_view) == 2);
        assertEquals("18.50", text(main, R.id.tvTotal));

        View milk = row(main, R.id.recycler_view, 0);
        clickIn(milk, R.id.ivIncrement);
        assertEquals("25.00", text(main, R.id.tvTotal));
        clickIn(row(main, R.id.recycler_view, 0), R.id.ivDecrement);
        clickIn(row(main, R.id.recycler_view, 0), R.id.ivDecrement);
        assertEquals("12.00", text(main, R.id.tvTotal));

        clickIn(row(main, R.id.recycler_view, 1), R.id.ivEdit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_edit_qty)).setText("2.5");
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals("20.25", text(main, R.id.tvTotal));

        RecyclerView list = list(main, R.id.recycler_view);
        swipeLeft(list, list.findViewHolderForAdapterPosition(0).itemView);
        await(() -> toast() != null && toast().startsWith("Item removed"));
        await(() -> rows(main, R.id.recycler_view) == 1);
        assertEquals("Bananas", ((TextView) row(main, R.id.recycler_view, 0).findViewById(R.id.tvName)).getText().toString());
    }
}
