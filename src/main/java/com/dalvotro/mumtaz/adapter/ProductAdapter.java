/*
 * Binds a list of products to the same product_card_item cards used for offers, showing name,
 * price, an optional offer price and a Picasso image. Each bind decides from the special price
 * whether the card is in offer state. In offer state the regular price is struck through and the
 * offer price shown. Otherwise both are reset, so a recycled card carries no state from the item
 * it showed before. A tap casts the constructor's context to ProductCallback and passes the tapped
 * entity, so that context must implement it.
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
import com.dalvotro.mumtaz.callback.ProductCallback;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.imagecache.ImageLoader;
import com.dalvotro.mumtaz.utilities.Logger;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    
    private Context context;
    private Logger logger;
    private ImageLoader imgLoader;
    private List<ProductEntity> productEntities;
    /**
     * The context must implement ProductCallback for taps to work, and it also serves as Picasso's
     * context.
     */
    public ProductAdapter(List<ProductEntity> productEntities,Context context) {
        this.productEntities = productEntities;
        this.context = context;
        logger = new Logger("RADIX_APP",getClass());

    }
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivProduct;
        public TextView tvProduct,tvRate,tvOfferRate;
        public LinearLayout rlItem;
        public ProductViewHolder(View itemView) {
            super(itemView);
            ivProduct = (ImageView) itemView.findViewById(R.id.ivProduct);
            tvProduct = (TextView) itemView.findViewById(R.id.tvProduct);
            tvRate = (TextView) itemView.findViewById(R.id.tvRate);
            tvOfferRate = (TextView) itemView.findViewById(R.id.tvOfferRate);
            rlItem = (LinearLayout) itemView.findViewById(R.id.rlItem);
            // This starting text lasts only until the first bind, because every bind overwrites
            // tvOfferRate.
            tvOfferRate.setText("0");


        }
    }
    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_card_item, parent, false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        ProductEntity entity = productEntities.get(position);
        logger.e("getName="+entity.getName());
        holder.tvProduct.setText(entity.getName()==null?"":entity.getName());
        // A null price leaves just the unit and a trailing space, for example "Rs ".
        holder.tvRate.setText(entity.getPrict_unit()+" "+(entity.getPrice()==null?"":entity.getPrice()));
        logger.e("sprice"+(entity.getSpecial_price()));
        // A missing special price counts as no offer
        Float special_price = entity.getSpecial_price() == null ? 0.0F : Float.parseFloat(entity.getSpecial_price());
        if(special_price>0) {
            // Strike through the regular price when an offer price is shown
            holder.tvRate.setPaintFlags(holder.tvRate.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.tvOfferRate.setText(entity.getPrict_unit() + " " + (entity.getSpecial_price() == null ? "" : entity.getSpecial_price()));
        }
        else {
            // Clearing the flag is needed because views are recycled. A card that last showed an
            // offer would otherwise keep its strike-through.
            holder.tvRate.setPaintFlags(holder.tvRate.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
            // The empty text hides the previous item's offer price on a recycled card.
            holder.tvOfferRate.setText("");
        }
        String url = entity.getImg_url();

        // url must not be null here. An empty URL skips loading and shows the placeholder, not
        // the picture a recycled card showed before.
        if(!url.equals("")){
            Picasso.with(context).load(url)
                    .placeholder(R.drawable.no_image)
                    .fit()
                    .centerInside()
                    .into(holder.ivProduct);
        }
        else {
            Picasso.with(context).cancelRequest(holder.ivProduct);
            holder.ivProduct.setImageResource(R.drawable.no_image);
        }
        // The listener captures the bind-time position and looks the entity up again from the list
        // when tapped.
        holder.rlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductCallback productCallback = (ProductCallback)context;
                productCallback.onProductItemSelected(productEntities.get(position));

            }
        });



    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so positions passed to onBindViewHolder
        // index into that same list.
        return productEntities.size();
    }

}
