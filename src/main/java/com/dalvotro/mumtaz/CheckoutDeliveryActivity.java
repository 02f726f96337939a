/*
 * Runs the checkout screen where the buyer picks home delivery or pick-up, an address, a day and
 * time slot and a payment mode, then places the order. On creation it turns the shared cart list
 * into a product-quantity string and starts four service requests. Their answers come back through
 * the callback methods below, which enable the mode buttons, preselect the default address, store
 * the slot lists and draw the bill with its charges. The chosen day and mode live in select_date
 * and deliveryMode, and makeTimeArray or makepickupTimeArray turns them into currentTimeEntities,
 * the slots the time sheet offers. The place-order button checks the three selection flags before
 * handing everything to PlaceOrderService.
 */
package com.dalvotro.mumtaz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotro.mumtaz.adapter.DeliveryTimeAdapter;
import com.dalvotro.mumtaz.callback.DeliveryTimeCallback;
import com.dalvotro.mumtaz.callback.OnAddressService;
import com.dalvotro.mumtaz.callback.OnDeliveryChargesService;
import com.dalvotro.mumtaz.callback.OnDeliveryTimeSelected;
import com.dalvotro.mumtaz.callback.OnDeliveryTypeService;
import com.dalvotro.mumtaz.callback.OnPlaceOrderService;
import com.dalvotro.mumtaz.callback.onDeliveryTime;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.entity.DeliveryChargesEntity;
import com.dalvotro.mumtaz.entity.DeliveryDateEntity;
import com.dalvotro.mumtaz.entity.DeliveryTimeEntity;
import com.dalvotro.mumtaz.entity.DeliveryTypesEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.AddressService;
import com.dalvotro.mumtaz.service.DeliveryChargesService;
import com.dalvotro.mumtaz.service.DeliveryTimeService;
import com.dalvotro.mumtaz.service.DeliveryTypeService;
import com.dalvotro.mumtaz.service.PlaceOrderService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.DeliveryTimeBottomSheet;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements every service callback itself, so each request started here passes this activity and
 * its answer lands in the matching success or failure method below. The place-order, delivery-type
 * and delivery-time failure methods open LoginActivity when the status code is not 0, and they do
 * so without finishing this screen, so it stays beneath the login screen.
 */
