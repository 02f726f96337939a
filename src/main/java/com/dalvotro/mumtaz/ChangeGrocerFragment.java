/*
 * Shows the shops the user can switch to in a list and opens ShopSelectActivity from the add icon.
 * onCreateView builds the RecyclerView around the shopEntities list and the current shop code read
 * from preferences, then calls setChangeShopValues. setChangeShopValues sends the request to
 * ChangeShopService when a user session exists. The service replies through the
 * OnChangeShopService callbacks, which refill or empty that same list and tell the adapter to
 * redraw. The options menu reuses R.menu.main with its share and search items hidden.
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.ChangeGrocerAdapter;
import com.dalvotro.mumtaz.callback.OnChangeShopService;
import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.ChangeShopService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ChangeGrocerFragment extends Fragment implements OnChangeShopService {

    private static Context context;
    private RecyclerView recyclerView;
    private ChangeGrocerAdapter adapter;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ChangeShopEntity> shopEntities = new ArrayList<>();
    private static ChangeGrocerFragment grocerFragment;
    private ImageView editShop;
    private Logger logger;
    private ProgressBar progressBar;

    public ChangeGrocerFragment() {
    }

    /**
     * The application context of the argument goes into the static field, and the fragment
     * returned is always the freshly built local instance.
     */
    public static ChangeGrocerFragment newInstance(Context context1) {
        ChangeGrocerFragment fragment = new ChangeGrocerFragment();
        if (fragment == null) {
            grocerFragment = new ChangeGrocerFragment();
        }
        Log.e("Cart Listing","context1"+context1);
        context = context1.getApplicationContext();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the host never calls onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // Both ids must exist in R.menu.main; findItem returns null for a missing id and
        // setVisible would then throw.
        MenuItem item = menu.findItem(R.id.menu_item_share);
        MenuItem item2 = menu.findItem(R.id.action_search);
        item.setVisible(false);
        item2.setVisible(false);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logger = new Logger("RADIX_APP",getClass());
        // The stored shop code is passed to the adapter as is and is read once per view creation.
        String current_shopcode = Utils.getPrefString(getContext(),"Shop-Token");
        final View inflateView = inflater.inflate(R.layout.fragment_change_grocer, container, false);
        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Change Grocer");//Title in Activity
        // The infobar lives in the host activity's layout, so it is found through getActivity()
        // and stays hidden after this fragment leaves.
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.GONE);
        editShop = (ImageView) inflateView.findViewById(R.id.ivAdd);
        editShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(inflateView.getContext(), ShopSelectActivity.class);
                startActivity(i);
            }
        });

        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_view);

        // The field list outlives the view, so it is emptied before a recreated view gets its
        // adapter.
        shopEntities.clear();

        adapter = new ChangeGrocerAdapter(shopEntities, inflateView.getContext(),current_shopcode);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(inflateView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(inflateView.getContext()));
        recyclerView.setAdapter(adapter);

        // The request is sent only after the adapter is attached, because the success callback
        // calls adapter.notifyDataSetChanged().
        setChangeShopValues();

        return inflateView;
    }

    public void setChangeShopValues(){
        String login_status = Utils.getPrefString(getContext(),"User-Session");
        // The session value "DalvoTro" means the user has not logged in. No request is sent in that
        // case, and the list keeps whatever it already holds.
        if( login_status.equals("DalvoTro")){
            Utils.showShortToast(getContext(),"Please Login / Register to use these features");
        }
        else {
            // The list is emptied before the request and stays empty until a callback fills it.
            shopEntities.clear();
            ChangeShopService service = new ChangeShopService();
            service.getAll(this);
        }

    }
    @Override
    public void onChangeShopServiceSuccess(List<ChangeShopEntity> entities) {
        // The reply replaces the whole list in the order given, duplicates included.
        shopEntities.clear();
        shopEntities.addAll(entities);

        adapter.notifyDataSetChanged();
        // Each successful load resets the stored Price_Unit to an empty string.
        Utils.putPrefString(getContext(), "Price_Unit", "");
    }

    @Override
    public void onChangeShopServiceFailure(ServiceResponse response) {
        // A reply can arrive after the fragment is detached, when getContext() is null and
        // getString() would throw.
        if (!isAdded()) return;
        // Status code 0 only empties the list and shows the server's title and description; any
        // other code does the same and also opens LoginActivity.
        if (response.getData_status_code() == 0) {
            shopEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(),response.getData_status_title() + response.getData_status_desc());
        } else {
            shopEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(),response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onChangeShopServiceFailure() {
        // With no response object there is nothing to show from the server, so the generic
        // service_unavailable text is used.
        if (!isAdded()) return;

        shopEntities.clear();
        adapter.notifyDataSetChanged();
        Utils.showShortToast(getContext(),getString(R.string.service_unavailable));
    }

}
