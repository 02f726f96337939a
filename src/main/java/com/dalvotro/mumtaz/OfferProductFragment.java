/*
 * Shows products on offer for one category in a two-column grid and lets a caller filter them by
 * name. The newInstance overloads put their arguments in static fields and hand back one shared
 * instance; onCreateView reads the stored category id and asks OfferService for the products, with
 * this fragment as the callback. A success callback fills two lists: productEntities holds
 * everything received, while currentEntities is what the adapter draws, so initSearch and
 * endSearch only rewrite currentEntities from productEntities. The failure callback that gets a
 * ServiceResponse empties both lists and shows a toast, and a non-zero status code also opens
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.OfferProductAdapter;
import com.dalvotro.mumtaz.callback.OnOfferServiceCallback;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.OfferProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.service.OfferService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class OfferProductFragment extends Fragment implements OnOfferServiceCallback {
    /**
     * Every product from the last successful response; initSearch filters it and endSearch copies
     * it back.
     */
    private List<OfferProductEntity> productEntities = new ArrayList<>();
    /**
     * Static, so the values set by newInstance outlive any one instance and are shared by every
     * OfferProductFragment.
     */
    private static OfferCategoryEntity currentOfferCategory;
    private static SubCategoryEntity currentSubCategory;
    private static OfferProductFragment currentFragment;
    /**
     * Set by the two-argument newInstance and read in onCreateView and on pull-to-refresh as the
     * id sent to OfferService; null if that overload was never called.
     */
    private static String currentCategoryId;
    private Logger logger;
    /**
     * A filtered view of productEntities during a search, or all of it otherwise.
     */
    private List<OfferProductEntity> currentEntities = new ArrayList<>();
    private RecyclerView recyclerView;
    private OfferProductAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    public OfferProductFragment() {
    }

    /**
     * Creates the shared instance on the first call and returns it on later ones; static arguments
     * set by earlier calls stay in place.
     */
    public static OfferProductFragment newInstance() {
        if (currentFragment == null) {
            currentFragment = new OfferProductFragment();
        }
        return currentFragment;
    }
    /**
     * Stores the category and id before returning the shared instance. Because the instance is
     * reused, the new id only takes effect when onCreateView runs again and sends the request.
     */
    public static OfferProductFragment newInstance(OfferCategoryEntity entity, String id) {
        currentOfferCategory = entity;
        currentCategoryId = id;
        Log.e("OfferProductFragment" , "currentOffercategory=" +currentOfferCategory);
        if (currentFragment == null) {
            currentFragment = new OfferProductFragment();
        }
        return currentFragment;
    }
    /**
     * Stores the sub-category in a static field and returns the shared instance; the category id
     * from earlier calls is kept.
     */
    public static OfferProductFragment newInstance(SubCategoryEntity entity) {
        currentSubCategory = entity;
        if (currentFragment == null) {
            currentFragment = new OfferProductFragment();
        }
        return currentFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this flag the host would not call onCreateOptionsMenu, and the share and search
        // items would stay visible.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offer_product, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Products on Offer");
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        // Creates the logger, which the refresh listener, initSearch and the failure callbacks
        // use, so it must run before any of them.
        initValues();
        // The shared instance can build its view more than once, so rows from a previous view are
        // dropped before the new adapter is made.
        currentEntities.clear();
        // The adapter is bound to currentEntities, the shown list. The callbacks refill it in place,
        // so notifyDataSetChanged is enough and the adapter is not replaced.
        adapter = new OfferProductAdapter(currentEntities, rootView.getContext());
        RecyclerView.LayoutManager mlayout = new GridLayoutManager(rootView.getContext(), 2);
        recyclerView.setLayoutManager(mlayout);
        // Spacing is 2 dp converted to pixels and is applied on the outer edges too.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Sends the request with the stored id; the grid stays empty until onOfferServiceSuccess
        // fills it.
        callOfferService(currentCategoryId);
        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        logger.e("inside refresh");
                        callOfferService(currentCategoryId);
                        // The spinner is hidden as soon as the request is sent, not when the
                        // callback arrives.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        return rootView;
    }
    private void initValues()
    {
        logger = new Logger("RADIX_APP", getClass());
    }
    /**
     * The full list is emptied before the request; the shown list stays until a callback arrives.
     */
    private void callOfferService(String id)
    {
        productEntities.clear();
        OfferService offerService = new OfferService();
        offerService.getAll(this, id);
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
    /**
     * Matches the name and the query without regard to case. An empty query matches every product.
     */
    public void initSearch(String searchQuery) {
        logger.e("inside init Search");
        logger.e("searchQuery=" + searchQuery);
        currentEntities.clear();
        // Walks the full list in order, so matches keep their received order; for the query "ric"
        // a product named "Brown Rice" is kept.
        for(OfferProductEntity productEntity : productEntities) {
            // Both the product name and searchQuery are dereferenced here, so neither may be null.
            if(productEntity.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                currentEntities.add(productEntity);
            }
        }
        adapter.notifyDataSetChanged();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        item.setVisible(false);
        MenuItem item1= menu.findItem(R.id.action_search);
        item1.setVisible(false);
    }
    /**
     * Ends a search by copying the full list back into the shown list, in received order.
     */
    public void endSearch() {
        currentEntities.clear();
        currentEntities.addAll(productEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOfferServiceSuccess(List<OfferProductEntity> offerProductEntities) {
        productEntities.clear();
        currentEntities.clear();
        productEntities.addAll(offerProductEntities);
        currentEntities.addAll(offerProductEntities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOfferServiceFailure(ServiceResponse serviceResponse) {
        // getContext and startActivity need an attached fragment, so a response that arrives after
        // detach is ignored.
        if (!isAdded()) return;
        // Status code 0 only clears the grid and shows the title and description joined together;
        // any other code does the same and then opens LoginActivity.
        if (serviceResponse.getData_status_code() == 0) {
            productEntities.clear();
            currentEntities.clear();
            adapter.notifyDataSetChanged();
            logger.e("onOfferServiceFailure ");
            Utils.showShortToast(getContext(),serviceResponse.getData_status_title()  + serviceResponse.getData_status_desc());
        }
        else{
            productEntities.clear();
            currentEntities.clear();
            adapter.notifyDataSetChanged();
            logger.e("onOfferServiceFailure ");
            Utils.showShortToast(getContext(), serviceResponse.getData_status_title() + serviceResponse.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }

    }

    @Override
    public void onOfferServiceFailure() {
        if (!isAdded()) return;
        logger.e("onOfferServiceFailure");
        Utils.showShortToast(getContext(),getString(R.string.service_unavailable));
    }
    /**
     * Converts density-independent pixels to whole pixels for this screen; 2 dp becomes 4 px at
     * density 2.0 and 3 px at density 1.5.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Adds spacing around each grid cell based on its column. With includeEdge the outer edges get
     * the full spacing and each inner gap is split between two neighbours; without it only the
     * gaps between cells get spacing.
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
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 2 and spacing 4: column 0 gets left 4, right 2; column 1 gets
                // left 2, right 4, so the middle gap is 2 + 2 = 4 and both outer edges are 4.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                // Integer division truncates, yet neighbours still sum to spacing: with spacing 3,
                // column 0 right is 3 / 2 = 1 and column 1 left is 3 - 1 = 2.
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets top spacing while every row gets bottom spacing, so each
                // gap between rows is counted once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // No outer edge: with spanCount 2 and spacing 4, column 0 gets left 0, right 2 and
                // column 1 gets left 2, right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Top spacing goes on every row but the first, which leaves none above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }


    }
}
