/*
 * Shows the user's saved carts in a list that is loaded through CartService and reloaded by
 * pull-to-refresh. Swiping a row left asks SavedCartDeleteService to delete that cart and removes
 * the row from the adapter at once. The adapter is built on cartEntities, so every result callback
 * changes that list in place and then calls notifyDataSetChanged. The failure callbacks show the
 * server's title and description as a toast, and for a non-zero status code they also open
 * LoginActivity. Creating the view sets the action-bar title to the stored shop name and shows the
 * activity's infobar titled "Saved Carts".
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.CartAdapter;
import com.dalvotro.mumtaz.callback.CartServiceCallback;
import com.dalvotro.mumtaz.callback.OnSavedCartDeleteService;
import com.dalvotro.mumtaz.entity.CartEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.CartService;
import com.dalvotro.mumtaz.service.SavedCartDeleteService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class CartFragment extends Fragment implements CartServiceCallback, OnSavedCartDeleteService {
    public static CartFragment cartFragment = null;

    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so the list is only cleared and refilled and never
     * reassigned; a new list would leave the adapter showing the old one.
     */
    private List<CartEntity> cartEntities = new ArrayList<>();
    private CartAdapter adapter;

    private static Context context;
    /**
     * One Paint is reused by onChildDraw on every swipe frame for both the background rectangle
     * and the delete icon.
     */
    private Paint p = new Paint();

    //swipe layout
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private Logger logger;

    private ProgressBar progressBar;

    public CartFragment() {
        // Required empty public constructor
    }

    /**
     * Each call returns a new fragment and stores the given context in the static field exactly as
     * passed.
     */
    public static CartFragment newInstance(Context context1) {
        CartFragment fragment = new CartFragment();
        if (fragment == null) {
            cartFragment = new CartFragment();
        }
        Log.e("Cart Listing", "context1" + context1);

        context = context1;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger = new Logger("RADIX_APP",getClass());

        // Inflate the layout for this fragment
        View inflateView = inflater.inflate(R.layout.fragment_cart, container, false);


        // The shop name comes from shared preferences and becomes the action-bar title; the cast
        // requires the host to be an AppCompatActivity that has a support action bar.
        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");

        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        // The infobar belongs to the activity's layout, not this fragment's, so it is looked up
        // through getActivity().
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setTitle("Saved Carts");

        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);

        //swipe layout
        mSwipeRefreshLayout = (SwipeRefreshLayout) inflateView.findViewById(R.id.swipeRefresh);

        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_view);
        logger.e("Completed init of recycler view"+inflateView.getContext());

        // The list starts empty for each new view; data arrives later through
        // CartListCallbackSuccess.
        cartEntities.clear();

        adapter = new CartAdapter(cartEntities, inflateView.getContext());

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(inflateView.getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(inflateView.getContext()));

        recyclerView.setAdapter(adapter);

        // The first load starts only after the adapter is attached, so the callback's
        // notifyDataSetChanged reaches a bound RecyclerView.
        setCartValues();

        //on swiping the layout

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                logger.e("inside refresh");
                setCartValues();
                // The spinner is stopped as soon as the request is sent, not when its answer
                // arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });



        cartFragment = new CartFragment();
        logger.e("Before init of swipe");
        initSwipe();
        logger.e("Completed init of swipe");

        return inflateView;


    }

    private void setCartValues() {
        // A session value of "DalvoTro" marks a user without an account; no request is made and the
        // current list stays as it is.
        if (Utils.getPrefString(getContext(), "User-Session").equals("DalvoTro")) {

            Utils.showShortToast(getContext(), "Please Login / Register to use these features");

        } else {


            // The list is cleared without notifying the adapter; the adapter learns of the change
            // only when a callback calls notifyDataSetChanged.
            cartEntities.clear();

            CartService cartService = new CartService();
            // This fragment is the callback, so the answer returns through CartListCallbackSuccess
            // or one of the two CartListCallbackFailure overloads.
            cartService.getSavedCart(this);

        }
    }

    //swipe left to delete a saved cart
    public void initSwipe() {

        // A drag mask of 0 disables dragging and only left swipes are accepted; onMove returning
        // false also keeps rows from being reordered.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                int position = viewHolder.getAdapterPosition();
                logger.e("Position is " + position);
                if (direction == ItemTouchHelper.LEFT) {

                    // deleteSavedCart runs before removeItem so it reads the cart id at this
                    // position while the row is still there.
                    deleteSavedCart(position);
                    // The row is removed locally at once, whatever the delete service later
                    // reports.
                    adapter.removeItem(position);

                }

            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,  float dX, float dY, int actionState, boolean isCurrentlyActive) {

                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                    View itemView = viewHolder.itemView;
                    float height = (float) itemView.getBottom() - itemView.getTop();
                    // The icon's size derives from a third of the row height; for a 90 px row,
                    // width is 30, so the icon box spans from right−150 to right−30 horizontally
                    // and from top+6 down to the bottom.
                    float width = height / 3;

                    // Positive offsets are drawn as zero, so the row never moves to the right.
                    if (dX > 0) {
                        super.onChildDraw(c, recyclerView, viewHolder, 0, 0, actionState, isCurrentlyActive);
                    } else {
                        p.setColor(Color.parseColor("#e7e7e7"));
                        // dX is negative here, so the grey rectangle grows leftward from the right
                        // edge and covers exactly the area the row has uncovered.
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 5 * width, (float) itemView.getTop() + width / 5, (float) itemView.getRight() - width, (float) itemView.getBottom());
                        // A null source rectangle makes the whole bitmap scale into icon_dest.
                        c.drawBitmap(icon, null, icon_dest, p);
                        // The shifted row is drawn after the background and icon, so they show
                        // only where the row has moved away.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }

            }


        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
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
     * Looks up the cart at the adapter position in cartEntities and sends its id as a string; the
     * answer comes back through the onSavedCartDeleteService callbacks. The position has to be a
     * valid index, because List.get throws otherwise.
     */
    public void deleteSavedCart(int position) {
        logger.e("inside remove saved cart swipe");
        logger.e("cartItemEntities.size()="+cartEntities.size());
        logger.e("position="+position);
        CartEntity savedcart = cartEntities.get(position);
        String cart_id = String.valueOf(savedcart.getId());
        logger.e("removed saved CartId=="+cart_id);

        SavedCartDeleteService service = new SavedCartDeleteService();
        logger.e("saved cart Id inside delete=="+cart_id);

        if (savedcart != null) {
            service.deleteSavedCart(this, cart_id);

        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    @Override
    public void CartListCallbackSuccess(List<CartEntity> entities) {
        Log.e("cart fragmrnt", "entities=" + entities);
        Log.e("cart fragmrnt", "inside CartListCallbackSuccess");
        // The contents are replaced in place, so the adapter keeps its reference and redraws from
        // the new entries.
        cartEntities.clear();
        cartEntities.addAll(entities);
        adapter.notifyDataSetChanged();

        Log.e("cart fragmrnt", "cartEntities=" + cartEntities);
        Log.e("cart fragmrnt", "adapter=" + adapter);

    }

    @Override
    public void CartListCallbackFailure(ServiceResponse response) {
        // Callbacks can arrive after the fragment has left its activity; getContext and
        // startActivity need it attached, so the callback returns early.
        if (!isAdded()) return;
        // Status 0 only shows the message; any other code shows it and also opens LoginActivity.
        if (response.getData_status_code() == 0) {
            cartEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
        } else {
            cartEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void CartListCallbackFailure() {
        if (!isAdded()) return;
        cartEntities.clear();
        adapter.notifyDataSetChanged();
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));

    }

    @Override
    public void onSavedCartDeleteServiceSuccess(ServiceResponse response) {
        // A toast appears only for status code 1; any other code on success stays silent.
        if (response.getData_status_code() == 1) {
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
        }
    }

    @Override
    public void onSavedCartDeleteServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        // The same split as the list failure: status 0 only shows a toast, and any other code also
        // opens LoginActivity.
        if (response.getData_status_code() == 0) {
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());

        } else {
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }

    }

    @Override
    public void onSavedCartDeleteServiceFailure() {
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));

    }
}
