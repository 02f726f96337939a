/*
 * Shows a shop's categories in a RecyclerView, loaded through CategoryService and reloaded by
 * pull-to-refresh only when the device is online. Two lists are kept: categoryEntities holds the
 * last full result, and currentEntities is what the adapter displays. initSearch empties the
 * displayed list and passes the query to SearchService, and endSearch copies the full list back.
 * newInstance keeps one shared static instance. One shop token gets a single-column list and all
 * others get a two-column grid spaced by GridSpacingItemDecoration.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.CategoryAdapter;
import com.dalvotro.mumtaz.callback.OnCategoryListService;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.CategoryService;
import com.dalvotro.mumtaz.service.SearchService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CategoryFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CategoryFragment extends Fragment implements OnCategoryListService {

    private RecyclerView recyclerView;
    /**
     * The last full load, kept so endSearch can restore the display after a search.
     */
    private List<CategoryEntity> categoryEntities = new ArrayList<>();
    /**
     * The list bound to the adapter; it is changed in place and never reassigned.
     */
    private List<CategoryEntity> currentEntities = new ArrayList<>();
    private CategoryAdapter adapter;

    private EditText edtSearch;
    private MenuItem mSearchAction;
    private boolean isSearchOpened = false;
    private SearchView searchView;
    private ProgressBar progressBar;

    private static Context context;

    private static CategoryFragment currentFragment;

    /**
     * After the first call, every call returns the same fragment; only the stored context is
     * replaced.
     */
    public static CategoryFragment newInstance(Context context1) {

        if (currentFragment == null) {
            currentFragment = new CategoryFragment();
        }
        // Only the application context is kept, so the static field holds no activity.
        context = context1.getApplicationContext();

        return currentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would not be called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is reused, with its share item hidden and its search item shown.
        MenuItem item = menu.findItem(R.id.menu_item_share);
        MenuItem item2 = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item2.setVisible(true);
    }

    //swipe layout
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Logger logger;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View inflateView = inflater.inflate(R.layout.fragment_category, container, false);


        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_view);

        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);

        mSwipeRefreshLayout = (SwipeRefreshLayout) inflateView.findViewById(R.id.swipeRefresh);

        logger = new Logger("RADIX_APP", getClass());
        logger.e(inflateView.getContext() + "context");

        // If no shop name is stored, the action-bar title falls back to "Category".
        if (Utils.getPrefString(inflateView.getContext(), "last_shop_name") != null) {
            logger.e("if");
            String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        } else {
            logger.e("else");
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Category");
        }

        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        // The activity's infobar is hidden here, the opposite of CartFragment, which shows it.
        infobar.setVisibility(View.GONE);


        // Both branches bind the adapter to currentEntities, so either constant value gives the
        // same adapter.
        if (Constants.PREF_CATEGORY_CLEAR.equals("false")) {
            adapter = new CategoryAdapter(currentEntities, inflateView.getContext());
        } else {
            adapter = new CategoryAdapter(currentEntities, inflateView.getContext());
        }
        // this shop shows its categories as a list, every other shop as a two-column grid
        if (Utils.getPrefString(inflateView.getContext(), "Shop-Token").equals("63432884518")) {
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(inflateView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

        }else{
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(),2);
            recyclerView.setLayoutManager(layoutManager);
            // The grid gets 2 dp of spacing converted to pixels, with outer edges included.
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

        }

        // When offline, nothing is loaded and no refresh listener is set here, so the list stays
        // empty.
        if (Utils.isInternetAvailable(getContext())) {

            setCategoryList();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    logger.e("inside refresh");
                    setCategoryList();
                    // The spinner stops right after the request is sent, not when the categories
                    // arrive.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        return inflateView;
    }

    /**
     * Both lists are emptied and the adapter is notified at once, so the grid shows empty until
     * onCategoryListServiceSuccess refills it.
     */
    private void setCategoryList() {
        currentEntities.clear();
        categoryEntities.clear();
        adapter.notifyDataSetChanged();
        CategoryService categoryService = new CategoryService();
        categoryService.getAll(this);
    }

    public void initSearch(String searchQuery) {
        logger.e("inside init Search");
        logger.e("searchQuery=" + searchQuery);
        currentEntities.clear();

        SearchService searchService = new SearchService();
        // SearchService receives the context and query but not this fragment, so none of this
        // class's callbacks is handed to the search.
        searchService.getSearch(getContext(), searchQuery);
        adapter.notifyDataSetChanged();


    }

    public void endSearch() {
        logger.e("inside endsearch in category");
        logger.e("inside endsearch categoryEntities==" + categoryEntities);
        currentEntities.clear();
        // The full result is copied into the displayed list rather than shared, so later clears of
        // one list leave the other intact.
        currentEntities.addAll(categoryEntities);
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
        // Stores the search menu item each time the menu is prepared.
        mSearchAction = menu.findItem(R.id.action_search);
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onCategoryListServiceSuccess(List<CategoryEntity> entities) {
        currentEntities.clear();
        categoryEntities.clear();
        logger.e("inside onCategoryListServiceSuccess");
        // Both lists get the same new entries, so any search results on display are replaced by
        // the full list.
        categoryEntities.addAll(entities);
        currentEntities.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCategoryListServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        // Status 0 only clears the lists and shows the message; any other code also opens
        // LoginActivity.
        if (response.getData_status_code() == 0) {
            currentEntities.clear();
            categoryEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
        } else {
            currentEntities.clear();
            categoryEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }

    }

    @Override
    public void onCategoryListServiceFailure() {
        if (!isAdded()) return;
        currentEntities.clear();
        categoryEntities.clear();
        adapter.notifyDataSetChanged();
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Converts dp to pixels using screen density and rounds the result; for example, 2 dp at
        // density 2.0 gives 4 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    /**
     * Adds spacing around each grid cell based on its column so that cells in every column end up
     * the same width.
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

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is taken from the adapter position, which assumes every item spans
            // exactly one column.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 4, column 0 gets left 4 and right 2 while column 1
                // gets left 2 and right 4, so outer edges are 4 and the middle gap is 2+2=4.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing; every row gets bottom spacing, so the gap
                // between rows is one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, with spanCount 2 and spacing 4, column 0 gets left 0 and right 2
                // and column 1 gets left 2 and right 0, so only the middle gap is 4.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Every row after the first gets top spacing, so the first row touches the top
                // edge.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
