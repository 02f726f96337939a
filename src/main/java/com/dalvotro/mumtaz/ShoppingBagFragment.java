/*
 * Shows the user's cart in a RecyclerView, either the current cart or a saved cart, and keeps a
 * displayed total and a "CartCount" preference in step with it. Each static factory reuses one
 * shared fragment instance, sets static mode flags, stores a Context and starts a fetch through
 * CartService. The result comes back through the On...Callback methods, which refill the static
 * cartItemEntities list, notify the adapter and recompute the total and count. Row events from the
 * adapter change the total text step by step. A left swipe sends a delete request, and a
 * successful delete re-commits the fragment so that the cart reloads. The save, update and
 * checkout buttons pass the cart on to the save service, the update service or
 * CheckoutDeliveryActivity.
 */
package com.dalvotro.mumtaz;

import android.app.Dialog;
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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.adapter.ShoppingBagAdapter;
import com.dalvotro.mumtaz.callback.CheckOutCallback;
import com.dalvotro.mumtaz.callback.EditLooseIncrementCallback;
import com.dalvotro.mumtaz.callback.ItemDecrementCallback;
import com.dalvotro.mumtaz.callback.ItemIncrementCallback;
import com.dalvotro.mumtaz.callback.ItemRemoveCallback;
import com.dalvotro.mumtaz.callback.OnDeleteItemService;
import com.dalvotro.mumtaz.callback.OnGetCartCallback;
import com.dalvotro.mumtaz.callback.OnGetSavedCartCallback;
import com.dalvotro.mumtaz.callback.OnItemSelectedCallback;
import com.dalvotro.mumtaz.callback.OnSaveCartCallback;
import com.dalvotro.mumtaz.callback.OnUpdateCartCallback;
import com.dalvotro.mumtaz.callback.SaveCartCallBack;
import com.dalvotro.mumtaz.callback.ToolBarCallback;
import com.dalvotro.mumtaz.callback.WeightBottomSheetCallback;
import com.dalvotro.mumtaz.callback.WeightCallBack;
import com.dalvotro.mumtaz.entity.CartEntity;
import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.CartItemDeleteService;
import com.dalvotro.mumtaz.service.CartService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.ProgressBarHandler;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.SaveCartBtmSheetFragment;
import com.dalvotro.mumtaz.view.WeightBottomSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements every adapter, bottom-sheet and service callback itself, so the shared instance
 * handed to services and to the adapter is the single receiver of all cart results and row events.
 */
public class ShoppingBagFragment extends Fragment implements SaveCartCallBack, OnItemSelectedCallback, OnUpdateCartCallback, OnGetCartCallback, OnSaveCartCallback, OnGetSavedCartCallback, WeightBottomSheetCallback, WeightCallBack, ItemDecrementCallback, ItemIncrementCallback, EditLooseIncrementCallback, ItemRemoveCallback, OnDeleteItemService, CheckOutCallback {

    private RecyclerView recyclerView;
    private TextView tvItemcount;
    private TextView tvUpdateStatus;
    private TextView tvEditQuantity;
    private TextView tvTotal;
    private TextView tvTotalText;
    private TextView tvAED;

    private Button btnCheckout;
    private Button btnUpdateCart;
    private Button btnSaveCart;
    private Button editQtyCancel_btn;
    private Button btnOk;
    private Button editQtyConfirm;
    private EditText etEditQty;
    private Button btnCancel;

    /**
     * Set to true only by the saved-cart factory. It selects the saved-cart layout, adds the saved
     * id to checkout, and stops onStart and onResume from replacing the rows with the current
     * cart.
     */
    private static boolean fromsavedcart = false;
    /**
     * The factories set this to 7, to a value the caller chooses, or to 5. onGetCartServiceSuccess
     * restores the current-cart buttons and totals only when it equals 2.
     */
    private static int fromsidemenu = 0;
    private static int sidemenu_flag = 0;
    /**
     * The row most recently passed to an increment, decrement or loose callback. totalCalculation
     * reads its price and quantity, so each callback assigns it before calling totalCalculation.
     */
    private CartItemEntity cartItemEntity;
    private ShareActionProvider mShareActionProvider;
    /**
     * Set by callBottomsheet and written by weightSelected, so callBottomsheet has to run first or
     * weightSelected dereferences null.
     */
    private CartItemEntity looseItemEntity;
    /**
     * For the "loosein" case, true makes totalCalculation subtract loose_itemprice and false makes
     * it add it.
     */
    private boolean qtystatus;
    private float loose_itemprice;
    private float old_qtyprice;
    /**
     * One shared instance for the whole process, created on the first factory call. Service
     * callbacks and the delete reload always target this object, not whichever instance happens to
     * be attached.
     */
    private static ShoppingBagFragment fragment = null;
    /**
     * The Context from the latest factory call. Preferences, the adapter and the layout manager
     * use it even before onAttach. btnSaveCart also casts it to ToolBarCallback.
     */
    private static Context context;

    private final SaveCartBtmSheetFragment saveCartFragment = SaveCartBtmSheetFragment.getInstance();

    private final  WeightBottomSheet bottomSheet = WeightBottomSheet.getInstance();

    /**
     * savetempcartItemEntities is cleared and rebuilt on every save as "productId-quantity"
     * strings before they are joined.
     */
    private List<String> tempcartItemEntities = new ArrayList<String>();
    private List<String> savetempcartItemEntities = new ArrayList<String>();

    /**
     * The list handed to the adapter. Every callback clears it and calls addAll instead of
     * assigning a new list, so the reference given to the adapter stays the same object.
     */
    private static List<CartItemEntity> cartItemEntities = new ArrayList<CartItemEntity>();

