/*
 * Shows one product fetched from a product-details service and lets the user set an item count or
 * a loose quantity, watch the total price update, and then add the item to the basket or toggle it
 * as a favourite. onCreate reads the product id from one of two intent extras and starts the
 * fetch. The activity passes itself to each service and receives the results through the callback
 * methods it implements. onProductListServiceSuccess stores the entity, and every later click
 * handler and price method reads it. Opening with ShopBagFlag true relabels the button and passes
 * a shop-bag id of 1 to the cart service. After a basket success the returned cart id is stored in
 * preferences and the screen closes.
 */
package com.dalvotro.mumtaz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvotro.mumtaz.callback.OnAddToCartService;
import com.dalvotro.mumtaz.callback.OnAddToFavService;
import com.dalvotro.mumtaz.callback.OnProductDetailsService;
import com.dalvotro.mumtaz.callback.SkuCallBack;
import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.ProductDetailsEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.imagecache.ImageLoader;
import com.dalvotro.mumtaz.service.AddToCartService;
import com.dalvotro.mumtaz.service.AddToFavouriteService;
import com.dalvotro.mumtaz.service.ProductDetailsService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * Implements the service callback interfaces so that this instance can be passed straight to
 * ProductDetailsService, AddToCartService and AddToFavouriteService. Each view gets its own
 * anonymous listener rather than this class's onClick.
 */
public class ProductViewActivity extends AppCompatActivity implements View.OnClickListener, OnProductDetailsService, SkuCallBack, OnAddToCartService,OnAddToFavService {
    private LinearLayout llPrice;
    private Dialog logoutDialog;
    /**
     * Set to 1 when the intent carries ShopBagFlag true, otherwise 0. It picks the basket button
     * label and is sent as the last argument of AddToCartService.add.
     */
    private int shopbagid;
    private boolean shopbagflag=false;
    /**
     * Null until onProductListServiceSuccess runs. The basket, wish-list and count handlers
     * dereference it, and the wish list and count steps are enabled only after it is set.
     */
    private ProductDetailsEntity productEntity;

    private boolean addToBasketFlag;

