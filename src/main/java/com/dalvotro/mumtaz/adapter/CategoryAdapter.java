/*
 * Shows shop entries as cards, each with a name and an image that Picasso loads from the entry's
 * shop_address value. Tapping a card writes the shop name into Constants.SELECTED_ITEM and
 * Constants.SELECTED_PROD, then passes the entry and its subcat value to the hosting Context. That
 * Context must implement CategoryCallback. The static fields are set before the callback runs, so
 * the receiver can already read them.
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
import com.dalvotro.mumtaz.callback.CategoryCallback;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.imagecache.ImageLoader;
import com.dalvotro.mumtaz.utilities.Constants;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

	private List<CategoryEntity> categoryEntities;
	private Context context;
	
	private ImageLoader imgLoader;
	
	public CategoryAdapter(List<CategoryEntity> categoryEntities, Context context) {
		this.categoryEntities = categoryEntities;
		this.context = context;
	
	}

	@Override
	public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup,int viewType) {

		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.category_card_item, viewGroup, false);

		CategoryViewHolder categoryViewHolder = new CategoryViewHolder(itemView);

		return categoryViewHolder;
	}

	@Override
	public void onBindViewHolder(final CategoryViewHolder holder, final int position) {

		final CategoryEntity entity = categoryEntities.get(position);

		// A null shop name shows as empty text rather than the word null.
		holder.tvCategory.setText(entity.getShop_name() == null ? "" : entity.getShop_name());

		// The shop_address value is passed to Picasso as the image URL. Null leaves the image
		// empty, while a blank string makes Picasso throw, so an empty one clears the image.
		String url = entity.getShop_address();

		if (!"".equals(url)) {
			Picasso.with(context).load(url).into(holder.ivCategory);
		} else {
			// Cancelling matters on a recycled row. Without it, a load still pending for an
			// earlier entry could fill this image later.
			Picasso.with(context).cancelRequest(holder.ivCategory);
			holder.ivCategory.setImageDrawable(null);
		}

		holder.llItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The Context must implement CategoryCallback, or this cast throws on the tap.
				CategoryCallback callback = (CategoryCallback) context;

				Log.e("CategoryAdapter","Inside on click callback" + callback);
				Log.e("CategoryAdapter","Inside on click callback" + entity.getSubcat());
				Log.e("CategoryAdapter","Inside on click callback" + entity.getShop_name());
				Log.e("CategoryAdapter","Inside on click callback" + entity.getShop_address());

				// SELECTED_ITEM keeps a null name as null, unlike SELECTED_PROD below.
				Constants.SELECTED_ITEM=entity.getShop_name();
				Log.e("SelectedItem","Inside on click callback" + Constants.SELECTED_ITEM);

				// A null shop name is kept as empty, as the label above shows it.
				Constants.SELECTED_PROD=entity.getShop_name() == null ? "" : entity.getShop_name();

				// The entry is fetched by the position captured at bind time. It is the same one
				// as entity unless the list changed without a rebind.
				callback.onCategoryItemSelected(categoryEntities.get(position),entity.getSubcat());
			}

		});

	}

	@Override
	public int getItemCount() {
		return categoryEntities.size();
	}

	public class CategoryViewHolder extends RecyclerView.ViewHolder {

		public ImageView ivCategory;
		public TextView tvCategory;
		public LinearLayout llItem;

		public CategoryViewHolder(View itemView) {
			super(itemView);
			ivCategory = (ImageView) itemView.findViewById(R.id.ivCategory);
			tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
			llItem = (LinearLayout) itemView.findViewById(R.id.llItem);
		}
	}
}
