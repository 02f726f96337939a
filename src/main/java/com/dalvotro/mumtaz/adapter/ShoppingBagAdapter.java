/*
 * Shows cart items in two row layouts, chosen by each item's changable_qty: when it is 0 the row
 * edits a free-form quantity in a dialog, otherwise the row has plus and minus buttons. Each edit
 * writes the new quantity into the shared list, hands the list to Utils.setCartItementities,
 * refreshes the whole list and then reports to the fragment through a callback interface. Tapping
 * a row passes its product id and quantity to the fragment, except when the adapter shows a saved
 * cart. In that case prices and quantity controls are also hidden. removeItem lowers the
 * "CartCount" preference before dropping the row.
 */
package com.dalvotro.mumtaz.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.ShoppingBagFragment;
import com.dalvotro.mumtaz.callback.EditLooseIncrementCallback;
import com.dalvotro.mumtaz.callback.ItemDecrementCallback;
import com.dalvotro.mumtaz.callback.ItemIncrementCallback;
import com.dalvotro.mumtaz.callback.OnItemSelectedCallback;
import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.WeightBottomSheet;

import java.util.List;

public class ShoppingBagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Assigning this fragment to each callback type compiles only because ShoppingBagFragment
     * implements all four callback interfaces, so it receives every edit and selection.
     */
    private ShoppingBagFragment fragment;
    /**
     * The caller's list is held by reference, so quantity edits and removals made here change that
     * same list.
     */
    private List<CartItemEntity> cartItemEntities;
    private Context context;
    private Logger log;
    /**
     * Shared by all rows, so it holds whatever the most recent plus or minus click computed.
     */
    private int newCount;
    /**
     * totalprice is reset when position 0 is bound. It then grows by price times quantity for each
     * counted row bound and each time a loose row's edit dialog opens.
     */
    private float itemcount,price,totalprice;
    private boolean flag,fromshopbag,resume_flag;
    private String item_quantity;
    /**
     * Static, so one value is shared by every instance, and each constructor call overwrites it
     * for all of them.
     */
    private static boolean fromsavedcart;
    private float product_count;
    // for loose product
    private  Button editQtyCancel_btn,editQtyConfirm;
    private TextView tvEditQuantity;
    private EditText etEditQty;

    public ShoppingBagAdapter(List<CartItemEntity> cartItemEntities, Context context, ShoppingBagFragment fragment,boolean fromsavedcart) {
        this.cartItemEntities = cartItemEntities;
        this.context = context;
        this.fragment = fragment;
        this.fromsavedcart = fromsavedcart;
        log = new Logger("RADIX_APP",this.getClass());

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // viewType 0 comes from getItemViewType for loose items (changable_qty 0) and gets the
        // layout with an edit icon instead of plus and minus buttons.
        if (viewType == 0)
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bag_list_item_loose, parent, false);

            viewHolder = new ShoppingBagLooseViewHolder(itemView);
        }
        else
        {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bag_list_item, parent, false);

            viewHolder = new ShoppingBagViewHolder(itemView);
        }

        return viewHolder;
    }

    //Data Binding
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Binding position 0 starts a new pass over the list, so the running total starts
            // again from zero.
            if(position==0){
            totalprice=0;
        }
        // Click listeners capture both this entity and the bind-time position, and they read and
        // update the list through that position.
        final CartItemEntity entity = cartItemEntities.get(position);
        WeightBottomSheet.getInstance();
        // Loose item, so the holder is the loose type created for viewType 0; the cast depends on
        // getItemViewType and this test agreeing.
        if(entity.getChangable_qty()==0)
        {
            final ShoppingBagLooseViewHolder viewHolder = (ShoppingBagLooseViewHolder)holder;
            viewHolder.tvName.setText(entity.getProductName());
            viewHolder.tvPrice.setText(entity.getPrice_unit() + " " +entity.getPrice());

            // In a saved cart the price and the edit icon are hidden, so the quantity cannot be
            // changed from this row.
            if(fromsavedcart)

            {
                viewHolder.tvPrice.setVisibility(View.GONE);
                viewHolder.ivEdit.setVisibility(View.GONE);

            }

            viewHolder.tvQuantity.setText(entity.getQuantity());
            viewHolder.ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // A new dialog is built on every tap of the edit icon, and its views are
                    // stored in the adapter's shared fields.
                    final Dialog dialog=new Dialog(context);
                    dialog.setContentView(R.layout.edit_looseitemquantity );
                    tvEditQuantity=(TextView )dialog.findViewById(R.id.tv_editQty_status);
                    etEditQty=(EditText )dialog.findViewById(R.id.et_edit_qty);
                    editQtyCancel_btn=(Button)dialog.findViewById(R.id.btnCancel);
                    editQtyConfirm=(Button)dialog.findViewById(R.id.btnOk);
                    dialog.setTitle("Updating Item Quantity : ");
                    dialog.setCancelable(true);
                    // The price and quantity strings must parse as floats, or Float.parseFloat
                    // throws NumberFormatException when the dialog opens.
                    price = Float.parseFloat(entity.getPrice());
                    product_count = Float.parseFloat(entity.getQuantity());
                    totalprice = totalprice+(price*product_count);
                    // Tapping the field shows the cursor and lets the dialog window resize for the
                    // soft keyboard.
                    etEditQty.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etEditQty.setCursorVisible(true);
                            dialog.getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        }
                    });
                    editQtyConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Empty input, or a lone point (the one other decimal entry that is no
                            // number), shows a toast and leaves the dialog open so the user can
                            // try again.
                            if(etEditQty.getText().toString().equals("") || etEditQty.getText().toString().equals(null) || etEditQty.getText().toString().equals("."))
                            {
                                Utils.showShortToast(context,"Please Enter a valid Quantity");
                            }
                            else
                            {
                                // Reads the stored unit price and the old quantity, then works out
                                // the size of the change rather than the new line total.
                                float loose_itemPrice=0,unit_price=0,itemqty=0,new_qty=0,old_looseprice=0;
                                boolean qty_status = false;
                                unit_price = Float.parseFloat( cartItemEntities.get(position).getPrice()) ;
                                Log.e("c,lck","unit_price"+String.valueOf(unit_price));
                                itemqty = Float.parseFloat( cartItemEntities.get(position).getQuantity());
                                Log.e("c,lck","itemqty"+String.valueOf(itemqty));
                                new_qty= Float.parseFloat(etEditQty.getText().toString());
                                Log.e("c,lck","changeitem_price"+String.valueOf(new_qty));
                                old_looseprice = unit_price*itemqty;
                                Log.e("c,lck","old_looseprice"+String.valueOf(old_looseprice));
                                // Example: unit price 40, old quantity 2.5, new quantity 1 gives
                                // 40*(2.5-1)=60 with qty_status true, and old_looseprice is 100. A
                                // new quantity of 3 instead gives 40*0.5=20 with qty_status false.
                                // An unchanged quantity gives 0 and true.
                                if (itemqty>= new_qty)
                                {
                                    loose_itemPrice = unit_price*(itemqty-new_qty);
                                    qty_status = true;
                                    Log.e("c,lck dialog qty grtr", "loose_itemPrice" + String.valueOf(loose_itemPrice));

                                }
                                else
                                {
                                    loose_itemPrice = unit_price*(new_qty-itemqty);
                                    Log.e("c,lck dialog qty lesr","loose_itemPrice"+String.valueOf(loose_itemPrice));
                                }
                                Log.e("c,lck","loose_itemPrice"+String.valueOf(loose_itemPrice));

                                // The typed text is stored as is, so "1.50" stays "1.50" in the
                                // entity and on screen.
                                cartItemEntities.get(position).setQuantity(etEditQty.getText().toString());
                                Utils.setCartItementities(cartItemEntities);
                                notifyDataSetChanged();
                                viewHolder.tvQuantity.setText(etEditQty.getText().toString());

                                // The fragment gets the absolute price difference, the old line
                                // price and qty_status, which says whether the quantity fell or
                                // stayed the same. The callback runs after the list is saved and
                                // refreshed, and before the dialog closes.
                                EditLooseIncrementCallback callback = fragment;
                               callback.onCountLooseItemIncrement(entity,loose_itemPrice,old_looseprice,qty_status);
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

            // Opens the product from the bag: the fragment receives the product id and the stored
            // quantity string, with fromshopbag true and resume_flag false.
            viewHolder.llItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if(!fromsavedcart)
                    {
                        flag =true;
                        fromshopbag=true;
                        resume_flag = false;
                        OnItemSelectedCallback callback = fragment;
                        Log.e("c,lck","selected product id"+String.valueOf(entity.getProductId()));
                        String p_id = String.valueOf(entity.getProductId());
                       String qty = String.valueOf(entity.getQuantity());
                        callback.onItemSelected(p_id,qty,fromshopbag,resume_flag);

                    }
                }
            });

        }
        else
        {
            // Counted item. The holder is the layout with plus and minus buttons.
            final ShoppingBagViewHolder viewHolder = (ShoppingBagViewHolder) holder;
            viewHolder.tvName.setText(entity.getProductName());
            viewHolder.tvPrice.setText(entity.getPrice_unit() + " " +entity.getPrice());

            if(fromsavedcart)

            {
                viewHolder.tvPrice.setVisibility(View.GONE);
                viewHolder.ivIncrement.setVisibility(View.GONE);
                viewHolder.ivDecrement.setVisibility(View.GONE);

            }

            // Concatenating with "" turns the quantity into a string. The minus and plus handlers
            // later parse this text, so it must hold a whole number.
            viewHolder.tvItemCount.setText(""+entity.getQuantity());
            // Shared fields: every counted row that binds overwrites price and itemcount before
            // adding its own product to totalprice.
            price = Float.parseFloat(entity.getPrice());
            itemcount = Float.parseFloat(entity.getQuantity());
            // A recycled row takes this row's state: decrement is disabled only at a count of 1.
            viewHolder.ivDecrement.setEnabled(itemcount != 1);
            totalprice = totalprice+(price*itemcount);
            viewHolder.ivDecrement.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {

                    // The count is read from the row's text, not from the entity, and
                    // Integer.parseInt throws NumberFormatException on text that is not a whole
                    // number.
                    int count = Integer.parseInt(viewHolder.tvItemCount.getText().toString());
                    newCount = count - 1;
                    // Example: a count of 1 gives newCount 0, so the quantity is held at "1" and
                    // the fragment is not told. A count of 3 gives 2, which is stored as both
                    // count and quantity before onCountDecrement runs.
                    if (newCount<1)
                    {
                        viewHolder.tvItemCount.setText("1");
                        cartItemEntities.get(position).setQuantity("1");
                        Utils.setCartItementities(cartItemEntities);
                        notifyDataSetChanged();

                    } else {
                        cartItemEntities.get(position).setCount(newCount);
                        cartItemEntities.get(position).setQuantity(String.valueOf(newCount));
                        viewHolder.tvItemCount.setText(String.valueOf(newCount));
                        cartItemEntities.get(position).setQuantity(String.valueOf(newCount));
                        Utils.setCartItementities(cartItemEntities);
                        notifyDataSetChanged();
                        ItemDecrementCallback callback = fragment;
                        callback.onCountDecrement(entity);

                    }
                    // The displayed text is read again after the update, so the minus button is
                    // disabled once the count reaches 1.
                    int countCheck=Integer.parseInt(viewHolder.tvItemCount.getText().toString());
                    log.e("count check=="+countCheck);


                    if(countCheck==1)
                    {
                        viewHolder.ivDecrement.setEnabled(false);
                    }

                }

            });
            viewHolder.ivIncrement.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // After an increment the count is at least 2, so decrementing is allowed
                    // again.
                    viewHolder.ivDecrement.setEnabled(true);
                    int count = Integer.parseInt(viewHolder.tvItemCount.getText().toString());
                    // There is no upper limit; each tap adds one and is reported through
                    // onCountIncrement.
                    newCount = count + 1;
                    Log.e("here", "newCount=" + newCount);


                    cartItemEntities.get(position).setQuantity(String.valueOf(newCount));
                    Utils.setCartItementities(cartItemEntities);
                    notifyDataSetChanged();
                    viewHolder.tvItemCount.setText(String.valueOf(newCount));
                    ItemIncrementCallback callback = fragment;
                    callback.onCountIncrement(entity);
                }
            });

            // The quantity passed on comes from the row's text, which the plus and minus handlers
            // keep equal to the stored quantity.
            viewHolder.llItems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {

                    if(!fromsavedcart)
                    {    flag =true;
                        fromshopbag=true;
                        resume_flag = false;
                        item_quantity = viewHolder.tvItemCount.getText().toString();
                        OnItemSelectedCallback callback = fragment;
                        Log.e("c,lck","selected product id"+String.valueOf(entity.getProductId()));
                        String p_id = String.valueOf(entity.getProductId());
                       Log.e("c,lck","selected quantity value"+item_quantity);
                        callback.onItemSelected(p_id,item_quantity,fromshopbag,resume_flag);
                    }


                }
            });


        }
    }

    //Get Item Count
    @Override
    public int getItemCount() {
        // One row for each cart item; empty list, no rows.
        return cartItemEntities.size();
    }

    //Remove a single item from the Shopping Bag List
    public void removeItem(int position) {
        int cnt;
        // A loose item counts as 1 toward CartCount. A counted item counts by its quantity, which
        // must parse as an int. Example: CartCount 7 and quantity 3 leave 4.
        if( cartItemEntities.get(position).getChangable_qty()==0){

            cnt = Utils.getPrefInt(context, "CartCount");
            cnt = --cnt;
            Utils.putPrefInt(context, "CartCount", cnt);
            Log.e("Savedcnt", "" + cnt);
        }
        else{
            String qty=cartItemEntities.get(position).getQuantity();
            int tosaveQty=Integer.parseInt(qty);

            cnt = Utils.getPrefInt(context, "CartCount");
            cnt = cnt-tosaveQty;
            Utils.putPrefInt(context, "CartCount", cnt);
            Log.e("savedcnt", "" + cnt);

        }
        cartItemEntities.remove(position);

        // Rebinding the rows from this position onward refreshes the positions their listeners
        // captured, so later clicks hit the shifted items.
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, cartItemEntities.size());
    }

    /**
     * Holds the views of a counted row; the ids are looked up once when the row is created.
     */
    public class ShoppingBagViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
         public TextView tvItemCount;
        public ImageView ivIncrement;
        public ImageView ivDecrement;
        public RelativeLayout rlItem;
        public LinearLayout llItems;
        public TextView tvPrice;
        public TextView tvTotal;

        public ShoppingBagViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvItemCount = (TextView) itemView.findViewById(R.id.tvItemCount);
            ivDecrement = (ImageView) itemView.findViewById(R.id.ivDecrement);
            ivIncrement = (ImageView) itemView.findViewById(R.id.ivIncrement);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            llItems = (LinearLayout) itemView.findViewById(R.id.llItems);

        }
    }


    /**
     * Holds the views of a loose row, whose quantity is changed only through the ivEdit dialog.
     */
    public class ShoppingBagLooseViewHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvQuantity;
        public RelativeLayout rlItem;
        public LinearLayout llItems;
        public TextView tvPrice;
        public TextView tvTotal;
        public ImageView ivEdit;
        private  Button editQtyCancel_btn;
        private Button editQtyConfirm;

        public ShoppingBagLooseViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);
            tvTotal = (TextView) itemView.findViewById(R.id.tvTotal);
            ivEdit = (ImageView) itemView.findViewById(R.id.ivEdit);
            rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
            llItems = (LinearLayout) itemView.findViewById(R.id.llItems);

        }
    }

    @Override
    public int getItemViewType(int position) {
         // Returns 0 for loose items and 1 otherwise. onCreateViewHolder and the casts in
         // onBindViewHolder rely on this same rule.
         return cartItemEntities.get(position).getChangable_qty() == 0 ? 0 : 1;
    }

}
