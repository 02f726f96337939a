package com.dalvotro.mumtaz;

import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the catalogue screens rest on: MainActivity's back codes and the two searches. */
public class NavigationTest extends AppTestBase {

    /** Codes 0, 6 and 7 (home, favourites, offer categories) have no back case: back asks to exit; with the drawer open it only closes it. */
    @Test
    public void backOnTheTabScreensAsksToExit() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(GravityCompat.START, false);     // the slide that back began ends (Robolectric draws no frames)
        for (int tab : new int[]{R.id.cbHome, R.id.cbFav, R.id.cbOffer}) {
            main.findViewById(tab).performClick();
            main.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertEquals("Do you want to exit the App?", text(exit.getWindow().getDecorView(), R.id.confirmboxtext));
            exit.findViewById(R.id.tvNo).performClick();
            assertFalse(exit.isShowing());
            assertFalse(main.isFinishing());
            ShadowDialog.reset();
        }
    }

    /** Search results from the categories go back to the categories (code 1); from a sub-category's products, to its sub-categories (code 2). */
    @Test
    public void backFromSearchResultsFollowsWhereTheSearchBegan() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        search(main, "cheese");
        awaitScreen(main, ProductFragment.class, 2);
        main.onBackPressed();
        awaitScreen(main, CategoryFragment.class, 5);

        clickRow(main, 1, R.id.llItem);                       // Dairy & Eggs
        awaitScreen(main, SubCategoryFragment.class, 2);
        clickRow(main, 1, R.id.llItem);                       // Cheese & Eggs
        awaitScreen(main, ProductFragment.class, 3);
        search(main, "eggs");
        awaitScreen(main, ProductFragment.class, 1);
        main.onBackPressed();
        awaitScreen(main, SubCategoryFragment.class, 2);
    }

    /** A search that finds nothing: locally the list stays as it was; the server's refusal is shown. */
    @Test
    public void searchesThatFindNothing() throws Exception {
        MainActivity main = home(USER, PASSWORD).get();
        awaitRows(main, 5);
        search(main, "caviar");
        await(() -> "No results: No product matches \"caviar\".".equals(toast()));
        awaitScreen(main, CategoryFragment.class, 5);
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));   // close

        clickRow(main, 0, R.id.llItem);
        awaitScreen(main, SubCategoryFragment.class, 2);
        clickRow(main, 0, R.id.llItem);
        awaitScreen(main, ProductFragment.class, 6);
        ProductFragment shown = (ProductFragment) content(main);
        ShadowToast.reset();
        search(main, "caviar");
        Thread.sleep(300);
        awaitScreen(main, ProductFragment.class, 6);
        assertTrue(shown == content(main));
        assertNull(toast());
    }

    /** Types into the action bar's search field (opening it first if it is closed) and presses search. */
    static void search(MainActivity main, String text) {
        boolean open = (main.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
        EditText query = open ? (EditText) main.getSupportActionBar().getCustomView().findViewById(R.id.edtSearch) : openSearch(main);
        query.setText(text);
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }
}