public class CheckoutDeliveryActivity extends AppCompatActivity implements
        OnPlaceOrderService, OnDeliveryTypeService, OnDeliveryTimeSelected,
        DeliveryTimeCallback, onDeliveryTime, OnDeliveryChargesService, OnAddressService {

    static final int DATE_PICKER_ID = 1111;
    /**
     * Static, so the chosen day is shared by every instance of this screen and keeps its value
     * when the activity is recreated; it starts as Today. makeTimeArray and makepickupTimeArray
     * read it to choose the today or tomorrow list, and the time icon reads it to word its
     * empty-list toast.
     */
    private static String select_date = "Today";
    private List<DeliveryTypesEntity> deliveryTypesEntities = new ArrayList<>();
    private List<DeliveryTimeEntity> deliveryTimeEntities = new ArrayList<>();
    /**
     * Slots the time sheet offers for the current mode and day. The two make*Array methods only
     * append to it, so every caller clears it first; without that, slots from an earlier day or
     * mode would stay on offer next to the new ones.
     */
    private List<DeliveryTimeEntity> currentTimeEntities = new ArrayList<>();
    private List<CartItemEntity> cartItemEntities = new ArrayList<>();
    /**
     * One productId-quantity string per cart item, built in onCreate and then joined into
     * changed_products for the order request.
     */
    private List<String> tempcartItemEntities = new ArrayList<>();
    private List<AddressEntity> addressEntities = new ArrayList<>();
    private List<DeliveryTimeEntity> filterDeliveryTimeEntities = new ArrayList<>();

    private EditText etAddNotes;
    private ImageView ivDeliveryAddress;
    private ImageView ivDeliveryDate;
    private ImageView ivDeliveryTime;
    private ImageView ivDeliveryType, ivPaymentMethod;
    private Button btnHomeDelivery, btnPickup, btnOrderPlace, btnShopCredit, btnCashonDelivery;
    private LinearLayout llSelectedDate, llSelectedTime;
    private LinearLayout llPayment, llDeliveryType, llSelectedAddress;
    private LinearLayout llDelivery_address, llDeliver_on, llDeliveryTime;
    private TextView tvSelectedDate;
    private TextView tvSelectedTime;
    private TextView tvDeliverOn;
    private TextView tvDeliverTimeText;
    private TextView tvSelectedAddress;
    private TextView tvSelectedName;
    private TextView tvTotal, tvFinalBill, tvextracharge, tvDeliverycharges, tvdcmsg, tvecmsg;
    private RadioButton rdToday, rdTomorrow, rdSelectedTime;
    RadioButton rdDefaultTime;
    private RadioButton rdTime1, rdTime2, rdTime3, rdTime4;
    private RadioGroup rdDate, rdTime;
    private RecyclerView recyclerView;
    /**
     * Holds exactly Delivery or Pick Up. The order check, chooseMissed and the slot rebuilding
     * compare against these strings, so any other value would fail the order check and block
     * placing the order.
     */
    private String deliveryMode = "Delivery";
    /**
     * Sent unchanged to placeOrder; the two payment buttons switch it between Cash on Delivery and
     * Shop Credit, and Cash on Delivery is what is sent if neither is tapped.
     */
    private String paymentMode = "Cash on Delivery";
    /**
     * time_flag is set to am or pm from the chosen slot text by selecting_default and
     * onDeliveryTimeSelected.
     */
    private String time_flag, priceUnit;
    private DeliveryTimeAdapter adapter;
    /**
     * These three flags gate the place-order button. Date and time are reset whenever the mode
     * changes, and the time alone is reset whenever a new day is picked, because the old slot came
     * from another list.
     */
    private boolean isAddressSelected = false;
    private boolean isDateSelected = false;
    private boolean isTimeSelected = false;
    private LinearLayout lldeliverycharge, llextracharge;
    private ProgressBar progressBar;
    private Logger logger;
    private long saved_cartid;
    private String changed_products, savecartflag;
    /**
     * min, delcharge and extracharge come from onDeliveryChargesServiceSuccess, and total is the
     * cart total from the intent. All four are 0 until their values are set, and show_delcharge
     * reads whatever they hold at the moment it runs.
     */
    private float delcharge, min, total, extracharge;
    private Calendar c;
    /**
     * locminimumAmt is the location minimum from the charges service, parsed as a whole number.
     */
    private int day, month, year, locminimumAmt;
    String tokenValue;
    /**
     * Keeps the sheet last opened from the time icon so that onDeliveryTimeSelected can dismiss it
     * after a slot is chosen.
     */
    private DeliveryTimeBottomSheet deliveryTimeSheet;
    private Button btnDate;
    private Button btnTime;
    /**
     * Created again for every slot the make*Array methods parse.
     */
    SimpleDateFormat formatter;
    private String message;
    /**
     * Slot lists from the delivery-time service: delivery today and tomorrow, then pick-up today
     * and tomorrow. They are null until OnDeliveryTimeServiceSuccess stores them, and the
     * make*Array methods skip a null list, so until then no slot can be offered.
     */
    List<DeliveryTimeEntity> todayEntitiesFull;
    List<DeliveryTimeEntity> tomorrowEntitiesFull;
    List<DeliveryTimeEntity> pickuptodayEntitiesFull;
    List<DeliveryTimeEntity> pickuptomorrowEntitiesFull;
    public int checked = 0;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout_delivery);
        tokenValue = Utils.getPrefString(this, "Shop-Token");
        logger = new Logger("SAMPLE_APP", getClass());
        // The address and charges requests start first; their answers arrive in
        // onAddressServiceSuccess and onDeliveryChargesServiceSuccess.
        callDeliveryAddress();
        callDeliveryCharges();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Checkout");
        setSupportActionBar(toolbar);
        // Reads the cart from the shared list in Utils. Each item becomes productId-quantity, so
        // product 12 with quantity 3 gives 12-3.
        cartItemEntities = Utils.getCartItementities();
        logger.e("cartItemEntities==>" + cartItemEntities);
        for (CartItemEntity entity : cartItemEntities) {
            String productid, quantity, item;
            productid = String.valueOf(entity.getProductId());
            logger.e("productid==" + entity.getProductId());
            quantity = String.valueOf(entity.getQuantity());
            logger.e("ItemCount==" + entity.getQuantity());
            item = (productid + "-" + quantity);
            logger.e(item);
            tempcartItemEntities.add(item);
            logger.e(tempcartItemEntities.toString());
        }

        // Joins the pairs with commas, so 12-3 and 7-1 give 12-3,7-1. An empty cart leaves the
        // string empty, and the order click then sends 0 in its place.
        changed_products = "";
        if (tempcartItemEntities.size() > 0) {
            for (String t : tempcartItemEntities) {
                if (changed_products.equals("")) {
                    changed_products = t;
                    logger.e("changed_products=" + changed_products);
                } else {
                    changed_products = changed_products + "," + t;
                    logger.e("temp=" + changed_products);
                }
            }
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);

        etAddNotes = (EditText) findViewById(R.id.etAddNotes);
        ivDeliveryAddress = (ImageView) findViewById(R.id.ivDeliveryAddress);
        ivDeliveryType = (ImageView) findViewById(R.id.ivDeliveryType);
        ivDeliveryDate = (ImageView) findViewById(R.id.ivDeliveryDate);
        ivDeliveryTime = (ImageView) findViewById(R.id.ivDeliveryTime);
        ivDeliveryType = (ImageView) findViewById(R.id.ivDeliveryType);
        ivPaymentMethod = (ImageView) findViewById(R.id.ivPaymentMethod);

        btnPickup = (Button) findViewById(R.id.btnPickup);
        btnHomeDelivery = (Button) findViewById(R.id.btnHomeDelivery);
        btnShopCredit = (Button) findViewById(R.id.btn_shopCredit);
        btnCashonDelivery = (Button) findViewById(R.id.btnCashonDelivery);
        btnOrderPlace = (Button) findViewById(R.id.btnOrderPlace);

        llDelivery_address = findViewById(R.id.llDelivery_address);
        llPayment = findViewById(R.id.llPayment);
        llDeliveryType = findViewById(R.id.llDeliveryType);
        llSelectedDate = findViewById(R.id.llSelectedDate);
        llSelectedTime = findViewById(R.id.llSelectedTime);
        tvSelectedDate = findViewById(R.id.tvSelectedDate);
        tvSelectedTime = findViewById(R.id.tvSelectedTime);
        tvDeliverOn = findViewById(R.id.tvDeliverOn);
        tvDeliverTimeText = findViewById(R.id.tvDelTimeText);
        tvTotal = findViewById(R.id.tvTotal);
        llSelectedAddress = findViewById(R.id.llSelectedAddress);
        tvSelectedAddress = findViewById(R.id.tvSelectedAddress);
        tvSelectedName = findViewById(R.id.tvSelectedName);
        tvDeliverycharges = findViewById(R.id.delcharges);
        tvFinalBill = findViewById(R.id.finalTotal);
        tvdcmsg = findViewById(R.id.dcmsg);
        llextracharge = findViewById(R.id.extrachargepanel);
        tvecmsg = findViewById(R.id.ecmsg);
        tvextracharge = findViewById(R.id.extcharges);
        lldeliverycharge = findViewById(R.id.deliverychargepanel);
        llDeliver_on = findViewById((R.id.Deliver_on_panel));
        llDeliveryTime = findViewById(R.id.Deliver_time_panel);

        // These shops get the date and time slot chosen automatically
        tokenValue = Utils.getPrefString(this, "Shop-Token");
        // Only the panel headings and the two selected texts stay hidden for these shops: the
        // selected date and time rows are made visible again a few lines below for every shop.
        if ((tokenValue.equals("1956")) || (tokenValue.equals("971500000000"))) {
            logger.e("PresetShop_Found");
            llDeliver_on.setVisibility(View.GONE);
            llDeliveryTime.setVisibility(View.GONE);
            llSelectedTime.setVisibility(View.GONE);
            llSelectedDate.setVisibility(View.GONE);
            tvSelectedDate.setVisibility(View.GONE);
            tvSelectedTime.setVisibility(View.GONE);
        }
        // Both mode buttons stay disabled until onDeliveryTypeServiceSuccess enables the types the
        // shop offers.
        btnHomeDelivery.setEnabled(false);
        btnPickup.setEnabled(false);
        //set btn date time default value;
        if (tvSelectedDate.getText().toString().equals("Today")) {
            isDateSelected = true;
        }
        llSelectedTime.setVisibility(View.VISIBLE);
        llSelectedDate.setVisibility(View.VISIBLE);

        llPayment.setVisibility(View.VISIBLE);
        llDeliveryType.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        priceUnit = Utils.getPrefString(this, "Price_Unit");
        logger.e("value at checkout" + priceUnit);
        // The Total extra must be present and numeric: toString on a missing extra throws, and
        // parseFloat throws on text that is not a number. The raw text is shown on screen, while
        // the parsed float feeds every charge sum.
        tvTotal.setText(priceUnit + " " + intent.getStringExtra("Total").toString());
        total = Float.parseFloat(intent.getStringExtra("Total").toString());
        savecartflag = intent.getStringExtra("Saved_Cart_Flag");
        // Falls back to 1 when no saved cart id was passed; the id is used only when the
        // saved-cart flag is 1.
        saved_cartid = intent.getLongExtra("Saved_Cart_Id", 1);

        if (savecartflag != null) {
            logger.e("value of savecartflag =" + savecartflag);
        } else {
            // A missing flag becomes 0, so the equals check at order time can run and the order
            // goes to the current cart.
            savecartflag = "0";
        }
        logger.e("value of save_cart_id =" + saved_cartid);
        etAddNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor and the keyboard resize mode are switched on only once the notes box
                // is tapped.
                etAddNotes.setCursorVisible(true);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        });

        // The delivery types decide which mode buttons get enabled, in
        // onDeliveryTypeServiceSuccess.
        callDeliverytypeService();

        ivDeliveryType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llDeliveryType.getVisibility() == View.VISIBLE) {
                    llDeliveryType.setVisibility(View.GONE);
                } else {
                    llDeliveryType.setVisibility(View.VISIBLE);
                }
            }
        });

        btnOrderPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String del = deliveryMode, delAdd;
                // Java binds && tighter than ||, so this passes when both time and date are chosen
                // and, in addition, either the mode is Delivery with an address chosen or the mode
                // is Pick Up, which needs no address. Any other mode text fails the check.
                if (isTimeSelected && isDateSelected && (isAddressSelected && deliveryMode.equals("Delivery") || deliveryMode.equals("Pick Up"))) {
                    // For pick-up, the mode text Pick Up itself is sent in the address field.
                    if (deliveryMode.equals("Delivery")) {
                        delAdd = tvSelectedAddress.getText().toString();
                        logger.e("Home Delivery");
                    } else if (deliveryMode.equals("Pick Up")) {
                        delAdd = del;
                        logger.e("Pick Up");
                    } else {
                        delAdd = "";
                    }
                    logger.e("pickup or address" + delAdd);
                    String onDate = tvSelectedDate.getText().toString();
                    logger.e("Delivery date :" + onDate);
                    // The service gets the day as an offset: Today becomes 0 and Tomorrow becomes
                    // 1. Any other text in the date view is sent as it stands.
                    if (onDate.equals("Today")) {
                        onDate = "0";
                        logger.e("Delivery date  Today:" + onDate);
                    } else if (onDate.equals("Tomorrow")) {
                        onDate = "1";
                        logger.e("Delivery date  Tomorrow:" + onDate);
                    }
                    String onTime = tvSelectedTime.getText().toString();
                    logger.e("Delivery time :" + onTime);
                    // cart_id is read from preferences; onPlaceOrderServiceSuccess deletes it once
                    // an order goes through.
                    int cartid = Utils.getPrefInt(CheckoutDeliveryActivity.this, "cart_id");
                    logger.e("Inside button place order");
                    logger.e("Cart id :" + cartid);
                    logger.e("Delivery address id :" + selectedid);
                    logger.e("changed products :" + changed_products);
                    // An empty change list is sent as 0, and the field keeps that value if the
                    // order is tried again.
                    if (changed_products.equals("")) {
                        changed_products = "0";
                        logger.e("changed products :" + changed_products);
                    }
                    String addnotes = etAddNotes.getText().toString();
                    logger.e("placeorder");
                    logger.e("del:" + del);
                    logger.e("delAdd:" + delAdd);
                    logger.e("selected" + selectedid);
                    logger.e("onDate" + onDate);
                    logger.e("onTime" + onTime);
                    logger.e("cartid" + cartid);
                    logger.e("changed" + changed_products);
                    logger.e("addnotes" + addnotes);
                    logger.e("payment" + paymentMode);
                    PlaceOrderService service = new PlaceOrderService();
                    // A saved cart sends the id from the intent instead of the stored cart_id. The
                    // long goes through String and Integer.valueOf, so an id beyond the int range
                    // throws NumberFormatException here.
                    if (savecartflag.equals("1")) {
                        logger.e("from saved_cart :" + saved_cartid);
                        String id = String.valueOf(saved_cartid);
                        service.placeOrder(CheckoutDeliveryActivity.this, del, delAdd, selectedid, onDate, onTime, Integer.valueOf(id), changed_products, addnotes, paymentMode);
                    } else {
                        logger.e("from current_cart :" + cartid);
                        service.placeOrder(CheckoutDeliveryActivity.this, del, delAdd, selectedid, onDate, onTime, cartid, changed_products, addnotes, paymentMode);
                    }
                    // The shared cart list is cleared on this click path, not in
                    // onPlaceOrderServiceSuccess, so a failure reported later through the failure
                    // callbacks does not bring the items back.
                    Utils.clearCartItemList();
                    logger.e("cartItems cleared");
                    logger.e("cartItems cleared==>" + String.valueOf(cartItemEntities));
                } else {
                    logger.e("chooseMissed()");
                    // Shows a hint for the first missing choice only.
                    chooseMissed();
                }
            }
        });

        ivDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(CheckoutDeliveryActivity.this, ChooseDeliveryAddressActivity.class);
                // Request code 1 is what onActivityResult checks to take the chosen address.
                startActivityForResult(i, 1);
            }
        });
        btnPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode button swaps the two background drawables, so the chosen button uses
                // btn_home_delivery and the other uses btn_pickup.
                btnPickup.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home_delivery));
                btnHomeDelivery.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pickup));
                llDelivery_address.setVisibility(View.GONE);
                llSelectedAddress.setVisibility(View.GONE);
                tvDeliverTimeText.setText("PickUp Time");
                tvDeliverOn.setText("Pick Up ( Date )");
                deliveryMode = "Pick Up";
                // Switching mode blanks the date and time, so a date has to be picked again for
                // the new mode's slot list. show_delcharge(1) drops all charges from the bill.
                tvSelectedDate.setText("");
                tvSelectedTime.setText("");
                isDateSelected = false;
                isTimeSelected = false;
                currentTimeEntities.clear();
                show_delcharge(1);
                tokenValue = Utils.getPrefString(CheckoutDeliveryActivity.this, "Shop-Token");
                // For the preset shops, the day and time blanked above are filled again at once,
                // now from the pick-up slot lists.
                if ((tokenValue.equals("1956")) || (tokenValue.equals("971500000000"))) {
                    logger.e("PresetShop_Found");
                    selecting_default();
                }
            }
        });

        btnHomeDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnHomeDelivery.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home_delivery));
                btnPickup.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pickup));

                llDelivery_address.setVisibility(View.VISIBLE);
                tvDeliverOn.setText("Deliver On");
                tvDeliverTimeText.setText("Delivery Time");
                deliveryMode = "Delivery";
                tvSelectedDate.setText("");
                tvSelectedTime.setText("");
                isDateSelected = false;
                isTimeSelected = false;
                currentTimeEntities.clear();
                // Delivery mode brings the delivery and extra charges back into the bill, using
                // whatever charge values have arrived so far.
                show_delcharge(0);
                tokenValue = Utils.getPrefString(CheckoutDeliveryActivity.this, "Shop-Token");
                // The same refill as for pick-up, here from the delivery slot lists.
                if ((tokenValue.equals("1956")) || (tokenValue.equals("971500000000"))) {
                    logger.e("PresetShop_Found");
                    selecting_default();
                }
            }
        });
        btnShopCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnShopCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cashondelivery));
                btnCashonDelivery.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pickup));
                // Only the stored text changes here; the order click is what sends it.
                paymentMode = "Shop Credit";
            }
        });
        btnCashonDelivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnCashonDelivery.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_cashondelivery));
                btnShopCredit.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pickup));
                llPayment.setVisibility(View.VISIBLE);
                paymentMode = "Cash on Delivery";
            }
        });
        ivPaymentMethod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llPayment.getVisibility() == View.VISIBLE) {
                    llPayment.setVisibility(View.GONE);
                } else {
                    llPayment.setVisibility(View.VISIBLE);
                }
            }
        });
        ivDeliveryDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public int hashCode() {
                return super.hashCode();
            }

            @Override
            public void onClick(View v) {
                // The day picker is a plain Dialog with two choices. Either one sets the day,
                // clears the chosen time and rebuilds the slot list for the current mode before
                // closing.
                final Dialog dialog = new Dialog(CheckoutDeliveryActivity.this);
                dialog.setContentView(R.layout.delivery_date_btmsheet);
                dialog.setTitle("Select a Delivery Date");
                dialog.setCancelable(true);
                TextView tvToday = (TextView) dialog.findViewById(R.id.tvToday);

                TextView tvTomorrow = (TextView) dialog.findViewById(R.id.tvTomorrow);

                tvToday.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llSelectedDate.setVisibility(View.VISIBLE);
                        tvSelectedDate.setText("Today");
                        // A new day drops the chosen time, since that slot came from the other
                        // day's list.
                        tvSelectedTime.setText("");
                        select_date = "Today";
                        isDateSelected = true;
                        isTimeSelected = false;
                        llSelectedDate.setVisibility(View.VISIBLE);
                        currentTimeEntities.clear();
                        // contains rather than equals picks the list; with the two mode values
                        // used here it gives the same result.
                        if (deliveryMode.contains("Pick Up")) {
                            makepickupTimeArray();
                        } else {
                            makeTimeArray();
                        }
                        dialog.dismiss();
                    }
                });

                tvTomorrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        llSelectedDate.setVisibility(View.VISIBLE);
                        tvSelectedDate.setText("Tomorrow");
                        tvSelectedTime.setText("");
                        select_date = "Tomorrow";
                        isDateSelected = true;
                        isTimeSelected = false;
                        currentTimeEntities.clear();
                        if (deliveryMode.contains("Pick Up")) {
                            makepickupTimeArray();
                        } else {
                            makeTimeArray();
                        }
                        dialog.dismiss();
                    }
                });

                dialog.show();
                dialog.show();
            }
        });

        ivDeliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.e(currentTimeEntities.toString());
                // An empty list means no day has been picked yet, the slot lists have not arrived,
                // or every slot for the day has ended. The toast wording depends only on
                // select_date.
                if (currentTimeEntities.size() != 0) {
                    // The sheet gets the shown date text, the mode and this list. This activity is
                    // passed in as well, and its onDeliveryTimeSelected records a pick.
                    deliveryTimeSheet = DeliveryTimeBottomSheet.getInstance(CheckoutDeliveryActivity.this, tvSelectedDate.getText().toString(), deliveryMode, currentTimeEntities);
                    deliveryTimeSheet.show(getSupportFragmentManager(), deliveryTimeSheet.getTag());
                } else {
                    if (select_date.equals("Today")) {
                        Utils.showShortToast(CheckoutDeliveryActivity.this, "No available time slots today, Try by selecting tomorrow.");
                    } else {
                        Utils.showShortToast(CheckoutDeliveryActivity.this, "No available time slots.");
                    }
                }
            }
        });
        // The slot lists arrive in OnDeliveryTimeServiceSuccess; until then the time sheet has
        // nothing to offer.
        callDeliverytimeService();

    }

    /**
     * Picks the first remaining slot for today, or the first slot for tomorrow if none is left
     * today. If tomorrow is empty too, the time text stays blank and isTimeSelected keeps its
     * earlier value. It fills from the pick-up or the delivery lists, as the mode is.
     */
    public void selecting_default() {
        String sel;
        tvSelectedDate.setText("Today");
        tvSelectedTime.setText("");
        select_date = "Today";
        isDateSelected = true;
        // The make methods only append, so the list is emptied before each rebuild.
        currentTimeEntities.clear();
        if (deliveryMode.contains("Pick Up")) {
            makepickupTimeArray();
        } else {
            makeTimeArray();
        }
        if (currentTimeEntities.size() > 0) {
            DeliveryTimeEntity selected_time = currentTimeEntities.get(0);
            sel = selected_time.getTime();
            tvSelectedTime.setText(sel);
            // pm is checked first, so a slot such as 11.30am-12.30pm, which holds both markers,
            // sets pm. A slot with neither marker leaves time_flag as it was.
            if (sel.contains("pm")) time_flag = "pm";
            else if (sel.contains("am")) time_flag = "am";
            isTimeSelected = true;
        } else {
            // Tomorrow's slots are not filtered by the clock, so the first tomorrow slot whose
            // times parse is the one taken here.
            tvSelectedDate.setText("Tomorrow");
            tvSelectedTime.setText("");
            select_date = "Tomorrow";
            isDateSelected = true;
            currentTimeEntities.clear();
            if (deliveryMode.contains("Pick Up")) {
                makepickupTimeArray();
            } else {
                makeTimeArray();
            }
            if (currentTimeEntities.size() != 0) {
                DeliveryTimeEntity selected_time = currentTimeEntities.get(0);
                sel = selected_time.getTime();
                tvSelectedTime.setText(sel);
                if (sel.contains("pm")) time_flag = "pm";
                else if (sel.contains("am")) time_flag = "am";
                isTimeSelected = true;
            }
        }
        logger.e("Deliver_on:" + currentTimeEntities.size());

    }

    /**
     * Fills currentTimeEntities with the delivery slots still open for select_date. For today, a
     * slot is kept only while the clock is before its end time; for tomorrow, every slot whose
     * times parse is kept. It appends without clearing, so each caller clears the list first.
     */
    public void makeTimeArray() {
        List<DeliveryTimeEntity> todayEntities = todayEntitiesFull;
        List<DeliveryTimeEntity> tomorrowEntities = tomorrowEntitiesFull;
        Date d = Calendar.getInstance().getTime();
        // Minutes come from the Date getter, the hour from Calendar.HOUR, which runs from 0 to 11,
        // and the am or pm marker from AM_PM.
        long minute = d.getMinutes();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR);
        int am_pm = c.get(Calendar.AM_PM);
        String ampm;
        if (am_pm == Calendar.PM) {
            ampm = "pm";
        } else {
            ampm = "am";
        }

        logger.e("current hour" + hour);
        logger.e("current min" + minute);
        logger.e("current ampm" + ampm);

        // No zero padding is added, so 3:05 pm becomes 3:5 pm. The lenient hh:mm a parse below
        // still reads it, and it reads the hour 12 as 0, so 12:05 pm, built here as 0:5 pm, parses
        // to the same time as the slot text 12:05 pm.
        String current_time = String.valueOf(hour) + ":" + String.valueOf(minute) + " " + ampm;
        logger.e("currrent time" + current_time);

        logger.e("currrent time without ampm" + current_time);
        //compare with service time

        logger.e("inside OnDeliveryTimeServiceSuccess");
        logger.e("Selected date" + select_date);
        List<DeliveryTimeEntity> d1 = new ArrayList<>();
        List<DeliveryTimeEntity> d2 = new ArrayList<>();
        if (todayEntities != null) {
            for (int i = 0; i < todayEntities.size(); i++) {
                Log.e("total values in today", todayEntities.get(i).getTime());
                Log.e("today count", "" + todayEntities.size());
            }
        }
        if (tomorrowEntities != null) {
            for (int i = 0; i < tomorrowEntities.size(); i++) {
                Log.e("total values intomorrow", tomorrowEntities.get(i).getTime());
                Log.e("today count", "" + todayEntities.size());
            }
        }
        if (select_date.equals("Today")) {
            if (todayEntities != null) {
                for (int i = 0; i < todayEntities.size(); i++) {
                    // The slot text must hold a '-' with the end time after it, such as
                    // 10.30am-11.45am. Without one, index 1 is out of bounds and the method
                    // throws.
                    String time_slot = todayEntities.get(i).getTime();
                    String[] slot_parts = time_slot.split("-");
                    String time_2 = slot_parts[1];

                    // The end time is reshaped for hh:mm a: dots become colons and a space goes
                    // before the marker, so 11.45am becomes 11:45 am. Text with neither marker
                    // keeps no marker and fails to parse.
                    String time_service_colon = time_2.replace('.', ':');
                    String valid_time;
                    if (time_service_colon.contains("am")) {
                        valid_time = time_service_colon.replace("am", " am");
                    } else {
                        valid_time = time_service_colon.replace("pm", " pm");
                    }
                    logger.e(valid_time + "valid servicetime");

                    // Both strings hold only a time of day, so they parse onto the same calendar
                    // day and the comparison is by clock time alone. The am/pm marker is read in
                    // English, as the service writes it. A slot that fails to parse lands in the
                    // catch and is left out.
                    formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    try {
                        final Date date1 = formatter.parse(current_time);
                        final Date date2 = formatter.parse(valid_time);
                        // There are three outcomes. After the end time the slot has passed and
                        // goes to d1; before it, the slot is offered; at exactly the end time it
                        // goes to d2 and is not offered. At 11:10 am, a slot ending at 11:45 am is
                        // still offered.
                        final long diff = date1.compareTo(date2);
                        if (diff > 0) {
                            d1.add(todayEntities.get(i));
                            logger.e("if entity" + todayEntities.get(i).getTime());
                        } else if (date1.before(date2)) {
                            logger.e("added in entity" + todayEntities.get(i).getTime());
                            currentTimeEntities.add(todayEntities.get(i));
                        } else {
                            d2.add(todayEntities.get(i));
                            logger.e("else of else");
                        }
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (select_date.equals("Tomorrow")) {
            if (tomorrowEntities != null) {
                for (int i = 0; i < tomorrowEntities.size(); i++) {
                    // Tomorrow ignores the current time. The parse only decides whether a slot is
                    // kept, because a slot that fails to parse throws before the add is reached.
                    Date date1 = null, date2 = null;
                    String time_slot = tomorrowEntities.get(i).getTime();
                    String[] slot_parts = time_slot.split("-");
                    String time_2 = slot_parts[1];
                    String time_service_colon = time_2.replace('.', ':');
                    String valid_time;
                    if (time_service_colon.contains("am")) {
                        valid_time = time_service_colon.replace("am", " am");
                    } else {
                        valid_time = time_service_colon.replace("pm", " pm");
                    }
                    logger.e(valid_time + "valid servicetime");

                    formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    try {
                        date1 = formatter.parse(current_time);
                        date2 = formatter.parse(valid_time);
                        logger.e("service greater time greater");
                        logger.e("added in entity");
                        currentTimeEntities.add(tomorrowEntities.get(i));
                        this.deliveryTimeEntities.add(tomorrowEntities.get(i));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                    logger.e(date1 + " current  parsed time");
                    logger.e(date2 + " service  parsed time");
                }
            }
        }
        for (int i = 0; i < currentTimeEntities.size(); i++) {
            logger.e("currentTimes in slot" + currentTimeEntities.get(i).getTime());
        }
        logger.e("Deliver_on: size" + currentTimeEntities.size());
    }

    /**
     * Applies the same filtering as makeTimeArray to the two pick-up lists. Both methods hold the
     * same slot rules, so a change to one has to be made in the other as well to keep the two
     * modes alike.
     */
    public void makepickupTimeArray() {
        List<DeliveryTimeEntity> todayEntities = pickuptodayEntitiesFull;
        List<DeliveryTimeEntity> tomorrowEntities = pickuptomorrowEntitiesFull;

        Date d = Calendar.getInstance().getTime();
        long minute = d.getMinutes();
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR);
        int am_pm = c.get(Calendar.AM_PM);
        String ampm;
        if (am_pm == Calendar.PM) {
            ampm = "pm";
        } else {
            ampm = "am";
        }

        logger.e("current hour" + hour);
        logger.e("current min" + minute);
        logger.e("current ampm" + ampm);

        String current_time = String.valueOf(hour) + ":" + String.valueOf(minute) + " " + ampm;
        logger.e("currrent time" + current_time);

        logger.e("currrent time without ampm" + current_time);
        //compare with service time

        logger.e("inside OnDeliveryTimeServiceSuccess");
        logger.e("Selected date" + select_date);
        List<DeliveryTimeEntity> d1 = new ArrayList<>();
        List<DeliveryTimeEntity> d2 = new ArrayList<>();
        if (todayEntities != null) {
            for (int i = 0; i < todayEntities.size(); i++) {
                Log.e("total values in today", todayEntities.get(i).getTime());
                Log.e("today count", "" + todayEntities.size());
            }
        }
        if (tomorrowEntities != null) {
            for (int i = 0; i < tomorrowEntities.size(); i++) {
                Log.e("total values intomorrow", tomorrowEntities.get(i).getTime());
                Log.e("today count", "" + todayEntities.size());
            }
        }
        if (select_date.equals("Today")) {
            if (todayEntities != null) {
                for (int i = 0; i < todayEntities.size(); i++) {
                    String time_slot = todayEntities.get(i).getTime();
                    String[] slot_parts = time_slot.split("-");
                    String time_2 = slot_parts[1];

                    String time_service_colon = time_2.replace('.', ':');
                    String valid_time;
                    if (time_service_colon.contains("am")) {
                        valid_time = time_service_colon.replace("am", " am");
                    } else {
                        valid_time = time_service_colon.replace("pm", " pm");
                    }
                    logger.e(valid_time + "valid servicetime");

                    formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    try {
                        final Date date1 = formatter.parse(current_time);
                        final Date date2 = formatter.parse(valid_time);
                        final long diff = date1.compareTo(date2);
                        if (diff > 0) {
                            d1.add(todayEntities.get(i));
                            logger.e("if entity" + todayEntities.get(i).getTime());
                        } else if (date1.before(date2)) {
                            logger.e("added in entity" + todayEntities.get(i).getTime());
                            currentTimeEntities.add(todayEntities.get(i));
                        } else {
                            d2.add(todayEntities.get(i));
                            logger.e("else of else");
                        }
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (select_date.equals("Tomorrow")) {
            if (tomorrowEntities != null) {
                for (int i = 0; i < tomorrowEntities.size(); i++) {
                    Date date1 = null, date2 = null;
                    String time_slot = tomorrowEntities.get(i).getTime();
                    String[] slot_parts = time_slot.split("-");
                    String time_2 = slot_parts[1];
                    String time_service_colon = time_2.replace('.', ':');
                    String valid_time;
                    if (time_service_colon.contains("am")) {
                        valid_time = time_service_colon.replace("am", " am");
                    } else {
                        valid_time = time_service_colon.replace("pm", " pm");
                    }
                    logger.e(valid_time + "valid servicetime");

                    formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    try {
                        date1 = formatter.parse(current_time);
                        date2 = formatter.parse(valid_time);
                        logger.e("service greater time greater");
                        logger.e("added in entity");
                        currentTimeEntities.add(tomorrowEntities.get(i));
                        this.deliveryTimeEntities.add(tomorrowEntities.get(i));
                    } catch (final ParseException e) {
                        e.printStackTrace();
                    }
                    logger.e(date1 + " current  parsed time");
                    logger.e(date2 + " service  parsed time");
                }
            }
        }
        for (int i = 0; i < currentTimeEntities.size(); i++) {
            logger.e("currentTimes in slot" + currentTimeEntities.get(i).getTime());
        }
    }

    /**
     * Checks address, then date, then time, and shows a toast only for the first gap, so a buyer
     * with several gaps sees one per tap. The address is asked for only in Delivery mode.
     */
    private void chooseMissed() {
        if (!isAddressSelected && deliveryMode.equals("Delivery")) {
            Utils.showShortToast(this, "Select Delivery Address");
        } else if (!isDateSelected) {
            Utils.showShortToast(this, "Select Date");
        } else if (!isTimeSelected) {
            logger.e("select time");
            Utils.showShortToast(this, "Select Time");
        }
    }

    /**
     * Each call helper creates a new service object and passes this activity as the callback for
     * its answer.
     */
    private void callDeliverytypeService() {
        DeliveryTypeService service = new DeliveryTypeService();
        service.getDelTypes(this);
    }

    public void getChangedQty() {

    }

    private void callDeliverytimeService() {
        DeliveryTimeService service = new DeliveryTimeService();
        service.getDeliveryTime(this);
    }

    private void callDeliveryCharges() {
        DeliveryChargesService service = new DeliveryChargesService();
        service.getDelChrgs(this);
    }

    private void callDeliveryAddress() {
        AddressService service = new AddressService();
        service.getAll(this);
    }

    /**
     * The address id sent with the order. It is set from the picker result or from the default
     * address in onAddressServiceSuccess, stays 0 until one of those runs, and a picker result
     * without the id extra also gives 0.
     */
    public int selectedid;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled address pick with request code 1 changes nothing. Any other request code
        // shows the error toast, whatever its result.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the picker has to return an Intent, since data is read here without
                // a null check.
                String selectedAddress = data.getStringExtra("selectedAddress");
                selectedid = data.getIntExtra("selectedAddressId", 0);
                isAddressSelected = true;
                llSelectedAddress.setVisibility(View.VISIBLE);
                tvSelectedAddress.setText(selectedAddress + "");
            }
        } else {
            Toast.makeText(getApplicationContext(), "Error in address Selection",
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPlaceOrderServiceSuccess(ServiceResponse response) {
        Utils.showShortToast(this, response.getData_status_desc());
        btnOrderPlace.setText("ORDER PLACED");
        // The stored cart id is removed and the static Constants.clearcart flag is set to 1 before
        // the screen closes; the button text is changed first, while the screen is finishing.
        Utils.deletePref(this, "cart_id");
        Constants.clearcart = 1;
        finish();
    }

    @Override
    public void onPlaceOrderServiceFailure(ServiceResponse response) {
        // Status code 0 only shows the message. Any other code also opens LoginActivity, and this
        // screen stays open beneath it.
        if (response.getData_status_code() == 0) {
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        } else {
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onPlaceOrderServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    @Override
    public void onDeliveryTypeServiceSuccess(List<DeliveryTypesEntity> entities) {
        deliveryTypesEntities.clear();
        deliveryTypesEntities.addAll(entities);
        // The entries act in list order: a Pickup entry enables pick-up and hides home delivery,
        // and any other type enables and shows it. So a list of Delivery then Pickup ends with
        // home delivery hidden, and Pickup then Delivery ends with it shown. The pick-up button is
        // never hidden in this method.
        for (DeliveryTypesEntity entity : deliveryTypesEntities) {
            logger.e("deltype before=" + entity.getType());
            if (entity.getType().equals("Pickup")) {
                logger.e("inside if pickup");
                btnPickup.setEnabled(true);
                btnHomeDelivery.setVisibility(View.GONE);
            } else {
                logger.e("inside else homedelivery");
                btnHomeDelivery.setEnabled(true);
                btnHomeDelivery.setVisibility(View.VISIBLE);
            }
        }
        // A list whose one type is "Pickup" switches the screen to pick-up mode.
        if (deliveryTypesEntities.size() == 1 && deliveryTypesEntities.get(0).getType().equals("Pickup")) {
            // Unlike a tap on the pick-up button, this switch leaves the chosen date, time and
            // drawn charges as they are.
            btnPickup.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_home_delivery));
            btnHomeDelivery.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_pickup));
            llDelivery_address.setVisibility(View.GONE);
            llSelectedAddress.setVisibility(View.GONE);
            tvDeliverTimeText.setText("PickUp Time");
            tvDeliverOn.setText("Pick Up ( Date )");
            deliveryMode = "Pick Up";
        }
    }

    @Override
    public void onDeliveryTypeServiceFailure(ServiceResponse response) {
        // The type list is cleared in each case. If no success came before, both mode buttons stay
        // disabled from onCreate.
        if (response.getData_status_code() == 0) {
            deliveryTypesEntities.clear();
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        } else {
            deliveryTypesEntities.clear();
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onDeliveryTypeServiceFailure() {
        deliveryTypesEntities.clear();
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    @Override
    public void onDeliveryTimeSelected(String selected_time) {
        tvSelectedTime.setText(selected_time);
        llSelectedTime.setVisibility(View.VISIBLE);
        // Records whether the chosen slot is am or pm; pm wins when the text holds both markers.
        if (selected_time.contains("pm")) time_flag = "pm";
        else if (selected_time.contains("am")) time_flag = "am";
        // A sheet restored after the screen was recreated was not shown through this field.
        if (deliveryTimeSheet != null) deliveryTimeSheet.dismiss();
        isTimeSelected = true;

    }

    @Override
    public void selectedValue(int id, String time) {

    }

    @Override
    public void OnDeliveryTimeServiceSuccess(DeliveryDateEntity entity) {
        logger.e("Selected date" + select_date);
        logger.e("entity" + entity);
        // The four lists are stored as given; a null list is skipped later by the make*Array
        // methods.
        todayEntitiesFull = entity.getToday();
        tomorrowEntitiesFull = entity.getTomorrow();
        pickuptodayEntitiesFull = entity.getPickuptoday();
        pickuptomorrowEntitiesFull = entity.getPickuptomorrow();
        logger.e("pickuptoday" + pickuptodayEntitiesFull);
        logger.e("pickuptomo" + pickuptomorrowEntitiesFull);
        // Other shops keep currentTimeEntities empty here, so the time sheet has nothing to offer
        // until a day is chosen in the date dialog.
        tokenValue = Utils.getPrefString(this, "Shop-Token");
        if ((tokenValue.equals("1956")) || (tokenValue.equals("971500000000"))) {
            selecting_default();
        }
    }

    @Override
    public void OnDeliveryTimeServiceFailure(ServiceResponse response) {
        // Clearing the offered slots makes the time icon show its no-slot toast. A non-zero status
        // code also opens LoginActivity.
        if (response.getData_status_code() == 0) {
            currentTimeEntities.clear();
            logger.e(adapter + "adapter");
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        } else {
            currentTimeEntities.clear();
            logger.e(adapter + "adapter");
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void OnDeliveryTimeServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    @Override
    public void onDeliveryChargesServiceSuccess(DeliveryChargesEntity entities) {
        logger.e("minim" + entities.getMinimumamount());
        logger.e("delc" + entities.getDeliverycharges());
        // All these amounts arrive as text. parseFloat throws on text that is not a number, and
        // parseInt also throws on decimals, so a location minimum of 10.5 fails here.
        min = Float.parseFloat(entities.getMinimumamount());
        delcharge = Float.parseFloat(entities.getDeliverycharges());
        extracharge = Float.parseFloat(entities.getExtracharge());
        message = entities.getUsermessage().toString();
        locminimumAmt = Integer.parseInt(entities.getLocminamt().toString());
        // A user message starting with 0 hides the extra-charge note; any other message is shown
        // as sent.
        if (message.startsWith("0")) {
            tvecmsg.setVisibility(View.GONE);
        } else {
            tvecmsg.setVisibility(View.VISIBLE);
            tvecmsg.setText(message);
        }
        // This draws the delivery-mode bill whatever deliveryMode holds when the answer arrives.
        show_delcharge(0);
    }

    /**
     * Draws the charge rows and the final bill. A check of 0 adds the delivery and extra charges;
     * any other value shows the bare cart total with a zero delivery charge and hides the extra
     * charge and the note.
     */
    public void show_delcharge(int check) {
        if (check == 0) {
            float applieddelcharge;
            // The delivery charge applies when there is no minimum, that is min at or below 0, or
            // when the cart is under the minimum, and only if the charge is above 0. With min 50
            // and delcharge 5, a total of 40 pays 5 and a total of 60 pays 0.
            if (min > 0) {
                if (total < min) {
                    if (delcharge > 0) {
                        applieddelcharge = delcharge;
                    } else {
                        applieddelcharge = 0;
                    }
                } else {
                    applieddelcharge = 0;
                }
            } else {
                if (delcharge > 0) {
                    applieddelcharge = delcharge;
                } else {
                    applieddelcharge = 0;
                }
            }
            float appliedextracharge;
            // Every branch here yields extracharge when it is above 0 and 0 otherwise, so the
            // location minimum does not change the amount; it only shapes the note below.
            if (locminimumAmt > 0) {
                if (total < locminimumAmt) {
                    if (extracharge > 0) {
                        appliedextracharge = extracharge;
                    } else {
                        appliedextracharge = 0;
                    }
                } else {
                    if (extracharge > 0) {
                        appliedextracharge = extracharge;
                    } else {
                        appliedextracharge = 0;
                    }
                }
            } else {
                if (extracharge > 0) {
                    appliedextracharge = extracharge;
                } else {
                    appliedextracharge = 0;
                }
            }
            float total_delcharge = applieddelcharge + appliedextracharge;
            // The note is touched only when some charge applies; when both are 0 it keeps its
            // earlier text and visibility. Its amount is the sum of both charges, and it names min
            // when that is set, otherwise the location minimum.
            if (applieddelcharge > 0 || appliedextracharge > 0) {
                if (min > 0) {
                    // DecimalFormat with ## prints whole numbers using half-even rounding, so 7.5
                    // shows as 8 and 2.5 as 2.
                    tvdcmsg.setText("Note: A Delivery Charge of " + priceUnit + " " + new DecimalFormat("##").format(total_delcharge) + " is applicable if order value is less than " + priceUnit + " " + new DecimalFormat("##").format(min) + ".");
                    tvdcmsg.setVisibility(View.VISIBLE);
                } else if (locminimumAmt > 0) {
                    tvdcmsg.setText("Note: A Location Charge of " + priceUnit + " " + new DecimalFormat("##").format(total_delcharge) + " is applicable if order value is less than " + priceUnit + " " + new DecimalFormat("##").format(locminimumAmt) + ".");
                    tvdcmsg.setVisibility(View.VISIBLE);
                } else {
                    tvdcmsg.setVisibility(View.GONE);
                }
            }
            if (appliedextracharge > 0) {
                tvextracharge.setVisibility(View.VISIBLE);
                llextracharge.setVisibility(View.VISIBLE);
            } else {
                tvextracharge.setVisibility(View.GONE);
                llextracharge.setVisibility(View.GONE);
            }
            // Worked case: total 40, min 50, delcharge 5 and extracharge 3 give 5 + 3 = 8 and a
            // final bill of 48.0. The bill uses the float's own text and keeps its decimal, unlike
            // the rounded charge rows.
            float rectotal = total + total_delcharge;
            // The delivery row is shown even when its amount is 0.
            lldeliverycharge.setVisibility(View.VISIBLE);
            tvDeliverycharges.setText(priceUnit + " " + new DecimalFormat("##").format(applieddelcharge));
            tvextracharge.setText(priceUnit + " " + new DecimalFormat("##").format(appliedextracharge));
            tvFinalBill.setText(priceUnit + " " + rectotal);
        } else {
            tvDeliverycharges.setText(priceUnit + " " + 0);
            tvFinalBill.setText(priceUnit + " " + total);
            tvextracharge.setVisibility(View.GONE);
            llextracharge.setVisibility(View.GONE);
            tvdcmsg.setVisibility(View.GONE);
        }
    }

    /**
     * Draws the same rows as show_delcharge with the same meaning of check, but by other tests.
     * Under min it adds delcharge and adds extracharge only below the location minimum. At or over
     * min it adds extracharge only up to the location minimum, or in every case when that minimum
     * is 0 or less. Amounts here use up to two decimals.
     */
    public void showdelcharge(int check) {
        if (check == 0) {   //pickup==1
            // With min 50, delcharge 5, location minimum 30 and extracharge 4: a total of 20 is
            // under both and comes to 29, and a total of 40 is under min but not under 30 and
            // comes to 45.
            if (total < min) {
                float rectotal = total + delcharge;
                if (delcharge > 0) {
                    tvdcmsg.setText("Note: A Delivery Charge of " + priceUnit + " " + new DecimalFormat("##").format(delcharge) + " is applicable if order value is less than " + priceUnit + " " + new DecimalFormat("##").format(min) + ".");
                    tvdcmsg.setVisibility(View.VISIBLE);
                    lldeliverycharge.setVisibility(View.VISIBLE);
                }
                if (extracharge > 0) {
                    logger.e("up total:" + total);
                    logger.e("up locmin" + locminimumAmt);
                    // This test is >= while the one below is <=, so a total equal to the location
                    // minimum pays the extra charge only when it is also at or over min.
                    if (total >= locminimumAmt) {
                        rectotal = rectotal + 0;
                        tvextracharge.setVisibility(View.GONE);
                        llextracharge.setVisibility(View.GONE);
                    } else {
                        logger.e("up2total:" + total);
                        logger.e("up2locmin" + locminimumAmt);
                        rectotal = rectotal + extracharge;
                        tvextracharge.setVisibility(View.VISIBLE);
                        llextracharge.setVisibility(View.VISIBLE);
                        if (locminimumAmt > 0) {
                            tvdcmsg.setText("Note: A Delivery Charge of " + priceUnit + " " + new DecimalFormat("##").format(extracharge) + " is applicable if order value is less than " + priceUnit + " " + new DecimalFormat("##").format(locminimumAmt) + ".");
                            tvdcmsg.setVisibility(View.VISIBLE);
                        } else {
                            tvdcmsg.setVisibility(View.GONE);
                        }
                    }

                } else {
                    tvextracharge.setVisibility(View.GONE);
                    llextracharge.setVisibility(View.GONE);
                }
                tvextracharge.setText(priceUnit + " " + new DecimalFormat("##.##").format(extracharge));
                tvDeliverycharges.setText(priceUnit + " " + new DecimalFormat("##.##").format(delcharge));

                tvFinalBill.setText(priceUnit + " " + new DecimalFormat("##.##").format(rectotal));
                tvdcmsg.setVisibility(View.VISIBLE);
            } else {
                float rectotal = total;
                if (extracharge > 0) {
                    if (total <= locminimumAmt) {
                        logger.e("total:" + total);
                        logger.e("locmin" + locminimumAmt);
                        tvextracharge.setVisibility(View.VISIBLE);
                        llextracharge.setVisibility(View.VISIBLE);

                        rectotal = total + extracharge;
                        if (locminimumAmt > 0) {
                            tvdcmsg.setText("Note: A Delivery Charge of " + priceUnit + " " + new DecimalFormat("##").format(extracharge) + " is applicable if order value is less than " + priceUnit + " " + new DecimalFormat("##").format(locminimumAmt) + ".");
                            tvdcmsg.setVisibility(View.VISIBLE);
                        } else {
                            tvdcmsg.setVisibility(View.GONE);
                        }
                    } else {
                        logger.e("total:" + total);
                        logger.e("locmin" + locminimumAmt);
                        // Over both minimums, a location minimum above 0 waives the extra charge,
                        // and with none it applies. With total 60, min 50 and extracharge 4: a
                        // location minimum of 100 gives 64, one of 40 gives 60, and one of 0 gives
                        // 64.
                        if (locminimumAmt > 0) {
                            rectotal = total;
                            tvextracharge.setVisibility(View.GONE);
                            llextracharge.setVisibility(View.GONE);
                        } else {
                            rectotal = total + extracharge;
                            tvextracharge.setVisibility(View.VISIBLE);
                            llextracharge.setVisibility(View.VISIBLE);
                        }

                        tvdcmsg.setVisibility(View.GONE);
                    }
                } else {
                    tvextracharge.setVisibility(View.GONE);
                    llextracharge.setVisibility(View.GONE);
                    tvdcmsg.setVisibility(View.GONE);
                }
                // This branch prints the amounts as raw floats, such as 4.0, not through
                // DecimalFormat.
                tvextracharge.setText(priceUnit + " " + extracharge);
                tvDeliverycharges.setText(priceUnit + " " + 0);
                tvFinalBill.setText(priceUnit + " " + rectotal);
            }
        } else {
            tvDeliverycharges.setText(priceUnit + " " + 0);
            tvFinalBill.setText(priceUnit + " " + total);
            tvextracharge.setVisibility(View.GONE);
            llextracharge.setVisibility(View.GONE);
            tvdcmsg.setVisibility(View.GONE);
        }
    }

    /**
     * Nothing is done on failure. The charge fields keep their default 0, so a later
     * show_delcharge(0) from a mode button shows zero charges and the bare total.
     */
    @Override
    public void onDeliveryChargesServiceFailure(ServiceResponse response) {

    }

    @Override
    public void onDeliveryChargesServiceFailure() {

    }


    @Override
    public void onAddressServiceSuccess(List<AddressEntity> entities) {
        // A default address is preselected only when Utils.getAddress_index() returns an empty
        // string; otherwise the list is not read.
        this.addressEntities.clear();
        if (Utils.getAddress_index().equals("")) {
            for (int j = 0; j < (entities.size()); j++) {
                AddressEntity entity = entities.get(j);
                // Each entry flagged 1 is marked selected and written to the screen, so when
                // several are flagged the last one sets selectedid and the text. The other entries
                // are marked unselected on the entities themselves.
                if (entity.getDefault_address().equals("1")) {
                    entity.setSelected(true);
                    Log.e("default set from api", "");
                    // The address is joined with commas in the order address line, city, state,
                    // country, phone.
                    String delAddress = entity.getAddress1() + "," +
                            entity.getCity() + "," +
                            entity.getState() + "," +
                            entity.getCountry() + "," +
                            entity.getPhone();

                    selectedid = entity.getId();
                    isAddressSelected = true;
                    llSelectedAddress.setVisibility(View.VISIBLE);
                    tvSelectedAddress.setText(delAddress);
                } else {
                    entity.setSelected(false);
                    Log.e("defaultelsesetfromapi", "");
                }
            }

        }
    }


    @Override
    public void onAddressServiceFailure(ServiceResponse response) {
        // Shows only the service's description; this failure does not open LoginActivity, unlike
        // the order, type and time failures.
        Utils.showShortToast(this, response.getData_status_desc());
    }

    @Override
    public void onAddressServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }
}
