/*
 * Shows the offer categories for the last chosen shop as a two-column grid and reloads them on
 * pull-to-refresh. onCreateView builds the views and an adapter over currentEntities, then asks
 * CategoryService for all offers with this fragment as the callback. The success callback refills
 * that same list and redraws the grid; the failure callbacks clear it or only show a toast.
 * newInstance hands out one shared instance, so the list fields outlive each view, and the inner
 * decoration sets the gaps between grid cells.
 */
package com.dalvotro.mumtaz;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.OfferCategoryAdapter;
import com.dalvotro.mumtaz.callback.OnOfferCategoryListService;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.CategoryService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class OfferCategoryFragment extends Fragment implements OnOfferCategoryListService {

    private  SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private Logger logger;
    private List<OfferCategoryEntity> categoryEntities = new ArrayList<>();
    private List<OfferCategoryEntity> currentEntities = new ArrayList<>();
    private OfferCategoryAdapter adapter;
    /**
     * Set on the first newInstance call and returned by every later call.
     */
    private static OfferCategoryFragment currentFragment;

    public static OfferCategoryFragment newInstance() {
        if(currentFragment == null){
            currentFragment = new OfferCategoryFragment();
        }

        return currentFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The shared main menu is inflated and its share and search items are hidden on this
        // screen.
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        MenuItem item2 = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item2.setVisible(false);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_category, container, false);
        /** Apply the value to the App Bar */
        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(shop_name);

        /** Information regarding the particular toolbar view is set here **/
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitle("Offers");

        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflateView.findViewById(R.id.swipeRefresh);

        logger = new Logger("RADIX_APP", getClass());
        // The fragment instance is reused across view rebuilds, so the old entries are dropped
        // before the new adapter is built over this list.
        currentEntities.clear();
        adapter = new OfferCategoryAdapter(currentEntities, inflateView.getContext());

        /** Grid view recycler view settings*/
        RecyclerView.LayoutManager mlayout = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(mlayout);
        // The spacing is 2dp converted to pixels, and edges are included, so the outer margins
        // match the inner gaps.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        setOfferCategoryList();

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logger.e("inside refresh");
                setOfferCategoryList();
                // The spinner is turned off as soon as getAllOffer returns, not when a callback
                // reports the result.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        return  inflateView;
    }



    /**
     * categoryEntities is emptied before each request; currentEntities is emptied only once a
     * callback runs.
     */
    private void setOfferCategoryList(){
        categoryEntities.clear();
        CategoryService service = new CategoryService();
        service.getAllOffer(this);
    }

    @Override
    public void onOfferCategoryListServiceSuccess(List<OfferCategoryEntity> entities) {
        // The list given to the adapter is refilled in place, so notifyDataSetChanged shows the
        // new entries.
        currentEntities.clear();
        logger.e("inside onCategoryListServiceSuccess");
        categoryEntities.addAll(entities);
        currentEntities.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onOfferCategoryListServiceFailure(ServiceResponse response) {
        // getContext and getString need the fragment to be attached, so a late reply after the
        // fragment is detached is ignored.
        if (!isAdded()) return;
        // Every failure while the screen is shown clears both lists and shows title plus
        // description with no separator. Any nonzero code also opens the login screen.
        if(response.getData_status_code() == 0){
            currentEntities.clear();
            categoryEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
        }else {
            currentEntities.clear();
            categoryEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onOfferCategoryListServiceFailure() {
        // Failure without a response only shows a toast and leaves the current grid as it is.
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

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
            // column is the index within the row. With spanCount 2, positions 0,2,4 are column 0
            // and positions 1,3,5 are column 1.
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked example, spacing 4 and spanCount 2. Column 0 gets left 4 and right 2, and
                // column 1 gets left 2 and right 4. Outer edges get 4 and the middle gap is 2+2=4.
                // With odd spacing 3, integer division gives 3/1 and 2/3, and the middle gap is
                // still 3.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                // Only the first row gets top space; every row gets bottom space, so rows are
                // separated by one spacing.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, column 0 gets left 0 and column 1 gets right 0, so only the inner
                // gaps hold spacing. Top space starts from the second row.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    private int dpToPx(int dp) {
        Resources r = getResources();
        // Scales by screen density and rounds. For example, 2dp at density 1.5 gives 3.0, which
        // rounds to 3px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

}
