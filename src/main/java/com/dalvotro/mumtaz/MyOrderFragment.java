/*
 * Lists the user's orders in a RecyclerView and lets pending orders be cancelled by swiping left.
 * onCreateView binds MyOrderAdapter to myOrderEntities and calls setMyOrderValues, which clears
 * the list and requests all orders from MyOrderService unless the User-Session preference matches
 * a fixed value. onMyOrderServiceSuccess appends the results and notifies the adapter. initSwipe
 * attaches an ItemTouchHelper whose onSwiped sends a delete request through deleteItem and removes
 * the row, and whose onChildDraw paints a background and a delete icon behind the moving row.
 * Service failures show a toast, and failures with a nonzero status code also open LoginActivity.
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.MyOrderAdapter;
import com.dalvotro.mumtaz.callback.OnDeleteMyOrderService;
import com.dalvotro.mumtaz.callback.OnMyOrderService;
import com.dalvotro.mumtaz.entity.MyOrderEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.MyOrderService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.DividerItemDecoration;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class MyOrderFragment extends Fragment implements OnMyOrderService, OnDeleteMyOrderService {
    private Logger logger;
    private List<MyOrderEntity> currentEntities = new ArrayList<MyOrderEntity>();
    /**
     * Shared with MyOrderAdapter: it is cleared before each request, appended to on success, and
     * indexed by adapter position in the swipe callbacks.
     */
    private List<MyOrderEntity> myOrderEntities = new ArrayList<MyOrderEntity>();
    private RecyclerView recyclerView;
    private MyOrderAdapter adapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    public static MyOrderFragment myOrderFragment;
    private ProgressBar progressBar;
    /**
     * onChildDraw reuses this paint for both the swipe background and the icon, setting its colour
     * on every left-swipe frame.
     */
    private Paint p = new Paint();
    /**
     * Holds the application context passed through newInstance; being static, it is shared by all
     * instances of this class.
     */
    private static Context context;

    public MyOrderFragment() {
        // Required empty public constructor
    }

    /**
     * Method to create a new instance of fragment
     * @param con context
     * @return returns a new instance of fragment
     */
    public static MyOrderFragment newInstance(Context con) {
        // Always builds a new fragment; only the application context is kept, in the static field.
        MyOrderFragment fragment = new MyOrderFragment();
        if (fragment == null) {
            fragment = new MyOrderFragment();
        }

        Log.e("Cart Listing", "context1" + con);
        context = con.getApplicationContext();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        logger = new Logger("RADIX_APP", getClass());
        View inflateView = inflater.inflate(R.layout.fragment_my_order, container, false);
        // The action bar shows the name stored under last_shop_name, and the activity's infobar is
        // made visible and given this screen's title.
        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setTitle("My Orders");

        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        recyclerView = (RecyclerView) inflateView.findViewById(R.id.recycler_view);
        // Emptied before the adapter is bound, so a re-created view does not show rows from an
        // earlier fetch.
        myOrderEntities.clear();
        adapter = new MyOrderAdapter(myOrderEntities, inflateView.getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(inflateView.getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        // Runs after the adapter exists, because the success callback notifies it.
        setMyOrderValues();
        myOrderFragment = new MyOrderFragment();

        // Set to 0 for this list screen; MyOrderDetailsFragment sets it to 1.
        Constants.FRAG_INSIDE_SUB = 0;
        logger.e("Before init of swipe");
        initSwipe();
        logger.e("After init of swipe");
        return inflateView;
    }

    /**
     * Method to perform swipe to delete action
     */
    public void initSwipe() {
        // Drag flags 0 and swipe flag LEFT: rows cannot be dragged, and only a left swipe reaches
        // onSwiped.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
                new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

                    @Override
                    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                        // Shows a toast for completed orders (status "1") and reports the move as
                        // accepted.
                        int position = viewHolder.getAdapterPosition();
                        if (myOrderEntities.get(position).getStatus().equals("1"))
                            Utils.showShortToast(getContext(), "Completed Orders cannot be Cancelled");
                        return true;
                    }

                    @Override
                    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                        int position = viewHolder.getAdapterPosition();

                        // Only pending orders (status "0") are cancelled. Other rows show a toast
                        // and are drawn back in place.
                        if (myOrderEntities.get(position).getStatus().equals("0")) {
                            logger.e("Position is " + position);
                            // deleteItem reads the entity at this position, so it runs before the
                            // adapter removes the row.
                            if (direction == ItemTouchHelper.LEFT) {
                                deleteItem(position);
                                adapter.removeItem(position);
                            }
                        } else {
                            Utils.showShortToast(getContext(), "Only Pending Orders Can be Cancelled");
                            adapter.notifyItemChanged(position);
                        }
                    }

                    @Override
                    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                        // Only swipes are drawn here; for any other action state this override
                        // draws nothing.
                        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                            View itemView = viewHolder.itemView;
                            float height = (float) itemView.getBottom() - itemView.getTop();
                            // The icon box is sized from the row height: with a height of 150 px
                            // the width is 50, and the icon spans from right-250 to right-50
                            // horizontally and from top+10 to the bottom.
                            float width = height / 3;

                            if (dX > 0) {

                            /* Swiped right: draw the item without offset */
                                super.onChildDraw(c, recyclerView, viewHolder, 0f, 0f, actionState, isCurrentlyActive);

                            } else {
                                   /* Background if swiped Left */
                                p.setColor(Color.parseColor("#e7e7e7"));
                                // dX is negative on a left swipe, so the rectangle covers only the
                                // strip the row has uncovered, from right+dX to the right edge.
                                RectF background = new RectF(itemView.getRight() + dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                                c.drawRect(background, p);

                                    /* Delete Icon for Left Swipe */
                                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                                RectF icon_dest = new RectF((float) itemView.getRight() - 5 * width, (float) itemView.getTop() + width / 5, (float) itemView.getRight() - width, (float) itemView.getBottom());
                                c.drawBitmap(icon, null, icon_dest, p);
                                // super moves the row by dX after the background and icon are
                                // painted, so the row is drawn on top of them.
                                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                            }
                        }
                    }
                };

        // Attaching ties the callback to recyclerView, so initSwipe must run after recyclerView is
        // found in onCreateView.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Method called on swipe to delete
     * @param position position of the element to be deleted
     */
    public void deleteItem(int position) {
        logger.e("inside removeitemswipe");
        logger.e("cartItemEntities.size()=" + myOrderEntities.size());
        logger.e("position=" + position);
        // position must be a valid index into myOrderEntities; get throws for an out-of-range
        // value.
        MyOrderEntity item = myOrderEntities.get(position);
        String orderId = String.valueOf(item.getOrder_id());
        String status = item.getStatus();

        logger.e("removed orderId==" + orderId);

        // The status is checked again here: "0" sends the delete request with this fragment as the
        // callback, "1" only shows a toast, and any other status does nothing.
        if (status.equals("0")) {
            MyOrderService service = new MyOrderService();
            logger.e("order Id inside delete==" + orderId);
            if (item != null) {
                service.deleteMyOrderItem(this, orderId);
            }
        } else if (status.equals("1")) {
            Utils.showShortToast(getContext(), "Only Pending Orders can be Cancelled");
        }
    }

    /**
     * Method to get the list of all orders and set it to RecyclerView
     */
    private void setMyOrderValues() {
        // When the User-Session preference equals "DalvoTro", no request is made and only the login
        // prompt is shown.
        if (Utils.getPrefString(getContext(), "User-Session").equals("DalvoTro")) {
            Utils.showShortToast(getContext(), "Please Login / Register to use these features");
        } else {
            // Cleared before the request because onMyOrderServiceSuccess appends to the list
            // instead of replacing it.
            myOrderEntities.clear();
            MyOrderService service = new MyOrderService();
            service.getAll(this);
        }
    }

    /**
     * Method to initialize values
     */
    private void initValues() {
        // Creates the logger the same way onCreateView does.
        logger = new Logger("RADIX_APP", getClass());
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
    public void onMyOrderServiceSuccess(List<MyOrderEntity> myOrderList) {
        Log.e("myorder fragmrnt", "entities=" + myOrderList);
        Log.e("my order fragmrnt", "inside MyOrderListCallbackSuccess");
        // Appends to the list the adapter holds; the clear in setMyOrderValues keeps repeated
        // loads from duplicating rows.
        myOrderEntities.addAll(myOrderList);
        adapter.notifyDataSetChanged();
        Log.e("myorder fragmrnt", "myOrderEntities=" + myOrderEntities);
        Log.e("myorder fragmrnt", "adapter=" + adapter);
    }

    @Override
    public void onMyOrderServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        // Code 0 shows only the description; any other code shows the title and description and
        // opens LoginActivity.
        if (response.getData_status_code() == 0){
            Utils.showShortToast(getContext(), response.getData_status_desc());
        }
        else{
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onMyOrderServiceFailure() {
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    @Override
    public void onDeleteMyOrderServiceSuccess(ServiceResponse response) {
        // The row was already removed when it was swiped, so success only shows the server's title
        // and description.
        Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
    }

    @Override
    public void onDeleteMyOrderServiceFailure(ServiceResponse response) {
        // The failure paths only show a toast or open LoginActivity; they do not put the removed
        // row back.
        if (!isAdded()) return;
        if (response.getData_status_code() == 0){
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
        }
        else{
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onDeleteMyOrderServiceFailure() {
        // This variant carries no response, so a fixed service-unavailable message is shown.
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }
}