    /**
     * Replaced by Utils.getCartItementities() at each save, so a save sends that list rather than
     * the rows shown here.
     */
    private static List<CartItemEntity> savecartItemEntities = new ArrayList<CartItemEntity>();

    /**
     * Rebuilt in every onCreateView. Callbacks that arrive before the first view exists would find
     * it null.
     */
    private static ShoppingBagAdapter adapter;

    /**
     * The cart id used for fetch, swipe delete and update. It is re-read from the "cart_id"
     * preference in most paths, but the saved-cart factory sets it to the saved cart's id.
     */
    private static long cartid = 0;

    /**
     * Sent to checkout as "Saved_Cart_Id" when the bag was opened from saved carts.
     */
    private static long saved_cart_id = 0;

    private Logger logger = new Logger("SAMPLE_APP", getClass());

    private String changed_products;
    private String save_changed_products;
    /**
     * One Paint reused on every swipe frame to draw the grey background and the delete icon.
     */
    private Paint p = new Paint();
    /**
     * The factories set it to true, and onItemSelected overwrites it with the adapter's value.
     * When false, onStart and onResume fetch for every non-guest. When true, they fetch only
     * outside saved-cart mode.
     */
    private static boolean flag_resume = false;
    public static ProgressBarHandler mProgressBarHandler;

    private boolean shouldRefreshOnResume;
    private LinearLayout ivDecrement;
    private LinearLayout ivIncrement;
    private LinearLayout weight_bottom_sheet;

    /**
     * Options-menu callbacks fire only after setHasOptionsMenu(true), so without this the share
     * item would never appear.
     */
    public ShoppingBagFragment() {
        setHasOptionsMenu(true);
    }

    /**
     * A "User-Session" value of "DalvoTro" marks a guest, who gets a toast and no fetch. For anyone
     * else the cart is fetched only when a non-zero "cart_id" is stored. The result arrives
     * through OnGetCartCallback.
     */
    public static ShoppingBagFragment newInstance(Context context1) {
        // Reusing the shared instance means a fetch started here reports to the same object that
        // is later shown.
        if (fragment == null) {
            fragment = new ShoppingBagFragment();
        }
        fromsidemenu = 7;
        sidemenu_flag = 1;
        fromsavedcart = false;
        context = context1;
        // With fromsavedcart false, this makes onStart and onResume also fetch the current cart
        // once the fragment becomes visible.
        flag_resume = true;
        String user_ses = Utils.getPrefString(context,"User-Session");
        Log.e("Usersession",user_ses);
        if ("DalvoTro".equals(user_ses)){
            Utils.showShortToast(context1, "Please Login / Register to use these features");
        } else {
            CartService service = new CartService();
            // The preference holds an int, which is widened to long. A value of 0 means no cart
            // has been stored, so nothing is requested and the list keeps its old rows.
            cartid = Utils.getPrefInt(context,"cart_id");
            if (cartid!=0) {
                service.getCart(fragment,context,cartid);
            }
        }

        return fragment;
    }

    /**
     * Works like the first factory but lets the caller choose fromsidemenu. Passing 2 makes
     * onGetCartServiceSuccess switch the layout back to current-cart mode.
     */
    public static ShoppingBagFragment newInstance(Context context1,int fromside_menu) {
        if (fragment == null) {
            fragment = new ShoppingBagFragment();
        }
        String user_ses = Utils.getPrefString(context1,"User-Session");
        Log.e("Usersession",user_ses);

        sidemenu_flag = 2;
        fromsidemenu = fromside_menu;
        fromsavedcart = false;
        context = context1;

        Log.e("fromsidemenu", "fromsidemenu");
        flag_resume = true;

        if ("DalvoTro".equals(user_ses)){
            Utils.showShortToast(context1, "Please Login / Register to use these features");
        } else {
            CartService service = new CartService();
            cartid = Utils.getPrefInt(context,"cart_id");

            if (cartid != 0){
                // The list is cleared in both branches, so a user with no stored cart id sees an
                // empty bag instead of stale rows.
                cartItemEntities.clear();
                service.getCart(fragment,context,cartid);
            }
            else {
                cartItemEntities.clear();
            }

        }

        return fragment;
    }

    /**
     * Opens a saved cart with no guest check. Both cartid and saved_cart_id take the entity's id,
     * and the rows arrive through onGetSavedCartServiceSuccess rather than
     * onGetCartServiceSuccess.
     */
    public static ShoppingBagFragment newInstance(CartEntity entity, Context context1) {
        if (fragment == null) {
            fragment = new ShoppingBagFragment();
        }

        fromsidemenu = 5;
        sidemenu_flag = 3;
        fromsavedcart = true;
        flag_resume = true;
        Log.e("Shopping bag","context1="+context1);

        context = context1;
        Log.e("shopping bag","from saved carts click");
        CartService service = new CartService();
        ShoppingBagFragment.cartid = entity.getId();
        // This local String shadows the static cartid on purpose; getSavedCartDetails takes the id
        // as text.
        String cartid = String.valueOf(entity.getId());
        saved_cart_id = entity.getId();

        Log.e("Shopping bag","cartid from saved carts="+cartid);
        service.getSavedCartDetails(fragment,context1,cartid);

        return fragment;
    }


