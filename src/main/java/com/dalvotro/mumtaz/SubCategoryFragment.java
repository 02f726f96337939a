/*
 * Shows the sub-categories of the current category in a two-column grid. A single static instance
 * and a static current category outlive the views. newInstance sets them, and onCreateView
 * publishes the category to GlobalState and starts the load. Each successful load is kept twice:
 * subCategoryEntities holds the full result, and currentEntities is the list the adapter shows.
 * That split lets endSearch restore the display without a new request. Both failure callbacks
 * empty the two lists.
 */
package com.dalvotro.mumtaz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.SubCategoryAdapter;
import com.dalvotro.mumtaz.callback.OnSubCategoryListService;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.service.CategoryService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sub-categories of one category. A tap reaches MainActivity.onSubCategoryItemSelected
 * through SubCategoryAdapter.
 */
public class SubCategoryFragment extends Fragment implements OnSubCategoryListService {

    private RecyclerView recyclerView;
    /**
     * This is the full result of the last successful load; endSearch copies it back into
     * currentEntities.
     */
    private List<SubCategoryEntity> subCategoryEntities = new ArrayList<>();
    /**
     * The adapter is built on this list, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<SubCategoryEntity> currentEntities = new ArrayList<>();
    private SubCategoryAdapter adapter;
    private ProgressBar progressBar;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Logger logger = new Logger("RADIX_APP", getClass());

    /**
     * Static, so it outlives fragment views; it is replaced only when newInstance gets a non-null
     * entity and is null until the first one.
     */
    private static CategoryEntity currentCategory;

    /**
     * This is the single shared instance returned by every newInstance call.
     */
    private static SubCategoryFragment currentFragment;

    /**
     * Returns the same static instance once one exists, so endSearch can run right after the
     * commit that shows it. A null category (clearSearch) keeps the category shown last.
     */
    public static SubCategoryFragment newInstance(CategoryEntity entity) {

        if (currentFragment == null) {
            currentFragment = new SubCategoryFragment();
        }
        if (entity != null) {
            currentCategory = entity;
        }
        return currentFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is never invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.menu_item_share);
        MenuItem item2 = menu.findItem(R.id.action_search);
        // On this screen the share item is hidden and the search item is shown.
        item.setVisible(false);
        item2.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View inflateView = inflater.inflate(R.layout.fragment_category, container, false);

        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_view);
        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflateView.findViewById(R.id.swipeRefresh);

        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);

        // The infobar names the category chosen on the category list (set by CategoryAdapter).
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitle(Constants.SELECTED_ITEM);

        // ProductFragment sends the current category id with a sub-category's products, and
        // MainActivity.clearSearch reads the entity back.
        GlobalState globalState = (GlobalState) getActivity().getApplicationContext();
        // The id is stored only when a category exists, but the entity is stored even when null,
        // so GlobalState may then hold a null entity alongside an earlier id.
        if (currentCategory != null) {
            globalState.setCurrentCategoryId(currentCategory.getId());
        }
        globalState.setCurrentCategoryEntity(currentCategory);

        // The adapter casts this context to SubCategoryCallback, which MainActivity implements.
        adapter = new SubCategoryAdapter(currentEntities, inflateView.getContext());
        // The 2 sets two columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // Without a connection, no load is made and no refresh listener is attached, so the grid
        // stays empty until the view is created again.
        if (Utils.isInternetAvailable(getContext())) {

            setSubCategoryList();
            mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    setSubCategoryList();
                    // The refresh spinner is stopped right after the request is sent, not when the
                    // reply arrives.
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            });
        }

        return inflateView;
    }

    private void setSubCategoryList() {
        // Both lists are emptied before the request, so the grid shows nothing until the reply is
        // in.
        currentEntities.clear();
        subCategoryEntities.clear();
        adapter.notifyDataSetChanged();
        // Without any category chosen yet there is nothing to ask for.
        if (currentCategory != null) {
            CategoryService categoryService = new CategoryService();
            // The reply arrives in one of the three OnSubCategoryListService callbacks below.
            categoryService.getSubCategory(this, currentCategory.getId());
        }
    }

    public void endSearch() {
        // Logged at error level through the project Logger.
        logger.e("inside endsearch in sub category");
        // Restores the full list from the last successful load without a new request. Before the
        // first view there is no adapter and nothing to restore.
        currentEntities.clear();
        currentEntities.addAll(subCategoryEntities);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSubCategoryListServiceSuccess(List<SubCategoryEntity> entities) {
        // The two lists are filled separately from the same entities, so later changes to
        // currentEntities leave the stored full copy untouched.
        currentEntities.clear();
        subCategoryEntities.clear();
        subCategoryEntities.addAll(entities);
        currentEntities.addAll(entities);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubCategoryListServiceFailure(ServiceResponse response) {
        // A reply can arrive after detach, when getContext() would be null; such replies are
        // dropped.
        if (!isAdded()) return;
        // Status code 0 only shows the message; any other code also opens the login screen.
        currentEntities.clear();
        subCategoryEntities.clear();
        adapter.notifyDataSetChanged();
        Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
        if (response.getData_status_code() != 0) {
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onSubCategoryListServiceFailure() {
        // Same detach guard as above; the lists are then emptied so no outdated sub-categories
        // stay on screen.
        if (!isAdded()) return;
        currentEntities.clear();
        subCategoryEntities.clear();
        adapter.notifyDataSetChanged();
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }
}
