/*
 * Shows offer categories as cards, using the same category_card_item layout as the shop category
 * list. Each card shows the entry's name and an image that Picasso loads from the entry's img
 * value. Tapping a card passes the entry and its id to the hosting Context, which must implement
 * OfferCategoryCallback or the cast throws.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.OfferCategoryCallback;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferCategoryAdapter extends RecyclerView.Adapter<OfferCategoryAdapter.OfferCategoryViewHolder> {

    private List<OfferCategoryEntity> offercategoryEntities;
    private Context context;
    private ImageLoader imgLoader;

    public OfferCategoryAdapter(List<OfferCategoryEntity> offerCategoryEntities, Context context) {
        this.offercategoryEntities = offerCategoryEntities;
        this.context = context;

    }

    @Override
    public OfferCategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.category_card_item, viewGroup, false);

        OfferCategoryViewHolder categoryViewHolder = new OfferCategoryViewHolder(itemView);

        return categoryViewHolder;
    }

    @Override
    public void onBindViewHolder(final OfferCategoryViewHolder holder, final int position) {

        final OfferCategoryEntity entity = offercategoryEntities.get(position);

        // A null name shows as empty text, so a recycled card never keeps the previous label.
        holder.tvCategory.setText(entity.getName() == null ? "" : entity.getName());

        String url = entity.getImg();

        // With Picasso, a null URL leaves the image empty, while a blank URL throws, so an empty
        // one is not loaded and the image is cleared instead.
        if (!"".equals(url)) {
            Picasso.with(context).load(url).into(holder.ivCategory);
        } else {
            // Cancelling matters on a recycled card. Without it, a load still pending for an
            // earlier entry could fill this image later.
            Picasso.with(context).cancelRequest(holder.ivCategory);
            holder.ivCategory.setImageDrawable(null);
        }

        holder.llItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                OfferCategoryCallback callback = (OfferCategoryCallback) context;

                Log.e("Offer CategoryAdapter","Inside on click callback" + callback);

                // The entry is fetched by the position captured at bind time. It is the same one
                // as entity unless the list changed without a rebind.
                callback.onOfferCategoryItemSelected(offercategoryEntities.get(position), entity.getId());


            }

        });

    }

    @Override
    public int getItemCount() {
        return offercategoryEntities.size();
    }

    public class OfferCategoryViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivCategory;
        public TextView tvCategory;
        public LinearLayout llItem;

        public OfferCategoryViewHolder(View itemView) {
            super(itemView);
            ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
        }
    }
}
