/*
 * Lists a category's or sub-category's products in a two-column grid, loading a first page with
 * ProductService.getAll and later pages with getAll_batch as the user scrolls near the end. The
 * newInstance overloads write their arguments into static fields that onCreateView and the request
 * helpers read later; the overload taking a product list sets the search flag, and onCreateView
 * then shows that list with no request. Loaded products go into productEntities and the
 * adapter-bound currentEntities, while GlobalState keeps the category choice and product list.
 * Paging is gated by more_items and is_loading: the scroll listener sets is_loading and the batch
 * callbacks clear it.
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
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.ProductAdapter;
import com.dalvotro.mumtaz.callback.OnProductListBatchService;
import com.dalvotro.mumtaz.callback.OnProductListService;
import com.dalvotro.mumtaz.callback.SearchCallback;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.service.ProductService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment implements OnProductListService,OnProductListBatchService{
    /**
     * Every product loaded for the current listing, first page plus each appended batch; its size
     * is the offset sent with the next batch request.
     */
    private List<ProductEntity> productEntities = new ArrayList<>();
    private static SubCategoryEntity currentSubCategory;
    private static ProductFragment currentFragment;
    private RecyclerView recyclerView;
    private static ProductEntity currentProduct;
    private static OfferCategoryEntity currentOfferCategory;
    private static String subcatflag;
    private Logger logger;
    /**
     * Static and shared by every instance: the results passed to newInstance(List, int), shown by
     * onCreateView on the search path and refilled by endSearch.
     */
    private static List<ProductEntity> currentProductEntities = new ArrayList<>();
    /**
     * The list the normal-path adapter draws; filled alongside productEntities and emptied by
     * initSearch.
     */
    private List<ProductEntity> currentEntities = new ArrayList<>();
    private ProductAdapter adapter;
    private GlobalState globalState;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar progressBar;
    private ProgressBar loadingmore;
    private EditText edtSearch;
    private static Menu menu1;
    private static MenuItem mSearchAction;
    private static MenuItem mSearchClose;
    /**
     * search picks the search-result path in onCreateView and is reset there once used;
     * search_status decides whether onPrepareOptionsMenu shows the search-close item.
     */
    private static boolean search = false;
    private static boolean search_flag = false;
    private static boolean search_status = false;
    private boolean isSearchOpened = false;
    private static CategoryEntity currentCategory;
    private static int i = 0;
    /**
     * Cleared when a page comes back with fewer than 50 products or a batch fails, which stops the
     * scroll listener from asking for more.
     */
    private boolean more_items=true;
    /**
     * Adds up the sizes of first pages received; batches do not add to it.
     */
    private int product_count = 0;
    /**
     * Static, so one pending batch blocks paging in every instance until a batch callback resets
     * it.
     */
    private static boolean is_loading = false;
    /**
     * Application context kept by the five-argument newInstance in place of the caller's context.
     */
    private static Context context;

    public ProductFragment() {
    }

    /**
     * Stores the sub-category, which setProductValues and loadnextitems prefer over the category,
     * and returns the cached instance. The search flag is left as it was.
     */
    public static ProductFragment newInstance(SubCategoryEntity entity,int j ) {
        i=j;
        search_status = false;
        currentSubCategory = entity;
        Log.e("ProductFragment" , "currentSubcategory=" +currentSubCategory);
        if (currentFragment == null) {
            currentFragment = new ProductFragment();
        }
        return currentFragment;
    }
    /**
     * Resets both search flags and stores the category before returning the cached instance.
     * currentSubCategory keeps any earlier value, and the request helpers use it whenever it is
     * non-null.
     */
    public static ProductFragment newInstance(CategoryEntity categoryEntity) {
        search_status = false;
        search = false;
        currentCategory = categoryEntity;
        if (currentFragment == null) {
            currentFragment = new ProductFragment();
        }
        return currentFragment;
    }
    /**
     * Unlike the other overloads, returns a fresh fragment each time and leaves the cached one
     * untouched. A null subCategory makes the requests use the category with sub-category id "0".
     */
    public static ProductFragment newInstance(Context context1, String flag,CategoryEntity entity,SubCategoryEntity subCategory,int k) {
        ProductFragment fragment = new ProductFragment();
        if (fragment == null) {
            currentFragment = new ProductFragment();
            subcatflag = flag;
        }
        search_status = false;
        i=k;
        Log.e("Cart Listing" , "context1"+context1);
        context = context1.getApplicationContext();
        currentCategory = entity;
        currentSubCategory = subCategory;
        return fragment;

    }

    /**
     * Copies the given results into the shared static list, so later adds or removes on the
     * caller's list do not show here, and makes a new instance that also becomes the cached one.
     */
    public static ProductFragment newInstance(List<ProductEntity> entity,int f1) {
        search = true;
        search_status = true;
        i=f1;
        currentProductEntities.clear();
        currentProductEntities.addAll(entity);
        Log.e("ProductFragment" , "currentproduct=" +currentProductEntities);
        currentFragment = new ProductFragment();
        return currentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setHasOptionsMenu makes the host call this fragment's menu callbacks.
        setHasOptionsMenu(true);
        logger = new Logger("RADIX_APP", getClass());
        super.onCreate(savedInstanceState);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the main menu into the host menu, then hides share and shows search.
        inflater.inflate(R.menu.main,menu);
        MenuItem mShareItem = menu.findItem(R.id.menu_item_share);
        MenuItem mSearchItem = menu.findItem(R.id.action_search);
        mShareItem.setVisible(false);
        mSearchItem.setVisible(true);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The search item only logs and consumes the click.
            case R.id.action_search:
                logger.e("search Item clicked");
                return true;
            case R.id.action_search_close:
                // The close item is consumed only while search is true, resetting both flags;
                // otherwise the host handles it.
                if(search) {
                    search_status = false;
                    search = false; //set it back to original state
                    return true;
                }
                return super.onOptionsItemSelected(item);
            default:

                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logger = new Logger("RADIX_APP", getClass());
        View rootView = inflater.inflate(R.layout.fragment_product, container, false);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        loadingmore = (ProgressBar) rootView.findViewById(R.id.loadingmore);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        // The title is the last shop name saved in preferences.
        String shop_name = Utils.getPrefString(rootView.getContext(),"last_shop_name");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        globalState = (GlobalState) getActivity().getApplicationContext();
        // The info bar lives in the activity layout, so it is looked up through getActivity and
        // made visible for this fragment.
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_TitleText);
        infobar.setVisibility(View.VISIBLE);
        if(search) {
            infobar.setTitle("Sub Category > Products");
        }
        else {
            infobar.setTitle(Constants.SELECTED_PROD+ " > Products");
        }
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        final GridLayoutManager mlayout  = new GridLayoutManager(rootView.getContext(), 2);
        recyclerView.setLayoutManager(mlayout);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(2, dpToPx(2), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // On a fresh instance adapter is still null here, and on a reused one it is the previous
        // view's; both branches below set a new adapter.
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                logger.e("load more item count"+mlayout.getItemCount());
                logger.e("load more last visible"+mlayout.findLastVisibleItemPosition());
                logger.e("inside on more"+more_items);
                logger.e("load more isloading"+is_loading);
                // Loading fires once the last visible position is five or fewer before the end,
                // so a fling past it counts too. With 50 items that is position 45 on.
                if (!is_loading && more_items == true) {
                    if (mlayout.getItemCount()-5 <= mlayout.findLastVisibleItemPosition()) {
                        // Set before the request so later scroll events skip this block until a
                        // batch callback clears it, which keeps one batch pending at a time.
                        is_loading = true;
                        logger.e("load more items"+productEntities.size());
                        // The offset is the number of products held: after a first page of 50 the
                        // request asks from item 50.
                        loadnextitems(productEntities.size());
                    }
                }
                // The bottom spinner appears only while a batch is pending and the very last cell
                // is visible.
                if (is_loading && more_items == true) {
                    if (mlayout.getItemCount()-1 == mlayout.findLastVisibleItemPosition()) {
                        loadingmore.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
            logger.e("search==" + search);
            // Search path: no request is made, no refresh listener is set and no batch is paged in.
            // The host context must implement SearchCallback, or the cast throws.
            if(search) {
            logger.e("inside if from search");
            // Search results are one fixed list, so paging is turned off for them.
            more_items = false;
            adapter = new ProductAdapter(currentProductEntities, rootView.getContext());
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Reset at once so the next view creation takes the normal path unless
            // newInstance(List, int) runs again.
            search = false;
                SearchCallback callback = (SearchCallback)rootView.getContext();
                callback.SearchCallback();

        }
        else{
                // The cached instance may build its view again, so old rows are dropped before the
                // adapter is rebound.
                currentEntities.clear();
                logger.e("inside else from normal product list");
                adapter = new ProductAdapter(currentEntities, rootView.getContext());
                recyclerView.setAdapter(adapter);
                // Sends the first-page request; the refresh listener below repeats it.
                setProductValues();
                mSwipeRefreshLayout.setOnRefreshListener(
                        new SwipeRefreshLayout.OnRefreshListener() {
                            @Override
                            public void onRefresh() {
                                logger.e("inside refresh");
                                setProductValues();
                                // The spinner is hidden right after the request goes out; the
                                // success callback later replaces both lists.
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
                        }
                );
        }
        return rootView;
    }
    /**
     * Requests the first page: with a stored sub-category it sends GlobalState's category id and
     * the sub-category's id, otherwise the category's id and "0". Only productEntities is emptied
     * here; shown rows stay until onProductListServiceSuccess replaces them. currentCategory must
     * be non-null when no sub-category is stored.
     */
    private void setProductValues()
    {
        productEntities.clear();
        globalState.setCurrentCategoryEntity(currentCategory);
        logger.e("current inside setproductvalues");
        logger.e("current sub category"+ currentSubCategory);
        logger.e("current categoryid"+ globalState.getCurrentCategoryId());
        ProductService service = new ProductService();
        // Stays shown until a first-page callback hides it.
        loadingmore.setVisibility(View.VISIBLE);
        if(currentSubCategory != null) {
            logger.e("currentSubCategory.getId()="+currentSubCategory.getId());
            globalState.setCurrentSubCategoryId(String.valueOf(currentSubCategory.getId()));
            globalState.setSubCategoryEntity(currentSubCategory);
            service.getAll(this, globalState.getCurrentCategoryId(), String.valueOf(currentSubCategory.getId()));
            adapter.notifyDataSetChanged();
        }
        else {
            logger.e("current category");
            logger.e("current category id"+currentCategory.getId());
            service.getAll(this, currentCategory.getId(),"0");

        }
    }
    /**
     * Requests the batch starting at lastitem with the same category choice as setProductValues.
     * Nothing is cleared, since the batch callback appends, and the spinner is left to the scroll
     * listener.
     */
    private void loadnextitems(int lastitem)
    {
        globalState.setCurrentCategoryEntity(currentCategory);
        logger.e("current inside setproductvalues");
        logger.e("current sub category"+ currentSubCategory);
        logger.e("current categoryid"+ globalState.getCurrentCategoryId());
        ProductService service = new ProductService();
        if(currentSubCategory != null) {
            logger.e("currentSubCategory.getId()="+currentSubCategory.getId());
            globalState.setCurrentSubCategoryId(String.valueOf(currentSubCategory.getId()));
            globalState.setSubCategoryEntity(currentSubCategory);
            service.getAll_batch(this, globalState.getCurrentCategoryId(), String.valueOf(currentSubCategory.getId()),lastitem);
            adapter.notifyDataSetChanged();
        }
        else {
            logger.e("current category");
            logger.e("current category id"+currentCategory.getId());
            service.getAll_batch(this, currentCategory.getId(),"0",lastitem);
        }
    }
    /**
     * Empties the shown list and redraws; the query is only logged, and productEntities is left as
     * it was.
     */
    public void initSearch(String searchQuery) {
        logger.e("inside init Search");
        logger.e("searchQuery=" + searchQuery);
        currentEntities.clear();
       logger.e("inside Search service");
        adapter.notifyDataSetChanged();
    }
    /**
     * Uses mSearchClose, which onPrepareOptionsMenu sets, so it must run after the menu has been
     * prepared. Both the static search list and the shown list are refilled from GlobalState's
     * product list.
     */
    public void endSearch() {

        mSearchClose.setVisible(false);
        currentEntities.clear();
        currentProductEntities.clear();
        currentProductEntities.addAll(globalState.getProductList());
        currentEntities.addAll(globalState.getProductList());
        adapter.notifyDataSetChanged();
    }


    public void onButtonPressed(Uri uri) {

    }

    /**
     * Runs each time the menu is prepared: keeps both items in static fields for endSearch and
     * shows the close item only while search_status is true.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        mSearchAction = menu.findItem(R.id.action_search);
        mSearchClose = menu.findItem(R.id.action_search_close);
        logger.e("search_status"+search_status);
        logger.e("search"+search);
        if(search_status){
            logger.e("ping searchstatus true");
            mSearchClose.setVisible(true);
        }
        else{
            logger.e("ping searchstatus false");
            mSearchClose.setVisible(false);
        }

        super.onPrepareOptionsMenu(menu);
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
    public void onProductListServiceSuccess(List<ProductEntity> productEntityList) {
        currentEntities.clear();
        productEntities.clear();
        logger.e("inside onProductListServiceSuccess");
        productEntities.addAll(productEntityList);
        currentEntities.addAll(productEntityList);
        logger.e("inside on" + productEntities.size());
        product_count = product_count + productEntities.size();
        globalState.setProductList(productEntityList);
        adapter.notifyDataSetChanged();
            // As with the batches, a first page shorter than 50 is the whole list.
            more_items = productEntityList.size() >= 50;
            loadingmore.setVisibility(View.GONE);
    }

    @Override
    public void onProductListServiceFailure(ServiceResponse serviceResponse) {
        if (!isAdded()) return;
        if (serviceResponse.getData_status_code() == 0) {
            currentEntities.clear();
            productEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(),serviceResponse.getData_status_title()  + serviceResponse.getData_status_desc());
        }
        else{
            currentEntities.clear();
            productEntities.clear();
            adapter.notifyDataSetChanged();
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
            loadingmore.setVisibility(View.GONE);
    }

    @Override
    public void onProductListServiceFailure() {
        if (!isAdded()) return;
        Utils.showShortToast(getContext(),getString(R.string.service_unavailable));
            loadingmore.setVisibility(View.GONE);
    }

    @Override
    public void onProductListBatchServiceSuccess(List<ProductEntity> productEntityList) {
        logger.e("inside on entities" + productEntityList.size());
        logger.e("inside onProductListBatchServiceSuccess");
        productEntities.addAll(productEntityList);
        currentEntities.addAll(productEntityList);
        logger.e("inside on batch load" + productEntities.size());
        // The stored list becomes a copy of every batch held so far, so a local search and
        // endSearch see all of them.
        globalState.setProductList(new ArrayList<>(productEntities));
        adapter.notifyDataSetChanged();
        logger.e("inside on before batch more" + more_items);
        if(productEntityList.size() < 50)
        {
            more_items = false;
        }
        else{
            more_items = true;
        }
        logger.e("inside on batch more" + more_items);
        // Clearing this lets the scroll listener send the next batch.
        is_loading =false;
            loadingmore.setVisibility(View.GONE);
    }

    @Override
    public void onProductListBatchServiceFailure(ServiceResponse serviceResponse) {
        if (serviceResponse.getData_status_code() == 0) {
            adapter.notifyDataSetChanged();
            // Code 0 stops paging. Other codes open LoginActivity while the screen is shown, and
            // leave paging enabled.
            more_items = false;
        }
        else if (isAdded()) {
            adapter.notifyDataSetChanged();
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
        // Cleared in both branches, so scrolling can ask again whenever more_items is still true.
        is_loading =false;
            loadingmore.setVisibility(View.GONE);
    }

    @Override
    public void onProductListBatchServiceFailure() {
        more_items = false;
        is_loading =false;
            loadingmore.setVisibility(View.GONE);
    }

    /**
     * Rounds the dp value to whole pixels: 2 dp becomes 4 px at density 2.0.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }


    /**
     * Offsets each cell by its column: with includeEdge the outer edges get the full spacing and
     * inner gaps are split between neighbours, otherwise only gaps between cells are spaced.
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
                // With spanCount 2 and spacing 4, column 0 gets left 4 and right 2, column 1 left
                // 2 and right 4, so each gap totals 4.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Top spacing for the first row only; bottom spacing on every row.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges and with spacing 4, column 0 gets left 0 and right 2, column 1
                // left 2 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Rows after the first get top spacing, so there is none above the grid.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