    /**
     * Only the share item is handled here. Returning true marks the event as consumed, and every
     * other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        // Handle item selection
        if (item.getItemId() == R.id.menu_item_share) {
            // createShareIntent starts the chooser itself, so the intent it returns is not used
            // here.
            createShareIntent();
            Utils.showShortToast(getContext(), "Cart Shared");
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        // Hides search again at prepare time, because the activity can add the item back after
        // onCreateOptionsMenu has hidden it.
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        menuSearch.setVisible(false);
        super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflates the activity's main menu into this fragment's menu, then shows share and hides
        // search.
        inflater.inflate(R.menu.main, menu);

        MenuItem menuShare = menu.findItem(R.id.menu_item_share);
        MenuItem search = menu.findItem(R.id.action_search);

        menuShare.setVisible(true);
        search.setVisible(false);
        logger.e("activity:"+getActivity());
        logger.e("context:"+getContext());
    }

    /**
     * Builds a plain-text share of "name-quantity" pairs and starts a chooser. For rows Milk with
     * quantity 2 and Bread with quantity 1, the loop produces "Milk-2,Bread-1," and the message
     * becomes "Milk-2,Bread-1".
     */
    private Intent createShareIntent() {
        Intent sharingIntent;

        if(cartItemEntities.isEmpty()&&cartItemEntities==null){
            sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            Utils.showShortToast(context, "No Products to Share in Cart");
        }
        else {

            // Every entry gets a comma appended, so the text always ends in exactly one trailing
            // comma whenever the list is non-empty.
            String strShareMessage = "";
            for (CartItemEntity entity : cartItemEntities) {
                String temp = (entity.getProductName()) + "-" + (entity.getQuantity());
                if (entity != null) {
                    strShareMessage += temp + ",";
                } else
                    strShareMessage += temp;
            }
            int len = strShareMessage.length();
            String msg;
            // An empty list leaves the length at 0. The chooser still opens, with the "No
            // Products" sentence as its text.
            if (len <= 0) {
                msg = "No Products to Share in Cart.";
            } else {
                // drop the trailing comma
                msg = strShareMessage.substring(0, len - 1);
            }

            logger.e("share message" + msg);

            sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSubject = "Product Name and Quantity of Sample App";
            sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);

            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.shareusing)));
        }
        return  sharingIntent;

    }

    /**
     * Marks that the fragment has been stopped. The fetch on return is actually driven by
     * flag_resume in onStart and onResume.
     */
    @Override
    public void onStop() {
        super.onStop();
        shouldRefreshOnResume= true;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        logger.e("onViewStateRestored");

    }

    /**
     * Refetches the current cart whenever the fragment starts, unless the user is a guest or the
     * bag shows a saved cart. The "shopbagflag" preference is read only for logging.
     */
    @Override
    public void onStart() {
        super.onStart();

        logger.e("onStart");
        logger.e("flag_resume"+flag_resume);
        final String shopbagflag = Utils.getPrefString(context,"shopbagflag");

        Log.e(shopbagflag,"shopbagflag");

        String user_ses = Utils.getPrefString(getContext(),"User-Session");
        Log.e("UserSes",user_ses);

        // flag_resume false gives a fetch for any non-guest. True with fromsavedcart false gives
        // the same fetch. True with a saved cart fetches nothing, which keeps the saved rows on
        // screen.
        if (flag_resume == false) {
            logger.e("onstart flag_resume=false"+user_ses);

            if (user_ses.equals("DalvoTro")) {
                logger.e("Guest user");

            }
            else {
                CartService service = new CartService();
                logger.e("in onStart shopping bag");
                // Unlike the factories, this path sends getCart even when the stored id is 0.
                // onResume follows the same rules, so a visible start can request the cart twice.
                cartid = Utils.getPrefInt(context, "cart_id");
                service.getCart(fragment, context, cartid);
            }

        }
        else if (flag_resume == true && fromsavedcart==false) {
            logger.e("onstart flag_resume=true"+user_ses);

            if (user_ses.equals("DalvoTro")) {
                logger.e("Equals");

            } else {
                CartService service = new CartService();
                logger.e("in onStart shopping bag");
                cartid = Utils.getPrefInt(context, "cart_id");
                service.getCart(fragment, context, cartid);
            }
        }
    }

    /**
     * Repeats onStart's rules. Returning from ProductViewActivity runs onResume, so the value
     * onItemSelected stored in flag_resume decides whether the bag reloads.
     */
    @Override
    public void onResume() {
        super.onResume();
        logger.e("onResume");
        logger.e("flag_resume"+flag_resume);
        String user_ses = Utils.getPrefString(context,"User-Session");

        if (flag_resume == false) {
            logger.e("flag_resume=false");

            if (user_ses.equals("DalvoTro")){
                logger.e("Guest user");

            } else {
                CartService service = new CartService();
                logger.e("in resumer shopping bag");
                cartid = Utils.getPrefInt(context,"cart_id");
                service.getCart(fragment,context,cartid);
            }


        }
        else if (flag_resume == true && fromsavedcart==false) {

            logger.e("flag_resume=true");

            if (user_ses.equals("DalvoTro")) {
                logger.e("Guest user");

            } else {
                CartService service = new CartService();
                logger.e("in resumer shopping bag");
                cartid = Utils.getPrefInt(context, "cart_id");
                service.getCart(fragment, context, cartid);
            }
        }
    }


    /**
     * Binds the views, picks the saved-cart or current-cart layout, creates a fresh adapter over
     * an emptied list and attaches swipe-to-delete. Rows appear only when a fetch callback refills
     * the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_shopping_bag, container, false);



        final String shop_name = Utils.getPrefString(view.getContext(),"last_shop_name");

        // The info bar lives in the activity layout, so this needs getActivity() to be non-null.
        // Its title reads "Saved Cart" or "Current Cart" depending on fromsavedcart.
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);

        tvItemcount =  (TextView) view.findViewById(R.id.tvItemcount);
        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        tvTotalText = (TextView) view.findViewById(R.id.tvTotalText);
        tvAED = (TextView) view.findViewById(R.id.tvAED);

        tvUpdateStatus =  (TextView) view.findViewById(R.id.tv_update_status);

        tvTotal = (TextView) view.findViewById(R.id.tvTotal);

        btnCheckout = (Button) view.findViewById(R.id.btnCheckout);
        btnUpdateCart= (Button) view.findViewById(R.id.btnUpdateCart);
        btnSaveCart= (Button) view.findViewById(R.id.btnSaveCart);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        Log.e("fromsidemenu",""+fromsidemenu);

        // Saved-cart mode swaps Save for Update and hides the total views. onGetCartServiceSuccess
        // shows them again only when fromsidemenu is 2.
        if (fromsavedcart){
            Log.e("fromsavedcart","fromsavedcart");

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);

            infobar.setTitle("Saved Cart");

            btnSaveCart.setVisibility(View.GONE);
            btnUpdateCart.setVisibility(View.VISIBLE);
            tvTotal.setVisibility(View.GONE);
            tvTotalText.setVisibility(View.GONE);
            tvAED.setVisibility(View.GONE);

        }
        else {
            Log.e("fromshopbag","fromshopbag");

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);

            infobar.setTitle("Current Cart");

            btnSaveCart.setVisibility(View.VISIBLE);
            btnUpdateCart.setVisibility(View.GONE);
        }

        logger.e("Completed init of recycler view" + context);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        logger.e("Completed setting layout manager of recycler view");
        logger.e("PREF_CART_ID=="+Utils.getPrefInt(context,"cart_id"));

        logger.e(cartItemEntities.toString()+"cartitem entities");


        if (Utils.getPrefInt(context,"cart_id")==0) {
            cartItemEntities.clear();
        }

        // The list is emptied before the adapter is built, so any rows from an earlier view are
        // dropped until the next fetch result arrives.
        cartItemEntities.clear();

        // The shared fragment is passed as the adapter's callback target, and fromsavedcart is
        // passed along with it.
        adapter = new ShoppingBagAdapter(cartItemEntities, context, fragment, fromsavedcart);

        recyclerView.setAdapter(adapter);

        logger.e("Completed init of adater");
        adapter.notifyDataSetChanged();
        logger.e("Notifying adapter");
        initBottomSheet();
        setListenersForViews();

        logger.e("Before init of swipe");
        // The swipe helper must be attached after the adapter is set, because onSwiped calls the
        // static adapter.
        initSwipe();
        logger.e("Completed init of swipe");

        return view;
    }

    /**
     * Sums price times quantity over the rows and writes the total with two decimals. For rows at
     * "2.50" × "3" and "10" × "1", the sum is 7.5 + 10 = 17.5, shown as "17.50".
     */
    private void putTotalAmount() {

        Float iPrice,total;
        float count;
        total = 0.0f;
        // Both branches compute the same product, so changable_qty does not affect the total.
        // Every price and quantity must parse as a float.
        for (CartItemEntity entity : cartItemEntities) {
            logger.e("entity.getChangable_weight()="+entity.getChangable_weight());

            if ((entity.getChangable_qty()) == 0) {
                logger.e("inside if");
                count = Float.parseFloat(entity.getQuantity());

                logger.e( "count="+count);
                iPrice = Float.parseFloat(entity.getPrice());
                logger.e("price="+iPrice);
                total = total + (iPrice * count);

            }
            else {
                logger.e("inside else");
                count = Float.parseFloat(entity.getQuantity());
                logger.e( "count="+count);
                iPrice = Float.parseFloat(entity.getPrice());
                logger.e("price="+iPrice);
                total = total + (iPrice * count);
            }
        }
        logger.e("total"+String.format("%.2f", total));

        tvTotal.setText(String.format("%.2f", total));
        // The currency label comes from the first row, so the list must hold at least one row when
        // this runs.
        tvAED.setText(cartItemEntities.get(0).getPrice_unit());
    }

    /**
     * Wires the Save, Update and Checkout buttons. Each one reads the current state when it is
     * clicked, not when it is wired.
     */
    private void setListenersForViews() {

        btnSaveCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.e("Callback is "+context);
                // The static context must be an activity that implements ToolBarCallback, or this
                // cast throws.
                ToolBarCallback callback = (ToolBarCallback) context;
                logger.e("Callback is "+callback);
                callback.hideBottomToolbar();
                // Setting the target fragment lets the bottom sheet reach this fragment through
                // getTargetFragment, and this fragment implements save(String) from
                // SaveCartCallBack.
                saveCartFragment.setTargetFragment(ShoppingBagFragment.this, 0);
                saveCartFragment.show(getFragmentManager(), saveCartFragment.getTag());
                btnSaveCart.setVisibility(View.VISIBLE);
            }
        });

        btnUpdateCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getContext());
                dialog.setContentView(R.layout.update_cart_dialog);

                // set the custom dialog components - text and buttons
                tvUpdateStatus =  (TextView) dialog.findViewById(R.id.tv_update_status);

                btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
                btnOk = (Button) dialog.findViewById(R.id.btnOk);

                dialog.setTitle("Update to Current Cart ");
                dialog.setCancelable(true);
                Log.e("Shopping bag","cartid from saved carts="+cartid);


                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logger.e("cart id "+Utils.getPrefInt(context,"cart_id"));
                        // update sends the static cartid. In saved-cart mode that is the saved
                        // cart's id, not the "cart_id" preference that is logged just above.
                        update(cartid);
                        // Close dialog
                        dialog.dismiss();
                    }
                });

                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Close dialog
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        // Sends the displayed total text to checkout. Because that text comes from "%.2f" or from
        // the literal "0", the zero checks below cover the forms this class writes.
        btnCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(getContext(), CheckoutDeliveryActivity.class);
                String total = tvTotal.getText().toString();
                // Only saved-cart mode adds the saved id as a long extra and the flag as the
                // string "1". The checkout screen can tell the two modes apart by these extras.
                if (fromsavedcart){

                    Log.e("btnCheckout","cartid from saved carts="+ saved_cart_id);
                    i.putExtra("Saved_Cart_Id", saved_cart_id);
                    i.putExtra("Saved_Cart_Flag","1");

                    Log.e("btnCheckout","cartid from saved carts="+ i.getLongExtra("Saved_Cart_Id",1));
                    Log.e("btnCheckout","Saved_Cart_Flag from saved carts="+ i.getStringExtra("Saved_Cart_Flag"));

                }
                String user_ses = Utils.getPrefString(context,"User-Session");

                // Checkout is refused for guests, and when the total text is "0.00", "0.0", "0" or empty.
                if (user_ses.equals("DalvoTro")){
                    Utils.showShortToast(getContext(), "Please Login / Register to use these features");
                } else if (total.equals("0.00")||total.equals("0.0")||total.equals("")||total.equals("0")) {

                    Utils.showShortToast(getContext(), "No items in Cart already to checkout");

                } else
                {
                    // The total is passed as the formatted string, not as a number.
                    i.putExtra("Total",total);

                    startActivity(i);

                }

            }
        });


    }

    /**
     * Called after a successful save. Whatever id is stored, the request goes out with cartid 0,
     * and the static field stays 0 afterwards.
     */
    public void callgetCart() {
        CartService service = new CartService();
        cartid = Utils.getPrefInt(context, "cart_id");
        if (cartid != 0) {
            cartid = 0;
        }
        service.getCart(fragment, context, cartid);
    }

    /**
     * Registers left swipes only, with no drag support (onMove returns false), so a left swipe is
     * the only gesture that deletes a row.
     */
    public void initSwipe(){
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback
                (0, ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                logger.e("Position is "+ position);
                if (direction == ItemTouchHelper.LEFT) {
                    // deleteItem reads the row at this position from cartItemEntities, so it runs
                    // before adapter.removeItem. Afterwards countitemsqty rewrites "CartCount".
                    deleteItem(position);
                    adapter.removeItem(position);
                    countitemsqty();
                }
            }

            // Draws only during swipes. A right drag is drawn with zero offset, so the row does
            // not move. A left drag paints a grey strip from the row's right edge back by |dX|,
            // with the delete icon inside it.
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE){

                    View itemView = viewHolder.itemView;
                    // The icon box is scaled from the row height. A row 150 px tall gives width
                    // 50, so the icon spans from right−250 to right−50 horizontally and from
                    // top+10 down to the bottom.
                    float height = (float) itemView.getBottom() - itemView.getTop();
                    float width = height / 3;

                    if(dX > 0){
                        super.onChildDraw(c, recyclerView, viewHolder, 0, 0, actionState, isCurrentlyActive);

                    } else {
                        // grey background with a delete icon behind the swiped row
                        p.setColor(Color.parseColor("#e7e7e7"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(),(float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background,p);
                        // The bitmap is decoded again on every draw frame.
                        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 5*width ,(float) itemView.getTop() + (width/5),(float) itemView.getRight() - width,(float)itemView.getBottom() );
                        c.drawBitmap(icon,null,icon_dest,p);
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                    }
                }
            }
        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }
    private void initBottomSheet() {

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
     * Serialises a cart into "productId-quantity" pairs and sends it to CartService.saveCart under
     * the given name, with the stored cart id. The result arrives through onSaveCartServiceSuccess
     * or onSaveCartServiceFailure.
     */
    @Override
    public void save(String cartName) {

        logger.e("Inside call back save function"+cartName);
        // The id comes from the "cart_id" preference, not from the static cartid, so saving uses
        // the stored current cart even in saved-cart mode.
        final long id = Utils.getPrefInt(context, "cart_id");
        logger.e("Cart id :"+id);
        logger.e("Cart name :"+cartName);
        savecartItemEntities = Utils.getCartItementities();
        logger.e("cartItemEntities==>"+savecartItemEntities);
        savetempcartItemEntities.clear();
        for (CartItemEntity entity : savecartItemEntities) {
            String productid = entity.getProductId();
            logger.e("productid=="+entity.getProductId());
            String quantity = entity.getQuantity();
            logger.e("ItemCount=="+entity.getQuantity());
            final  String item = productid+"-"+quantity;
            logger.e(item);
            savetempcartItemEntities.add(item);
            logger.e(savetempcartItemEntities.toString());

        }

        // For products 11×2 and 15×1, the loop gives "11-2" on the first pass (count == 1) and
        // "11-2,15-1" on the second.
        save_changed_products = "";
        int count = 0;

        // join the "productId-quantity" entries with commas
        if (savetempcartItemEntities.size()>0) {

            for (final String t : savetempcartItemEntities) {

                count+= 1;

                if (savetempcartItemEntities.equals("")) {
                    save_changed_products = t;
                    logger.e("changed_products="+save_changed_products);}
                else if (count == 1) {
                    save_changed_products =   t;
                    logger.e("temp from single="+save_changed_products);}

                else {
                    save_changed_products = save_changed_products +","+ t;
                    logger.e("temp="+save_changed_products);
                }
            }

        }

        logger.e("save_changed_products :"+save_changed_products);

        // An empty cart serialises as "0" rather than an empty string, but the zero-total check
        // below still decides whether anything is sent.
        if (save_changed_products.equals("")) {
            save_changed_products = "0";
            logger.e("save_changed_products :"+save_changed_products);
        }

        if (tvTotal.getText().toString()=="") {
            logger.e("Total price :"+tvTotal.getText().toString());
        }

        // Saving is refused while the total text reads "0.00", "0" or is empty.
        if (tvTotal.getText().toString().equals("0.00")||tvTotal.getText().toString().equals("0")||tvTotal.getText().toString().equals("")) {

            Utils.showShortToast(getContext(), "No items in Cart already to save");

        } else
        {
            logger.e("Starting new cartservice");
            // The service reports back to this fragment, and a success ends in callgetCart.
            CartService service = new CartService();
            service.saveCart(this, cartName, String.valueOf(id), save_changed_products);

        }

    }

    /**
     * Puts the fetched current cart on screen. It refills the list in place, records the first
     * row's price unit, and recomputes the displayed total and "CartCount".
     */
    @Override
    public void onGetCartServiceSuccess(List<CartItemEntity> entities) {
        logger.e("Get Cart Service Success" + entities.size());
        logger.e("Get Cart Service Success" + entities);

        Log.e(fromsidemenu+"","sidemenu");

        // Only side-menu mode 2 switches the layout back to current-cart buttons and totals, and
        // only while attached, because the activity and views are needed.
        if (fromsidemenu == 2 && isAdded()){

            Log.e("fromsidemenu", "fromsidemenu");
            String shop_name = Utils.getPrefString(getContext(), "last_shop_name");
            logger.e("Shop_name" + shop_name);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);

            btnSaveCart.setVisibility(View.VISIBLE);
            btnUpdateCart.setVisibility(View.GONE);
            tvTotal.setVisibility(View.VISIBLE);
            tvTotalText.setVisibility(View.VISIBLE);
            tvAED.setVisibility(View.VISIBLE);
        }

        logger.e(" else"+entities);
        btnCheckout.setEnabled(true);
        btnSaveCart.setEnabled(true);
        // Clearing and then adding keeps the list object the adapter was built with.
        cartItemEntities.clear();
        cartItemEntities.addAll(entities);
        adapter.notifyDataSetChanged();

        // Reads index 0, so this callback expects a non-empty result. The unit is stored as
        // "Price_Unit" for other screens.
        final String price_unit = entities.get(0).getPrice_unit();
        logger.e( "pt_price_unit="+ price_unit);

        Utils.putPrefString(getContext(),"Price_Unit", price_unit);

        putTotalAmount();

        countitemsqty();
    }

    /**
     * Counts units into the "CartCount" preference. A row whose changable_qty is 0 counts as 1
     * whatever its quantity. Any other row adds its quantity parsed as an int. For example, rows
     * (0, "1.5") and (1, "3") give 1 + 3 = 4.
     */
    private void countitemsqty( ) {
        int count = 0;
        if (cartItemEntities.size()>0) {
            for (int i = 0; i < cartItemEntities.size(); i++) {
                if (cartItemEntities.get(i).getChangable_qty() == 0){
                    count = count+1;
                } else {
                    // This quantity must be an integer string, or parseInt throws.
                    final int quantity = Integer.parseInt(cartItemEntities.get(i).getQuantity());
                    count = count+quantity;
                }
            }

            // An empty list writes 0 explicitly, so the count never keeps a stale value after the
            // last row goes.
            Utils.putPrefInt(context, "CartCount", count);

        } else {
            Utils.putPrefInt(context, "CartCount",  0);
        }
    }

    /**
     * Status code 0 empties the bag and shows the server's title and description. Any other code
     * does the same while attached, then opens LoginActivity.
     */
    @Override
    public void onGetCartServiceFailure(ServiceResponse response) {

        if (response.getData_status_code()==0) {
            logger.e("onLoginServiceFailure");
            tvTotal.setText("0.00");
            logger.e("inside if");
            cartItemEntities.clear();
            adapter.notifyDataSetChanged();
            logger.e(cartItemEntities.toString());
            logger.e("activity:"+getActivity());
            logger.e("context:"+getContext());
            if (getContext() != null) {
                Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            }
            countitemsqty();
        }else if (isAdded()) {
            tvTotal.setText("0.00");
            logger.e("inside if");
            cartItemEntities.clear();
            adapter.notifyDataSetChanged();
            logger.e(cartItemEntities.toString());
            logger.e("activity:"+getActivity());
            logger.e("context:"+getContext());
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            // A non-zero status code is handled as a session problem, so the user is sent to log
            // in again. The save, saved-cart and delete failures follow the same pattern.
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
            countitemsqty();
        }


    }

    /**
     * A failure with no response empties the list and shows the service-unavailable text. The
     * displayed total is left unchanged.
     */
    @Override
    public void onGetCartServiceFailure() {
        if (!isAdded()) return;

        logger.e("onLoginServiceFailure");
        cartItemEntities.clear();
        adapter.notifyDataSetChanged();

        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));

        countitemsqty();

    }



    /**
     * After a successful save, the cart is fetched again through callgetCart so the screen matches
     * the server.
     */
    @Override
    public void onSaveCartServiceSuccess(ServiceResponse response) {
        Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
        callgetCart();
    }

    @Override
    public void onSaveCartServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        if (response.getData_status_code()==0) {
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
        }else {
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onSaveCartServiceFailure() {
        if (!isAdded()) return;
        logger.e("onLoginServiceFailure");
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    /**
     * Puts a saved cart's rows on screen and recomputes the total. Unlike the current-cart path,
     * it does not update "CartCount" or "Price_Unit".
     */
    @Override
    public void onGetSavedCartServiceSuccess(List<CartItemEntity> entities) {
        logger.e("frm savedcarts service Success" + entities.size());

        cartItemEntities.clear();

        cartItemEntities.addAll(entities);

        adapter.notifyDataSetChanged();

        putTotalAmount();
    }

    @Override
    public void onGetSavedCartServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        if (response.getData_status_code()==0) {
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
        }else {
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onGetSavedCartServiceFailure() {
        if (!isAdded()) return;
        logger.e("onLoginServiceFailure");
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    /**
     * Remembers which row the weight sheet is editing. weightSelected writes onto this row later.
     */
    @Override
    public void callBottomsheet(CartItemEntity entity) {
        looseItemEntity = entity;
    }

    /**
     * Maps a chosen layout id to a weight label such as "1 KG" on the remembered row. An unknown
     * id leaves the weight unchanged, but the adapter is still refreshed.
     */
    @Override
    public void weightSelected(int id) {
        if (id == R.id.ll1KG) {
            looseItemEntity.setWeight("1 KG");
        } else if (id == R.id.ll2KG) {
            looseItemEntity.setWeight("2 KG");
        } else if (id == R.id.ll3KG) {
            looseItemEntity.setWeight("3 KG");
        } else if (id == R.id.ll5KG) {
            looseItemEntity.setWeight("5 KG");
        } else if (id == R.id.ll10KG) {
            looseItemEntity.setWeight("10 KG");
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Any code other than "in" or "loosein" takes the subtract branch in totalCalculation, so "de"
     * removes one unit price.
     */
    @Override
    public void onCountDecrement(CartItemEntity entity) {
        cartItemEntity = entity;
        totalCalculation("de");

    }

    /**
     * Adjusts the displayed total by one step instead of summing the list again. "in" adds one
     * unit price, "loosein" adds or subtracts loose_itemprice, and anything else subtracts one
     * unit price. For example, "20.00" with price 2.50 and "de" becomes "17.50".
     */
    private void totalCalculation(String check) {
        // The unit count is refreshed first, from the rows as the adapter has already changed
        // them.
        countitemsqty();

        Float price,count, product_total,oldValue,total;
        price = Float.parseFloat(cartItemEntity.getPrice());
        logger.e("price"+price);
        logger.e("quantity"+cartItemEntity.getQuantity());
        String qty = cartItemEntity.getQuantity();
        logger.e(qty + "qty");
        count =  Float.parseFloat(cartItemEntity.getQuantity());
        logger.e("count"+count);
        product_total = count * price;
        logger.e("product_total"+product_total);

        String old = tvTotal.getText().toString();
        logger.e("old value="+old);
        logger.e("loose price value="+loose_itemprice);
        // The current text must parse as a float. Both "0" and the "%.2f" forms written by this
        // class do.
        oldValue = Float.parseFloat(tvTotal.getText().toString());
        if (check.equals("in")) {
            total = oldValue + price;

            // A result of zero or below is shown as "0" instead of a negative amount. For example,
            // "2.00" minus 2.50 gives "0".
            if (total > 0.00) {
                tvTotal.setText(String.format("%.2f", total));
            } else {
                tvTotal.setText("0");
            }

        }
        else if (check.equals("loosein")){

            // qtystatus comes from onCountLooseItemIncrement's flag. True subtracts
            // loose_itemprice and false adds it.
            if (qtystatus == true){

                total = oldValue - loose_itemprice;
            }
            else
            {
                total = oldValue + loose_itemprice;
            }

            if (total > 0.00) {
                tvTotal.setText(String.format("%.2f", total));
            } else {
                tvTotal.setText("0");
            }

        }
        else {

            total = oldValue - price;
            if (total > 0.00) {
                tvTotal.setText(String.format("%.2f", total));
            } else {
                tvTotal.setText("0");
            }
            logger.e("new value="+tvTotal.getText().toString());
        }
    }


    /**
     * Stores the row, then adds one unit price to the displayed total.
     */
    @Override
    public void onCountIncrement(CartItemEntity entity) {

        cartItemEntity = entity;
        totalCalculation("in");

    }

    /**
     * Sends a delete for the swiped row's product under the static cartid, then takes that row's
     * price times quantity off the displayed total. The position must still index
     * cartItemEntities, so this runs before the adapter removes the row.
     */
    public void deleteItem(int position) {
        logger.e("inside removeitemswipe");


        logger.e("cartItemEntities.size()="+cartItemEntities.size());
        logger.e("position="+position);
        CartItemEntity item = cartItemEntities.get(position);
        final String productId = String.valueOf(item.getProductId());
        logger.e("removed productId=="+productId);

        CartItemDeleteService service =new CartItemDeleteService();
        logger.e("cart Id inside delete=="+ cartid);

        if (item!=null) {
            // The request's result comes back through onItemDeleteServiceSuccess or
            // onItemDeleteServiceFailure. The total below is adjusted immediately, without waiting
            // for that result.
            service.deleteItem(fragment, String.valueOf(cartid), productId);
            totalCalculationAfter(item);
            if(!fromsavedcart){

                btnSaveCart.setVisibility(View.VISIBLE);
                btnCheckout.setVisibility(View.VISIBLE);}
            else
            {

                btnUpdateCart.setVisibility(View.VISIBLE);
                btnCheckout.setVisibility(View.VISIBLE);
            }


        }
        else {

            String total = "0";
            tvTotal.setText(String.format("%.2f", total));
            btnSaveCart.setVisibility(View.GONE);
            btnCheckout.setVisibility(View.GONE);

        }
    }



    /**
     * Subtracts one row's full value from the displayed total. For example, "17.50" minus 2.50 × 3
     * gives 10.00. Unlike totalCalculation, the result is not clamped at zero.
     */
    public void totalCalculationAfter(CartItemEntity item) {

        Float itemprice,price,count,oldValue;
        price = Float.parseFloat(item.getPrice());

        count = Float.parseFloat(item.getQuantity());

        itemprice = price * count;

        oldValue = Float.parseFloat(tvTotal.getText().toString());

        Float total = oldValue - itemprice ;

        tvTotal.setText(String.format("%.2f", total));
    }

    @Override
    public void onItemRemoved(String productId) {
    }


    /**
     * Handles a confirmed delete. It may clear the stored id, shows the server message or a "No
     * Items" toast, and then re-commits the shared fragment into flMainContent so the view and the
     * fetches run again.
     */
    @Override
    public void onItemDeleteServiceSuccess(ServiceResponse response) {
        logger.e("items after delete=="+cartItemEntities.size());
        // The saved-cart id lives only in the static fields, so only the current cart's stored id
        // is dropped.
        if(cartItemEntities.size()==0 && !fromsavedcart)
        {
            // The stored cart id is removed once the last row of the current cart is gone.
            Utils.deletePref(context,"cart_id");
        }
        // A response without data is treated as an empty cart in the toast text.
        if (response.getData() != null) {
            Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
        }
        else
        {
            Utils.showShortToast(getContext(), "No Items in Cart");
        }

        // reload this fragment to refresh the cart
        if (!isAdded()) return;
        // The isAdded check above guarantees a FragmentManager here, so the replace can be
        // committed.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.flMainContent,fragment);
        fragmentTransaction.commit();


    }

    @Override
    public void onItemDeleteServiceFailure(ServiceResponse response) {
        if (!isAdded()) return;
        if (response.getData_status_code() == 0) {
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
        }else
        {
            Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(getContext(), LoginActivity.class);
            startActivity(j);

        }
    }

    @Override
    public void onItemDeleteServiceFailure() {
        if (!isAdded()) return;
        logger.e( "onLoginServiceFailure");
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    /**
     * Stores the cart id returned by the update as "cart_id" before the isAdded check. Later
     * current-cart fetches therefore use it even if the fragment has been detached.
     */
    @Override
    public void onUpdateCartServiceSuccess(CartIdEntity entity) {

        int cartId = entity.getCart_id();
        logger.e("cart id=="+cartId);
        Utils.putPrefInt(getContext(),"cart_id", cartId);
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_updateto_cart_success));
    }

    @Override
    public void onUpdateCartServiceFailure(ServiceResponse response) {
        Utils.showShortToast(getContext(), response.getData_status_title()+response.getData_status_desc());

    }

    @Override
    public void onUpdateCartServiceFailure() {
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }

    /**
     * Asks the server to make the given cart the current one. The new id comes back through
     * onUpdateCartServiceSuccess.
     */
    public void update(long cart_id) {

        logger.e("Inside call back Update to Current Cart function"+cart_id);

        logger.e("Update to Current Cart id :"+cart_id);

        CartService service = new CartService();
        service.updateCart(this, String.valueOf(cart_id));

    }

    /**
     * Opens ProductViewActivity for the tapped row, passing the product id, the quantity and the
     * bag flag.
     */
    @Override
    public void onItemSelected(String id, String qty, boolean shopbagflag, boolean resume_flag) {
        Intent intent = new Intent(getContext(), ProductViewActivity.class);
        intent.putExtra("ProductId", id);
        // This value decides whether onStart and onResume refetch when the user comes back from
        // the product screen.
        flag_resume = resume_flag;

        logger.e("id"+id);
        intent.putExtra("ItemQuantity", qty);
        logger.e("ItemQuantity"+qty);
        logger.e("flag_resume"+flag_resume);

        if (shopbagflag == true) {

            intent.putExtra("ShopBagFlag", shopbagflag);
            logger.e("ShopBagFlag" + shopbagflag);

        } else {

            intent.putExtra("ShopBagFlag", shopbagflag);
            logger.e("ShopBagFlag"+shopbagflag);
        }

        // The extras are read back from the intent only to be logged.
        final String intent_id = intent.getStringExtra("ProductId");
        final String intent_qty = intent.getStringExtra("ItemQuantity");

        logger.e("intent_id"+intent_id);
        logger.e("intent_qty"+intent_qty);

        startActivity(intent);
    }



    /**
     * Records the row, the direction and the price step for the "loosein" case of
     * totalCalculation. A true flag lowers the total and a false flag raises it.
     */
    @Override
    public void onCountLooseItemIncrement(CartItemEntity entity, float loose_qtyprice, float old_qtyprice, boolean flag) {
        cartItemEntity = entity;
        qtystatus = flag;
        loose_itemprice = loose_qtyprice;
        totalCalculation("loosein");
    }

    /**
     * Fetches the current cart again using the stored id. Unlike the factories, it sends the
     * request even when that id is 0.
     */
    @Override
    public void shoppingbagrefresh() {
        CartService service = new CartService();
        cartid =  Utils.getPrefInt(context, "cart_id");

        service.getCart(fragment,context,cartid);
    }
}
