/*
 * Displays sub-category entries as cards, each with a shop-name label and an image that Picasso
 * loads from the entry's shop address. A tap stores the name in Constants.SELECTED_PROD and then
 * hands the entry to the context, cast to SubCategoryCallback. The context passed in must
 * therefore implement that interface, or the cast throws ClassCastException on the first tap.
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

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.SubCategoryCallback;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.imagecache.ImageLoader;
import com.dalvotro.mumtaz.utilities.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SubCategoryAdapter extends RecyclerView.Adapter<SubCategoryAdapter.CategoryViewHolder> {

    private List<SubCategoryEntity> subCategoryEntities;
    private Context context;
    private ImageLoader imgLoader;

    /**
     * The list and the context are kept by reference; the context also serves as Picasso's context
     * and as the click callback.
     */
    public SubCategoryAdapter(List<SubCategoryEntity> subCategoryEntities, Context context) {
        this.subCategoryEntities = subCategoryEntities;
        this.context = context;

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_card_item, parent, false);

        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, final int position)
    {
        final SubCategoryEntity entity = subCategoryEntities.get(position);
        // A null name is shown as empty text instead of "null".
        holder.tvCategory.setText((entity.getShop_name() == null) ? "" : entity.getShop_name());
        // The shop address field is used as the image URL handed to Picasso. An empty one, which
        // Picasso refuses, clears the image instead.
        String url = entity.getShop_address();
        // A recycled card could still hold an earlier load, so the else branch cancels any pending
        // request and clears the image.
        if (!"".equals(url)) {
            Picasso.with(context).load(url).into(holder.ivCategory);
        } else {
            Picasso.with(context).cancelRequest(holder.ivCategory);
            holder.ivCategory.setImageDrawable(null);
        }
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast at tap time, so a context without SubCategoryCallback fails
                // only when a card is tapped.
                SubCategoryCallback callback = (SubCategoryCallback) context;
                Log.e("CategoryAdapter", "Inside on click callback" + callback);
                Log.e("CategoryAdapter", "Inside on click callback" + entity.getShop_name());
                Log.e("CategoryAdapter","Inside on click callback"+entity.getShop_address());
                // This is set before the callback runs, so the handler can read the selected name
                // from Constants. A null name is kept as empty, as the label shows it.
                Constants.SELECTED_PROD = (entity.getShop_name() == null) ? "" : entity.getShop_name();

                // The entry is fetched again by its bind-time position, so it is the same object
                // that set the label above.
                callback.onSubCategoryItemSelected(subCategoryEntities.get(position));
            }
        });
    }


    @Override
    public int getItemCount() {
        return subCategoryEntities.size();
    }

    /**
     * Looks up the card's image, label and clickable container once, when the card is created.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCategory;
        public TextView tvCategory;
        public LinearLayout llItem;

        public CategoryViewHolder(View itemView)
        {
            super(itemView);
            ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            llItem = (LinearLayout) itemView.findViewById(R.id.llItem);

        }
    }
}
