/*
 * Shows the signed-in user's favourite products in a two-column grid and lets the list be filtered
 * by name. FavoriteService fills the grid through the OnFavoritesListService callbacks.
 * productEntities keeps the full result and currentEntities is the list given to the adapter.
 * Success copies the result into both lists, initSearch filters the first into the second, and
 * endSearch copies it back. The service is called when the view is created, on every resume and on
 * swipe-to-refresh. Both failure callbacks empty the grid, and a non-zero status code also opens
 * LoginActivity.
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvotro.mumtaz.adapter.ProductAdapter;
import com.dalvotro.mumtaz.callback.OnFavoritesListService;
import com.dalvotro.mumtaz.callback.ProductCallback;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.service.FavoriteService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteFragment extends Fragment implements OnFavoritesListService, ProductCallback {
    private GlobalState globalState;
    /**
     * Full, unfiltered result of the last successful load; initSearch and endSearch read from
     * here, so it must be filled before a search can match anything.
     */
    private List<ProductEntity> productEntities = new ArrayList<ProductEntity>();
    /**
     * List the ProductAdapter was built with; it stays the same object and is only changed through
     * clear/add/addAll followed by notifyDataSetChanged.
     */
    private List<ProductEntity> currentEntities = new ArrayList<ProductEntity>();
    private RecyclerView recyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Static, so the value set by newInstance(SubCategoryEntity) belongs to the class and outlives
     * any one fragment view.
     */
    private static SubCategoryEntity currentSubCategory;
    private ProgressBar progressBar;
    private ProductAdapter adapter;
    private Logger logger;
    /**
     * Shared instance handed out by both newInstance overloads; created on the first call and
     * reused afterwards.
     */
    private static FavoriteFragment currentFragment;
    private EditText edtSearch;
    private MenuItem mSearchAction;
    /**
     * Chooses the branch in handleMenuSearch: false opens the search bar, true closes it.
     */
    private boolean isSearchOpened = false;


    public FavoriteFragment() {
        // Required empty public constructor
    }


    /**
     * Every caller gets the same fragment object, so its lists, adapter and search state carry
     * over between uses.
     */
    public static FavoriteFragment newInstance() {
        if (null == currentFragment) currentFragment = new FavoriteFragment();
        return currentFragment;
    }

    /**
     * Stores subCategory even when the shared fragment already exists, then returns that instance.
     */
    public static FavoriteFragment newInstance(SubCategoryEntity subCategory) {
        currentSubCategory = subCategory;
        if (null == currentFragment) currentFragment = new FavoriteFragment();
        return currentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this the fragment's onCreateOptionsMenu and onPrepareOptionsMenu would not be
        // called.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever the fragment comes back to the foreground, for example on returning
        // from LoginActivity after a failed load.
        callFavoriteService();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // logger is first set here, so initSearch and the callbacks that log expect onCreateView
        // to have run.
        logger = new Logger("RADIX_APP", this.getClass());
        /*
        To inflate layout for this fragment
         */
        View view = inflater.inflate(R.layout.fragment_product, container, false);
        /*
        Get the last stored shop name
         */
        String shop_name = Utils.getPrefString(view.getContext(), "last_shop_name");
        /*
        Assign values to toolbar { main header }
         */
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);

        /*
        Assign values to info-header and retain style from XML
         */
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        // The info bar is part of the activity layout, not this fragment's view, so the changes
        // made here remain on the activity.
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setTitle("Favourites");
        /*
        Show and Pass progress bar to Utils
         */
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        /*
        Swipe layout is used to re-fetch list data
         */
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        /*
        Get GlobalState Instance GlobalState Instance is set using Application class to store global values
         */
        globalState = (GlobalState) getActivity().getApplicationContext();
        /*
        Pass Recycler view id to view object
         */
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        /*
        Set and notify Adapter
         */
        currentEntities.clear();
        // The list is cleared first so a reused fragment does not briefly show the previous items
        // before the new load arrives.
        adapter = new ProductAdapter(currentEntities, view.getContext());
        // The column count 2 here must match the spanCount passed to GridSpacingItemDecoration, or
        // the spacing is computed for the wrong columns.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mLayoutManager);
        // dpToPx(2) turns 2 dp into pixels; at density 3.0 that is 6 px between and around the
        // cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        /*
        calling favorite service every time the fragment view is created
         */
        callFavoriteService();

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        logger.e("inside refresh");
                        callFavoriteService();
                        // Stops the spinner as soon as the request is started; the grid itself
                        // updates later through the service callbacks.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        return view;
    }

    /*
    Clear the loaded list and load the favorites from the service
    */
    private void callFavoriteService() {

        /*
        If the session is the guest session "DalvoTro" show toast msg and prompt to register / login
         */
        if (Utils.getPrefString(getContext(), "User-Session").equals("DalvoTro")) {
            // Guest path: only a toast is shown and neither list is touched, so the grid keeps
            // what it already shows.
            Utils.showShortToast(getContext(), "Please Login / Register to use these features");
        } else {
            // Only the full list is cleared here; the grid keeps showing currentEntities until a
            // callback replaces it, and a search in between matches nothing.
            productEntities.clear();
            FavoriteService favoriteService = new FavoriteService();
            // Results come back to this fragment through onFavoritesListServiceSuccess or one of
            // the two onFavoritesListServiceFailure overloads.
            favoriteService.getAll(this);
        }

    }

    /**
     * Only product names are lowercased, so the query must already be lowercase: "rose" matches
     * "Red Rose" but "Rose" does not. An empty query matches every product.
     */
    public void initSearch(String searchQuery) {
        logger.e("inside init Search");
        logger.e("searchQuery=" + searchQuery);
        currentEntities.clear();
        for (ProductEntity productEntity : productEntities) {
            if (productEntity.getName().toLowerCase().contains(searchQuery)) {
                currentEntities.add(productEntity);
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the full list back into the grid, discarding the filter.
     */
    public void endSearch() {
        currentEntities.clear();
        currentEntities.addAll(productEntities);
        adapter.notifyDataSetChanged();
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Keeps the search item so handleMenuSearch can swap its icon; it is looked up again each
        // time the menu is prepared.
        mSearchAction = menu.findItem(R.id.action_search);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem mShareItem = menu.findItem(R.id.menu_item_share);
        MenuItem mSearchItem = menu.findItem(R.id.action_search);
        // Both the share and the search item are hidden in this fragment's menu.
        mShareItem.setVisible(false);
        mSearchItem.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The search item toggles the search bar, and every other item goes to the default
        // handling.
        switch (item.getItemId()) {
            case R.id.action_search:
                handleMenuSearch();
                result= true;
                break;
            default:
                result= super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void handleMenuSearch() {
        ActionBar action = ((AppCompatActivity) getActivity()).getSupportActionBar(); //get the actionbar
        // The close branch uses edtSearch from an earlier open and mSearchAction from
        // onPrepareOptionsMenu.
        if (isSearchOpened) { //test if the search is open
            action.setDisplayShowCustomEnabled(false); //disable a custom view inside the actionbar
            action.setDisplayShowTitleEnabled(true); //show the title in the action bar
            //hides the keyboard
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            //add the search icon in the action bar
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
            isSearchOpened = false;
        } else { //open the search entry
            action.setDisplayShowCustomEnabled(true); //enable it to display a custom view in the action bar.
            // search_bar is inflated again on every open, so edtSearch is reassigned and its
            // listener is attached again each time.
            action.setCustomView(R.layout.search_bar);
            action.setDisplayShowTitleEnabled(false); //hide the title
            edtSearch = (EditText) action.getCustomView().findViewById(R.id.edtSearch); //the text editor
            //this is a listener to do a search when the user clicks on search button
            edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Only the keyboard's search action is consumed; other actions return false
                    // and get the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        doSearch();
                        return true;
                    }
                    return false;
                }
            });
            edtSearch.requestFocus();

            //open the keyboard focused in the edtSearch
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);

            //add the close icon
            mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_remove_circle));
            isSearchOpened = true;
        }
    }

    private void doSearch() {
    }

    @Override
    public void onFavoritesListServiceSuccess(List<ProductEntity> productEntities) {
        // The parameter shadows the field, hence this.productEntities. Both lists are replaced
        // with the new items, so any active filter is dropped and the grid shows the full list.
        currentEntities.clear();
        this.productEntities.clear();
        this.productEntities.addAll(productEntities);
        currentEntities.addAll(productEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFavoritesListServiceFailure(ServiceResponse serviceResponse) {
        // Returns when the fragment is no longer attached, where getContext and startActivity
        // cannot be used; the lists are then left as they were.
        if (!isAdded()) return;
        // Status code 0 only empties the grid and shows a toast; any other code also opens
        // LoginActivity. The toast text is the title and description joined with no separator.
        if (serviceResponse.getData_status_code() == 0) {
            currentEntities.clear();
            this.productEntities.clear();
            adapter.notifyDataSetChanged();
            logger.e("onFavoritesListServiceFailure");
            Utils.showShortToast(getContext(), serviceResponse.getData_status_title() + serviceResponse.getData_status_desc());
        } else {
            currentEntities.clear();
            this.productEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), serviceResponse.getData_status_title() + serviceResponse.getData_status_desc());
            Intent i = new Intent(getContext(), LoginActivity.class);
            startActivity(i);
        }
    }

    @Override
    public void onFavoritesListServiceFailure() {
        if (!isAdded()) return;
        currentEntities.clear();
        this.productEntities.clear();
        adapter.notifyDataSetChanged();
        logger.e("onFavoritesListServiceFailure");
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    @Override
    public void onProductItemSelected(ProductEntity selectedProduct) {
        logger.e("Inside On product Item selected service");
    }

    /**
     * Scales by the display density and rounds; 2 dp at density 1.5 is 3.0, giving 3 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * RecyclerView item decoration - give equal margin around grid item
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        /**
         * With includeEdge, spanCount 2 and spacing 6: column 0 gets left 6 and right 3, column 1
         * gets left 3 and right 6. The outer edges get 6 and the gap between columns is 3+3=6.
         * Integer division keeps this even for odd spacing: with 5, the lefts are 5 and 3 and the
         * rights are 2 and 5. Without includeEdge, column 0 gets 0/3 and column 1 gets 3/0, and
         * only rows after the first get a top offset.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // While an item is being removed this can be RecyclerView.NO_POSITION (-1), and in
            // Java -1 % spanCount is -1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
