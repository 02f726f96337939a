/*
 * Shows one order's details. newInstance stores the order id and status in static fields,
 * onCreateView builds the views and asks OrderDetailsService for the order, and
 * onOrderDetailServiceSuccess fills the header, charges and item list. The item list is a single
 * list object that both this fragment and its OrderDetailsAdapter hold, so the callbacks clear and
 * refill it and then notify the adapter. For a pending order (status "0"), an update button opens
 * a dialog whose OK sends the order to OrderDetailsService.updateOrder. On success the returned
 * cart id is saved to preferences and the screen is replaced by the order list, while failures
 * with a nonzero status code open LoginActivity.
 */
package com.dalvotro.mumtaz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvotro.mumtaz.adapter.OrderDetailsAdapter;
import com.dalvotro.mumtaz.callback.ItemSelectionCallback;
import com.dalvotro.mumtaz.callback.OnOrderDetailService;
import com.dalvotro.mumtaz.callback.OnUpdateOrderCallback;
import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.MyOrderEntity;
import com.dalvotro.mumtaz.entity.OrderDetailsEntity;
import com.dalvotro.mumtaz.entity.OrderItemEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.OrderDetailsService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.DividerItemDecoration;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.utilities.VerticalSpaceItemDecoration;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailsFragment extends Fragment implements OnOrderDetailService,ItemSelectionCallback, OnUpdateOrderCallback {
/**
 * Charge rows that initViews hides; onOrderDetailServiceSuccess shows each one only when its
 * charge in the response is greater than zero.
 */
private LinearLayout llDeliverychargePanel, llExtrachargePanel;

    /**
     * Root view from the latest onCreateView; initViews and initAdapter look up their children
     * through it, so both must run after inflation.
     */
    static View inflateView;
    /**
     * Instance handed out by newInstance; it is created on the first call and the same object is
     * returned on every later call.
     */
    private static MyOrderDetailsFragment fragment;
    private static Context context;
    private TextView  tv_order_time, tv_delivery, tv_star_count, tv_item_count,tv_order_number;
    private TextView tv_points_redeem, tv_points_redeem_amount, tv_distance,tv_grandTotal,tvDelcharge,tvextracharge;
    private TextView tv_customer_name,tv_customer_address;
    private Button updateorder_btn,btnCancel,btnOk;
    private RecyclerView item_list;
    private Button cancel_btn, confirm_btn;
    private View iv_classification;
    private TextView tvClassification, tvProfile,tvUpdateStatus;
    private ImageView iv_smiley;
    private MyOrderEntity myorderEntity;
    private OrderDetailsAdapter adapter;
    private ProgressBar progressBar;
    /**
     * The same list object is passed to OrderDetailsAdapter in initAdapter and is cleared and
     * refilled in place, so the adapter keeps seeing its contents.
     */
    private List<OrderItemEntity> itemEntities = new ArrayList<OrderItemEntity>();
    /**
     * myDetailsEntity holds the last order returned by the service; its status chooses which
     * delivery time is shown.
     */
    private OrderDetailsEntity orderEntity,myDetailsEntity;
    private Logger logger;
    private List<String> missingItems = new ArrayList<String>();
    private ListView Items_list;

    /**
     * Set by newInstance and read when the view is built: the id goes to the details request and
     * the update dialog, and the status decides whether the update button shows. newInstance must
     * therefore run before onCreateView.
     */
    private static String myorderid,myorderstatus;


    public MyOrderDetailsFragment() {
        // Required empty public constructor
    }

    /**
     * Because the instance is shared, each call overwrites the id, status and context that the
     * fragment will read. Example: an entity with order id 42 and status "0" leaves myorderid "42"
     * and myorderstatus "0".
     */
    public static MyOrderDetailsFragment newInstance(MyOrderEntity myorderEntity, Context con) {

        if (fragment == null) {
            fragment = new MyOrderDetailsFragment();
        }
        Log.e("MyOrderDetailsFragment", "context1=" + con);
        context = con;
        Log.e("MyOrderDetailsFragment", "from MyOrderDetailsFragment");
        myorderid= String.valueOf(myorderEntity.getOrder_id());
        myorderstatus=myorderEntity.getStatus();
        Log.e("MyOrderDetailsFragment", "orderid from my order details=" + myorderid);
        Log.e("MyOrderDetailsFragment", "orderstatus from my order detail=" + myorderstatus);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        logger = new Logger("RADIX_APP", getClass());
        inflateView = inflater.inflate(R.layout.fragment_myorder_details, container, false);
        progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);

        // Set to 1 for this detail screen; MyOrderFragment sets it back to 0 when it builds its
        // view.
        Constants.FRAG_INSIDE_SUB = 1;
        // initViews must come first: it finds updateorder_btn, which gets its listener below, and
        // it reads the status set by newInstance.
        initViews();
        // The response comes back through the OnOrderDetailService methods below, which write into
        // itemEntities and notify the adapter created by initAdapter.
        callOrderDetails();
        initAdapter();
        // The button is visible only for pending orders; the dialog asks for confirmation before
        // the order is pushed to the current cart.
        updateorder_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.update_order_dialog);

                tvUpdateStatus = (TextView) dialog.findViewById(R.id.tv_update_status);
                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                btnOk = (Button) dialog.findViewById(R.id.btnOk);
                dialog.setTitle("Update to Current Cart ");
                dialog.setCancelable(true);
                Log.e("Shopping bag", "cartid from saved carts=" + myorderid);

                // OK sends the id stored by newInstance and closes the dialog; the outcome arrives
                // in onUpdateOrderServiceSuccess or onUpdateOrderServiceFailure.
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update(myorderid);
                        dialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        return inflateView;
    }


    /**
     * Binds itemEntities to a new adapter, emptying it first so a re-created view shows no rows
     * until the details response refills it.
     */
    private void initAdapter() {
        itemEntities.clear();
        adapter = new OrderDetailsAdapter(itemEntities, this.getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(fragment.getContext());
        item_list = (RecyclerView) inflateView.findViewById(R.id.item_list);
        item_list.setLayoutManager(mLayoutManager);
        item_list.setHasFixedSize(true);
        item_list.addItemDecoration(new VerticalSpaceItemDecoration(0));
        item_list.setAdapter(adapter);
        RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        item_list.addItemDecoration(itemDecoration);
    }

    private void callOrderDetails() {
        OrderDetailsService service = new OrderDetailsService();
        // The fragment itself is passed as the callback, so the result lands in
        // onOrderDetailServiceSuccess or one of the failure methods.
        service.get(this, myorderid);
    }

    /**
     * Updating Pending orders to current cart
     */
    public void update(String order_id) {
        // Called from the dialog's OK button; this fragment receives the result through its
        // OnUpdateOrderCallback methods.
        logger.e("Inside call back Update to Current Cart function" + order_id);
        logger.e("Update to Current Cart , order id:" + order_id);
        OrderDetailsService service = new OrderDetailsService();
        service.updateOrder(this, order_id);
    }

    /**
     * Setting up all view members
     */
    private void initViews() {
        item_list = (RecyclerView) inflateView.findViewById(R.id.item_list);
        tv_order_number = (TextView) inflateView.findViewById(R.id.tvOrderNumber);
        tv_order_time = (TextView) inflateView.findViewById(R.id.tvOrderTime);
     tv_delivery = (TextView) inflateView.findViewById(R.id.tvDeliveryTime);
        tv_item_count = (TextView) inflateView.findViewById(R.id.tvItemCount);
        llDeliverychargePanel = (LinearLayout) inflateView.findViewById((R.id.DelChargePanel));
        llExtrachargePanel = (LinearLayout) inflateView.findViewById((R.id.LocChargePanel));
        tv_grandTotal = (TextView) inflateView.findViewById(R.id.total_amount);
        tvDelcharge = (TextView) inflateView.findViewById(R.id.del_charge);
        tvextracharge=(TextView) inflateView.findViewById(R.id.loc_charge);
        // Both charge rows start hidden, so an order with no charges never shows empty rows.
        llDeliverychargePanel.setVisibility(View.GONE);
        llExtrachargePanel.setVisibility(View.GONE);
        updateorder_btn = (Button) inflateView.findViewById(R.id.btnUpdateOrder);

        // Only status "0" keeps the update button; every other status, including "1", hides it.
        if (myorderstatus.equals("0")) {
            updateorder_btn.setVisibility(View.VISIBLE);
        } else {
            updateorder_btn.setVisibility(View.GONE);

        }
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
    public void onOrderDetailServiceSuccess(OrderDetailsEntity orderEntity) {

        // itemList stays null when the response has no items, which leaves itemEntities empty
        // further down.
        List<OrderItemEntity> itemList=null;
         myDetailsEntity=orderEntity;
        if (orderEntity.getItems() != null)  {
            itemList = orderEntity.getItems();

            if (!itemList.equals(null) && !itemList.equals("")) {
                logger.e("count=" + itemList.size());
                logger.e("item count="+itemList.size());
            }
             }
            tv_item_count.setText((orderEntity.getItem_count()==null? "" :orderEntity.getItem_count() ));

        // Status "0" shows the time left until delivery and "1" shows the delivery time; any other
        // status leaves the field as inflated.
        if(myDetailsEntity.getStatus().equals("0")) {
            tv_delivery.setText((orderEntity.getTime_to_delivery() == null ? "" : orderEntity.getTime_to_delivery()));
            logger.e("delivery _time="+orderEntity.getTime_to_delivery());
        }
       else if(myDetailsEntity.getStatus().equals("1")) {
            tv_delivery.setText((orderEntity.getDeliverytime() == null ? "" : orderEntity.getDeliverytime()));
            logger.e("delivery _time=" + orderEntity.getDeliverytime());
        }
        int last_digit=0;
        int ordnum=0;
        int check_digit=0;
        // Check digit prefixed to the displayed order number
        if(String.valueOf(orderEntity.getOrder_id())!=null) {
            // The id is parsed as an int, so a non-numeric id throws NumberFormatException.
            // Example: id "1234" gives last digit 4, then (1234*4+3)%10 = 4939%10 = 9, and the
            // number shown is "91234".
            ordnum = Integer.parseInt(orderEntity.getOrder_id());
            last_digit = ordnum % 10;
            check_digit =((ordnum*last_digit)+3)%10;
            Log.e("newOrderno","r= "+check_digit);
        }

        // A null id shows empty text; otherwise the check digit comes first, followed by the id
        // unchanged.
        tv_order_number.setText((orderEntity.getOrder_id() == null ? "" : String.valueOf(check_digit)+orderEntity.getOrder_id()));

        // Order time is shown with " ago" appended, or as empty text when the response has none.
        tv_order_time.setText((orderEntity.getOrder_time() == null ? "" : orderEntity.getOrder_time() + " ago"));

        logger.e("order_number="+orderEntity.getOrder_id());

        logger.e("tv_points_redeem=" + orderEntity.getPoints());
        logger.e("tv_star_count=" + orderEntity.getPoints());
        logger.e("tv_points_redeem_amount=" + orderEntity.getAmountRedeemed());
        // Float.valueOf throws NumberFormatException on text that is not a number, so every charge
        // field in the response must hold a parsable number.
        Float delcharge = Float.valueOf(orderEntity.getDeliverycharges());
        if (delcharge == null) {
            delcharge = 0f;
        }

        logger.e("delchrg="+orderEntity.getDeliverycharges());

        Float total = Float.valueOf(orderEntity.getGrandtotlal());
        // The "##.##" pattern keeps at most two decimals and drops trailing zeros: 12.5 prints
        // "12.5", 3.0 prints "3" and 7.456 prints "7.46".
        String delc = new DecimalFormat("##.##").format(delcharge);
        Float extrachrg = Float.valueOf(orderEntity.getExtracharge());
        String extrc = new DecimalFormat("##.##").format(extrachrg);
        // Zero or negative charges keep their rows hidden.
        if (delcharge > 0)
            llDeliverychargePanel.setVisibility(View.VISIBLE);
        else
            llDeliverychargePanel.setVisibility(View.GONE);
        if (extrachrg > 0)
            llExtrachargePanel.setVisibility(View.VISIBLE);
        else
            llExtrachargePanel.setVisibility(View.GONE);
        logger.e("total=" + total.toString());

        String grand_total = new DecimalFormat("##.##").format(total);
       // The price unit comes from the Price_Unit preference and precedes each amount with one
       // space; for example, unit "U" and a total of 250.0 show "U 250".
       String price_unit = Utils.getPrefString(getContext(), "Price_Unit");
        tv_grandTotal.setText(price_unit+" " + (orderEntity.getGrandtotlal() == null ? ""
                : (grand_total )));
        tvDelcharge.setText (price_unit+ " " + ( delc));
        tvextracharge.setText ((price_unit)+ " " + ( extrc));

        // Refills the shared list in place so the adapter from initAdapter sees the new items;
        // notifyDataSetChanged is what makes the rows redraw.
        itemEntities.clear();
        if (itemList != null) {
            itemEntities.addAll(itemList);
        }
        adapter.notifyDataSetChanged();
        }

    @Override
    public void onOrderDetailServiceFailure(ServiceResponse response) {
        // Skips all UI work once the fragment is detached, because getContext then has no host to
        // show toasts or start activities.
        if (!isAdded()) return;
        // Status code 0 only empties the list and shows the server message; any other code also
        // opens LoginActivity.
        if (response.getData_status_code() == 0) {
            itemEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());

        } else {
            itemEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }

    }
    @Override
    public void onOrderDetailServiceFailure() {
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    @Override
    public void onItemSelected() {
    }

    @Override
    public void onUpdateOrderServiceSuccess(CartIdEntity entity) {
        // Saves the returned cart id under the "cart_id" preference key.
        int cartId=entity.getCart_id();
        logger.e("cart id=="+cartId);
        //Creating Preferences for Cart Id
        Utils.putPrefInt(getContext(),"cart_id",cartId);
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_pendorderto_cart_success));

        // Replaces the content area with a new order list, which fetches the orders again when its
        // view is built.
        MyOrderFragment myfragment = MyOrderFragment.newInstance(getContext());
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flMainContent, myfragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onUpdateOrderServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        // Follows the same split as the details failure: code 0 only shows the message, and any
        // other code also opens LoginActivity.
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
    public void onUpdateOrderServiceFailure() {
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }
}
