/*
 * Binds a list of offer products to RecyclerView cards, each showing a name, a struck-through
 * regular price, an offer price and an image loaded with Picasso. onCreateViewHolder inflates
 * product_card_item, and the view holder looks up its child views once per card. onBindViewHolder
 * fills those views from the entity at the given position and sets a click listener. A tap casts
 * the constructor's context to OfferProductCallback and hands it the tapped entity. The adapter
 * keeps the caller's list itself, and getItemCount reads its size on each call.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.OfferProductCallback;
import com.dalvotro.mumtaz.entity.OfferProductEntity;
import com.dalvotro.mumtaz.imagecache.ImageLoader;
import com.dalvotro.mumtaz.utilities.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferProductAdapter extends RecyclerView.Adapter<OfferProductAdapter.OfferProductViewHolder> {
    
    private Context context;
    private Logger logger;
    private ImageLoader imgLoader;
    private List<OfferProductEntity> productEntities;
    /**
     * The context is used for Picasso and as the click callback, so it must implement
     * OfferProductCallback or a tap throws ClassCastException.
     */
    public OfferProductAdapter(List<OfferProductEntity> productEntities,Context context) {
        this.productEntities = productEntities;
        this.context = context;
        logger = new Logger("RADIX_APP",getClass());

    }
    /**
     * Holds the card's child views so that rebinding a recycled card skips further findViewById
     * calls.
     */
    public class OfferProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivProduct;
        public TextView tvProduct,tvRate,tvOfferRate;
        public LinearLayout rlItem;
        public OfferProductViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
            tvProduct = (TextView) itemView.findViewById(R.id.tvProduct);
            tvRate = (TextView) itemView.findViewById(R.id.tvRate);
            tvOfferRate = (TextView) itemView.findViewById(R.id.tvOfferRate);
            rlItem = (LinearLayout) itemView.findViewById(R.id.rlItem);


        }
    }
    @Override
    public OfferProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies layout params.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_card_item, parent, false);

        return new OfferProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final OfferProductViewHolder holder, final int position) {

        OfferProductEntity entity = productEntities.get(position);

        holder.tvProduct.setText(entity.getName()==null?"":entity.getName());
        // With unit "Rs" and price "50" this shows "Rs 50". A null price shows "Rs 1".
        holder.tvRate.setText(entity.getPriceUnit()+" "+(entity.getPrice()==null?"1":entity.getPrice()));
        // The flag is only ORed in and never cleared here, so every card bound by this adapter
        // keeps the strike-through.
        holder.tvRate.setPaintFlags(holder.tvRate.getPaintFlags() |   Paint.STRIKE_THRU_TEXT_FLAG);
        // Shows the special price after the unit, but falls back to "1" whenever getPrice(), not
        // the special price, is null.
        holder.tvOfferRate.setText(entity.getPriceUnit()+" "+(entity.getPrice()==null?"1":entity.getSpecial_price()));
        logger.e("holder.ivProduct="+holder.ivProduct);
        logger.e("ImageUrl="+entity.getImg_url());

        String url = entity.getImg_url();

        // The placeholder stays visible while loading. fit() waits until the view is measured
        // before resizing. An empty URL, which Picasso refuses, shows the placeholder instead.
        if (!"".equals(url)) {
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.no_image)
                    .fit()
                    .centerInside()
                    .into(holder.ivProduct);
        } else {
            // Cancelling stops a request still pending from an earlier bind of this recycled view
            // from later replacing the placeholder.
            Picasso.with(context).cancelRequest(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.no_image);
        }

        // A new listener replaces the old one on each bind, and it reads the list at the position
        // captured when the card was bound.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logger.e("Inside item Click");
                OfferProductCallback offerproductCallback = (OfferProductCallback)context;
                offerproductCallback.onOfferProductItemSelected(productEntities.get(position));

            }
        });



    }

    @Override
    public int getItemCount() {
        return productEntities.size();
    }

}