    private LinearLayout llSpPrice;
    private LinearLayout llSku;
    private Toolbar toolbarBottom;
    private ProgressBar progressBar;
    private ImageLoader imgLoader;
    private TextView tvProductName, tvCategory, tvSku,tvSpPrice,tvPrice,tvLooseQuantity,tvEditQuantity;
    private ImageView ivProductImage,ivWishList,ivEdit;
    private ImageView ivDecrement,ivIncrement;
    private LinearLayout llItems, llLooseItems;
    private Logger logger;
    private TextView tvWeight,tvProductcount;
    private EditText etEditQty;
    private Button btnAddToBasket, btnBack, editQtyCancel_btn, editQtyConfirm;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Cart id sent with the next add: the stored "cart_id" preference, or -1 when that preference
     * reads 0.
     */
    private int cartid;
    /**
     * productQuantity comes from the "ItemQuantity" extra and is parsed as a float in the success
     * callback, so it must be numeric on that entry path.
     */
    private String productId,productQuantity;
    private boolean flag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_view);
        logger = new Logger("RADIX_APP", getClass());
        logger.e(getIntent().getStringExtra("ProductId"));
       logger.e(getIntent().getStringExtra("ItemQuantity"));
        logger.e(getIntent().getBooleanExtra("ShopBagFlag",false) +"shopbag");
        // Two entry paths. "ProductId" arrives with "ItemQuantity" and "ShopBagFlag", while the
        // other path carries only "product_id". Only the first sets productQuantity and shopbagid;
        // the second leaves shopbagid at 0.
        if(getIntent().getStringExtra("ProductId")!=null){
            String item_quantity=getIntent().getStringExtra("ItemQuantity");
            String pid=getIntent().getStringExtra("ProductId");
            shopbagflag=getIntent().getBooleanExtra("ShopBagFlag",false) ;
            logger.e("product id on item click"+pid);
            productQuantity=item_quantity;
            // ShopBagFlag true maps to 1 and false to 0, the integer form the cart service
            // receives.
            if(shopbagflag) shopbagid = 1; else shopbagid=0;
            productId=pid;

        }else {
            String  pid = getIntent().getStringExtra("product_id");
            logger.e("Product ID " + pid);
            productId=pid;
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Product Details");
        setSupportActionBar(toolbar);
        // Must run before the button label is set below, because it assigns btnAddToBasket and the
        // other view fields.
        initViews();
        if(shopbagid==1)
        {btnAddToBasket.setText("UPDATE BASKET");}
        else
        {btnAddToBasket.setText("ADD TO BASKET");}
        // Requests the product; the outcome comes back through onProductListServiceSuccess or one
        // of the two onProductListServiceFailure methods.
        callService();
        // Listeners are attached after callService, but their handlers read productEntity, which
        // only the success callback fills in.
        setListenerForView();
    }

    /**
     * productId is null here if neither "ProductId" nor "product_id" was supplied.
     */
    private void callService() {
        ProductDetailsService service = new ProductDetailsService();
        service.get(this, productId);
    }
    /**
     * Builds the guest prompt each time it is called and keeps it in logoutDialog so both
     * anonymous listeners can dismiss it. "Login/Register" removes five session-related
     * preferences and opens LoginActivity. "Close" only dismisses the dialog.
     */
    private void showdialog(){
        logoutDialog=new Dialog(this);
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.confirm_dialog_box);
        TextView tvinfo      =(TextView) logoutDialog.findViewById(R.id.confirmboxtext);
        TextView tvheader    =(TextView) logoutDialog.findViewById(R.id.Confirmboxheader);
        TextView tvYes       =(TextView) logoutDialog.findViewById(R.id.tvYes);
        TextView tvNo        =(TextView) logoutDialog.findViewById(R.id.tvNo);
        tvheader.setText("Info");
        tvYes.setText("Login/Register");
        tvNo.setText("Close");
        tvYes.setTextSize(18.0F);
        tvNo.setTextSize(18.0F);
        tvinfo.setText("Please Login / Register to use these features");
        logoutDialog.show();
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.deletePref(ProductViewActivity.this, "User-Session");
                Utils.deletePref(ProductViewActivity.this, "user_name");
                Utils.deletePref(ProductViewActivity.this, "Shop-Token");
                Utils.deletePref(ProductViewActivity.this, "App-Version");
                Utils.deletePref(ProductViewActivity.this, "last_shop_name");
                Intent i = new Intent(ProductViewActivity.this, LoginActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the current task before LoginActivity
                // starts, so Back does not return to this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                logoutDialog.dismiss();
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                logoutDialog.dismiss();

            }
        });
    }
    private void setListenerForView() {
        btnAddToBasket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A "User-Session" value of "DalvoTro" is treated as a guest session. Guests get
                // the login prompt instead of the basket action.
                if (Utils.getPrefString(ProductViewActivity.this, "User-Session").equals("DalvoTro")) {

                    showdialog();
                } else {

                    // Collects the request values from the loaded entity. The weight unit is
                    // always sent as "gm" and the sku as "1".
                    String product_id = String.valueOf(productEntity.getId());
                    String quantity;
                    int cart_quantity;
                    String weight = productEntity.getWeight();
                    String weight_unit = "gm";
                    String isChangeable = String.valueOf(productEntity.getChangable_qty());
                    // A changeable quantity of 0 marks a loose item. Its quantity is the loose
                    // text, which may be a decimal such as "1.5", and it adds 1 to CartCount.
                    // Otherwise the counter text such as "3" is sent and adds 3.
                    if (productEntity.getChangable_qty() == 0) {
                        quantity = tvLooseQuantity.getText().toString();
                        cart_quantity = 1;
                    } else {
                        quantity = tvProductcount.getText().toString();
                        cart_quantity = Integer.parseInt(quantity);
                    }
                    // The local CartCount preference is raised before AddToCartService.add is
                    // called, independent of that call's outcome.
                    int cartCount = Utils.getPrefInt(ProductViewActivity.this, "CartCount");
                    cartCount = cartCount + cart_quantity;
                    Utils.putPrefInt(ProductViewActivity.this, "CartCount", cartCount);
                    String unit_price;
                    // The unit price is the special price unless it equals "0", in which case the
                    // regular price is used. The same rule drives the price display methods.
                    if (productEntity.getSpecial_price().equals("0") ) {
                        unit_price = productEntity.getPrice();
                    } else {
                        unit_price = productEntity.getSpecial_price();

                    }
                    String sku = "1";
                    // A stored cart id of 0 is treated as having no cart yet, and -1 is sent
                    // instead. After a successful add, onAddToCartServiceSuccess stores the real
                    // id.
                    int cart_id = Utils.getPrefInt(ProductViewActivity.this, "cart_id");
                    if (cart_id != 0) {

                        cartid = Utils.getPrefInt(ProductViewActivity.this, "cart_id");
                    } else {
                        cartid = -1;
                    }
                    logger.e("shopbagid :"+shopbagid);
                    AddToCartService service = new AddToCartService();
                    // Both branches make the same call. Add versus update is carried only by the
                    // final shopbagid argument.
                    if(shopbagid==1) {

                        service.add(ProductViewActivity.this, product_id, weight, weight_unit, quantity, unit_price, sku, cartid, isChangeable,shopbagid);
                    }
                    else
                    {
                        service.add(ProductViewActivity.this, product_id, weight, weight_unit, quantity, unit_price, sku, cartid, isChangeable,shopbagid);
                    }
                }
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The icon and the local is_favorite flag are flipped before the service is called. For
        // example, "1" becomes icon ic_fav, flag "0" and a removeFav request.
        ivWishList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.getPrefString(ProductViewActivity.this,"User-Session").equals("DalvoTro"))
                {
                    showdialog();
                }else {
                    final String product_id = String.valueOf(productEntity.getId());
                    logger.e("isFav=" + productEntity.getIs_favorite());

                    // Any value other than "1", including "0", counts as not favourite and leads
                    // to addFav.
                    if (productEntity.getIs_favorite().equals("1")) {
                        ivWishList.setImageResource(R.drawable.ic_fav);
                        logger.e("removed from fav=" + "isFav=" + productEntity.getIs_favorite());
                        productEntity.setIs_favorite("0");
                        AddToFavouriteService service = new AddToFavouriteService();
                        service.removeFav(ProductViewActivity.this, product_id);

                    } else {
                        ivWishList.setImageResource(R.drawable.ic_fav_selected);
                        logger.e("added to fav=" + "isFav=" + productEntity.getIs_favorite());
                        productEntity.setIs_favorite("1");
                        AddToFavouriteService service = new AddToFavouriteService();
                        service.addFav(ProductViewActivity.this, product_id);

                    }
                }
            }
        });
    }

    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        // The progress bar is only passed to Utils.setProgressBar here. It is not shown or hidden
        // elsewhere in this class.
        Utils.setProgressBar(progressBar);
        mSwipeRefreshLayout=(SwipeRefreshLayout) findViewById(R.id.swipeRefresh);
        btnAddToBasket = (Button) findViewById(R.id.btnAddToBasket);
        btnBack = (Button) findViewById(R.id.btnBack);
        ivWishList = (ImageView) findViewById(R.id.ivWishList);
        llItems = (LinearLayout) findViewById(R.id.llItems);
        llLooseItems = (LinearLayout) findViewById(R.id.llLooseItems);
        llPrice = (LinearLayout)findViewById(R.id.llNormalPrice);
        llSpPrice = (LinearLayout)findViewById(R.id.llSpPrice);
        ivEdit=(ImageView)findViewById(R.id.ivEdit);
        ivIncrement = (ImageView) findViewById(R.id.ivincrement);
        ivDecrement = (ImageView) findViewById(R.id.ivdecrement);
        ivProductImage = (ImageView) findViewById(R.id.ivProductImage);
        tvProductcount=(TextView) findViewById(R.id.tvQuantity);
        tvProductName = (TextView) findViewById(R.id.tvProductName);
        tvCategory = (TextView) findViewById(R.id.tvCategory);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvSpPrice = (TextView) findViewById(R.id.tvSpPrice);
        tvLooseQuantity = (TextView) findViewById(R.id.tvLooseQuantity);
        tvWeight = (TextView) findViewById(R.id.tvWeight);
        // Like the basket button, these wait for the product details.
        ivWishList.setEnabled(false);
        ivIncrement.setEnabled(false);
        ivDecrement.setEnabled(false);

        Log.e("here", "tvProductcount=" + tvProductcount);

        // Decrement stops at 1: "3" becomes "2", and "2" or "1" both give "1", because any
        // newCount of 1 or less is written as "1". The price total is then recomputed.
        ivDecrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int count = Integer.parseInt((tvProductcount.getText().toString()));
                int newCount = count - 1;
                if(newCount<=1){

                    tvProductcount.setText("1");
                }else {

                    tvProductcount.setText(String.valueOf(newCount));
                }
                priceCalculation();
            }
        });
        // Increment has no upper limit and relies on the counter text parsing as an int.
        ivIncrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = Integer.parseInt((tvProductcount.getText().toString()));
                int newCount = count + 1;
                Log.e("here","newCount="+newCount);
                tvProductcount.setText(String.valueOf(newCount));
                priceCalculation();
            }
        });

        // Creates a new quantity dialog on every tap and rebinds the dialog view fields to it, so
        // those fields always refer to the latest dialog.
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ProductViewActivity.this);
                dialog.setContentView(R.layout.edit_looseitemquantity);
                tvEditQuantity = (TextView) dialog.findViewById(R.id.tv_editQty_status);
                etEditQty = (EditText) dialog.findViewById(R.id.et_edit_qty);
                editQtyCancel_btn = (Button) dialog.findViewById(R.id.btnCancel);
               editQtyConfirm = (Button) dialog.findViewById(R.id.btnOk);
                dialog.setTitle("Item Quantity : ");
                dialog.setCancelable(true);
                etEditQty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cursor is shown only after the field is tapped. ADJUST_RESIZE makes
                        // the dialog window resize when the keyboard opens.
                        etEditQty.setCursorVisible(true);
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    }
                });
                editQtyConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty entry, exactly "0" or text that is no number is rejected. Any
                        // other text is copied to tvLooseQuantity and then parsed as a float.
                        if(etEditQty.getText().toString().equals("")|| etEditQty.getText().toString().equals("0")|| etEditQty.getText().toString().isEmpty()|| etEditQty.getText().equals(null)
                                || !etEditQty.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+"))
                        {
                            Utils.showShortToast(ProductViewActivity.this,"Enter the quantity");
                        }
                        else {
                            // The accepted text is stored as entered, for example ".5" or "2.",
                            // and both forms parse as floats in priceCalculationLoose.
                            String newqty = etEditQty.getText().toString();
                            tvLooseQuantity.setText(newqty);
                            priceCalculationLoose();
                            dialog.dismiss();
                        }

                    }
                });
                editQtyCancel_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }


        });

    }

    /**
     * Total = counter value × unit price, where the unit price is the regular price if the special
     * price is "0" and the special price otherwise. For example, 3 × "12.5" shows "<unit> 37.5".
     * The matching price row is made visible and the other is hidden.
     */
    private void priceCalculation() {

        int product_count = Integer.parseInt(tvProductcount.getText().toString());
        if (productEntity.getSpecial_price().equals("0") && !productEntity.getSpecial_price().equals(null)) {
            logger.e(productEntity.getSpecial_price() + "productEntity.getSpecial_price()");
            float price = Float.parseFloat(productEntity.getPrice());
            float total = product_count * price;
            // "##.##" prints at most two fraction digits and drops trailing zeros, so 10.333 gives
            // "10.33" and 37.50 gives "37.5".
            tvPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(total));
            llSpPrice.setVisibility(View.GONE);
            llPrice.setVisibility(View.VISIBLE);
            // A total of zero or less is shown as the unit followed by "0" instead of the
            // formatted number.
            if (total > 0) {

                tvPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(total));
            } else {
                tvPrice.setText(productEntity.getPrict_unit() +" "+  "0");
            }
        }else {
            logger.e(productEntity.getSpecial_price() + "productEntity.getSpecial_price()");
            float price = Float.parseFloat(productEntity.getSpecial_price());
            float total = product_count * price;
            llSpPrice.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.GONE);
            if (total > 0) {
                tvSpPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(total));
            } else {
                tvSpPrice.setText(productEntity.getPrict_unit() +" "+  "0");
            }

        }



    }
    /**
     * Same as priceCalculation but for loose items, using the float loose quantity. For example,
     * "1.5" × "40" shows "<unit> 60".
     */
    private void priceCalculationLoose() {
        float product_count = Float.parseFloat(tvLooseQuantity.getText().toString());
        float price;
        if(!productEntity.getSpecial_price().equals("0")){
            price = Float.parseFloat(productEntity.getSpecial_price());
        }else{
            price = Float.parseFloat(productEntity.getPrice());
        }
            float total = product_count * price;
        // The positive and non-positive branches differ only in the text shown. Each still picks
        // the visible row by whether the special price is "0".
        if (total > 0) {
            if(!productEntity.getSpecial_price().equals("0")){
                tvSpPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(total));
                llSpPrice.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.GONE);
            }else {
                tvPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(total));
                llSpPrice.setVisibility(View.GONE);
                llPrice.setVisibility(View.VISIBLE);
            }
            } else {
            if(!productEntity.getSpecial_price().equals("0")){
                tvSpPrice.setText(productEntity.getPrict_unit() +" "+  "0");
                llSpPrice.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.GONE);
            }else {
                tvPrice.setText(productEntity.getPrict_unit() +" "+  "0");
                llSpPrice.setVisibility(View.GONE);
                llPrice.setVisibility(View.VISIBLE);
            }

            }


    }

    /**
     * Does nothing; the views are wired to anonymous listeners instead.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Maps five layout ids to their volume labels. Any other id leaves tvSku unchanged.
     */
    @Override
    public void skuSelected(int id) {
        if (id == R.id.ll1Liter) {
            tvSku.setText("1 Liter");
        } else if (id == R.id.ll1500Liter) {
            tvSku.setText("1.500 Liter");
        } else if (id == R.id.ll2Liter) {
            tvSku.setText("2 Liter");
        } else if (id == R.id.ll2500Liter) {
            tvSku.setText("2.500 Liter");
        } else if (id == R.id.ll3Liter) {
            tvSku.setText("3 Liter");
        }

    }
    // Service Callbacks

    @Override
    public void onProductListServiceSuccess(ProductDetailsEntity entity) {
        // The basket button, the wish list and the count steps are enabled only once product
        // details are available.
        btnAddToBasket.setEnabled(true);
        ivWishList.setEnabled(true);
        ivIncrement.setEnabled(true);
        ivDecrement.setEnabled(true);
        // From here on, the click handlers and price methods can use the product.
        this.productEntity = entity;
        flag=true;
        logger.e("productEntity=" + this.productEntity);
        tvProductName.setText(productEntity.getProductName() == null ? "" : productEntity.getProductName());

        // For the "ProductId" entry path, the shown price is the total for the passed quantity.
        // For example, "2" × price "15" shows "<unit> 30", and a non-"0" special price is used
        // instead when present.
        if(getIntent().getStringExtra("ProductId")!=null){
            logger.e("from product select quantity"+productQuantity);
            logger.e(Float.valueOf(productQuantity)+"quantity");
            logger.e(Float.valueOf(productEntity.getPrice())+"getPrice");
            if(productEntity.getSpecial_price().equals("0") || productEntity.getSpecial_price().equals(null)) {
                float tot_price    =Float.valueOf(productQuantity)*Float.valueOf(productEntity.getPrice());
                tvPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(tot_price ));
                llPrice.setVisibility(View.VISIBLE);
                llSpPrice.setVisibility(View.GONE);
            }
            else
            {    float tot_price    =Float.valueOf(productQuantity)*Float.valueOf(productEntity.getSpecial_price());
                llSpPrice.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.GONE);
                tvSpPrice.setText(productEntity.getPrict_unit() +" "+ new DecimalFormat("##.##").format(tot_price ));
            }
            // Both the counter and, for loose items, the loose text start from the passed
            // quantity, so later steps and edits continue from it.
            tvProductcount.setText(productQuantity);
            if(productEntity.getChangable_qty()==0){
                tvLooseQuantity.setText(productQuantity);

            }else {
                tvProductcount.setText(productQuantity);
            }

        }else {
            // For the "product_id" entry path, the single unit price is shown unformatted, with no
            // multiplication.
            if (!productEntity.getSpecial_price().equals("0") && !productEntity.getSpecial_price().equals(null)) {
                tvSpPrice.setText(productEntity.getPrict_unit() + " " + (productEntity.getPrice() == null ? "" : productEntity.getSpecial_price()));
                llSpPrice.setVisibility(View.VISIBLE);
                llPrice.setVisibility(View.GONE);

            } else {
                tvPrice.setText(productEntity.getPrict_unit() + " " + (productEntity.getPrice() == null ? "" : productEntity.getPrice()));
                llPrice.setVisibility(View.VISIBLE);
                llSpPrice.setVisibility(View.GONE);
            }
        }
        tvWeight.setText(productEntity.getWeight() == null ? "" : productEntity.getWeight());



        logger.e("isfavourite===" +productEntity.getIs_favorite());
        // The wish-list icon starts filled only when is_favorite is exactly "1".
        if(productEntity.getIs_favorite().equals("1")){
            ivWishList.setImageResource(R.drawable.ic_fav_selected);
        }
       else{
            ivWishList.setImageResource(R.drawable.ic_fav);
        }
        logger.e("from product changable quantity"+String.valueOf(productEntity.getChangable_qty()));
        // A basket item keeps the total of its saved quantity set above.
        if(getIntent().getStringExtra("ProductId")==null) {
            if (!productEntity.getSpecial_price().equals("0")&& !productEntity.getSpecial_price().equals(null)) {
                tvSpPrice.setText(productEntity.getPrict_unit() +" "+ (productEntity.getSpecial_price() == null ? "" : productEntity.getSpecial_price()));
                llPrice.setVisibility(View.GONE);
                llSpPrice.setVisibility(View.VISIBLE);

            } else {
                tvPrice.setText(productEntity.getPrict_unit() +" "+ (productEntity.getPrice() == null ? "" : productEntity.getPrice()));
                llPrice.setVisibility(View.VISIBLE);
                llSpPrice.setVisibility(View.GONE);
            }
        }

        // 0 shows the loose-quantity row and 1 shows the counter row. Any other value leaves both
        // rows as the layout set them.
        if (productEntity.getChangable_qty() == 0) {
            llLooseItems.setVisibility(View.VISIBLE);
            llItems.setVisibility(View.GONE);
        } else if (productEntity.getChangable_qty() == 1) {
            llItems.setVisibility(View.VISIBLE);
            llLooseItems.setVisibility(View.GONE);
        }



        String url = productEntity.getImg_url();

        logger.e("url="+url);
        // fit() with centerInside() scales the image to sit within the ImageView bounds without
        // cropping. An empty URL, which Picasso refuses, loads nothing.
        if(!"".equals(url)) Picasso.with(this).load(url).fit().centerInside().into(ivProductImage);
        logger.e("IMAGE="+ivProductImage);



    }

    @Override
    public void onProductListServiceFailure(ServiceResponse response) {
        // Status code 0 only shows the server title and description. Any other code shows them and
        // then opens LoginActivity, without clearing the task.
        if (response.getData_status_code() == 0) {

            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        } else {
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onProductListServiceFailure() {
        // The no-argument failure callbacks here and below show the generic service-unavailable
        // message and change no state.
        Utils.showShortToast(this, getString(R.string.service_unavailable));

    }

    @Override
    public void onAddToCartServiceSuccess(CartIdEntity entity) {
        // The returned cart id is saved so that later adds send it instead of -1. finish() then
        // closes this screen.
        int cartId = entity.getCart_id();
        logger.e("cart id==" + cartId);
        Utils.showShortToast(ProductViewActivity.this,  getString(R.string.service_addto_cart_success));
        Utils.putPrefInt(ProductViewActivity.this, "cart_id", cartId);

        finish();
    }

    @Override
    public void onAddToCartServiceFailure(ServiceResponse response) {
        // Same handling as the product-details failure: code 0 shows a toast, and any other code
        // shows a toast and opens LoginActivity.
        if (response.getData_status_code() == 0) {
            Utils.showShortToast(this, response.getData_status_title()+response.getData_status_desc());
        }else {

            Utils.showShortToast(this,response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }

    }

    @Override
    public void onAddToCartServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));

    }



    //============================Service Callback======================================
    @Override
    public void onAddToFavServiceSuccess(ServiceResponse response) {
        if(productEntity.getIs_favorite() == "1") {
            Utils.showShortToast(ProductViewActivity.this, getString(R.string.service_fav_success));
        }else
        {Utils.showShortToast(ProductViewActivity.this, getString(R.string.service_remove_fav_success));}

    }

    @Override
    public void onAddToFavServiceFailure(ServiceResponse response) {
        // Only a toast and, for a non-zero code, the login screen. The icon and is_favorite flag
        // flipped by the wish-list handler stay as they are.
        if (response.getData_status_code() == 0) {
            Utils.showShortToast(this, response.getData_status_title()+response.getData_status_desc());
        }else {

            Utils.showShortToast(this,response.getData_status_title()+response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }

    }

    @Override
    public void onAddToFavServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));

    }
}
