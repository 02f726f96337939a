/*
 * Lists shops the user can switch to, each row showing the shop's name, code and loyalty points.
 * The row whose code equals the shop code given at construction is tinted. Tapping a row hands
 * that row's entity to the hosting Context, which must implement ChangeGrocerCallback. The adapter
 * never changes current_shopcode, so the tint marks the same shop for as long as this adapter
 * lives.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.ChangeGrocerCallback;
import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.utilities.Logger;

import java.util.List;

public class ChangeGrocerAdapter extends RecyclerView.Adapter<ChangeGrocerAdapter.ChangeGrocerViewHolder> {

	private List<ChangeShopEntity> shopEntities;
	private Context context;
	private Logger logger = new Logger("RADIX_APP", getClass());
	/**
	 * Code of the shop currently in use, fixed at construction and compared against each row's
	 * code while binding.
	 */
	private String current_shopcode;
	
	public ChangeGrocerAdapter(List<ChangeShopEntity> entities, Context context, String shopcode) {
		this.context = context;
		this.shopEntities = entities;
		this.current_shopcode=shopcode;

	}

	@Override
	public ChangeGrocerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.change_grocer_list_item, viewGroup, false);

		ChangeGrocerViewHolder viewHolder = new ChangeGrocerViewHolder(itemView);

		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ChangeGrocerViewHolder holder, int position) {

		final ChangeShopEntity entity = shopEntities.get(position);

		logger.e(current_shopcode + " current shop");

		// getShopcode must not be null, while a null current shop code simply matches nothing.
		// Other rows are set back to white, as a recycled row may carry the tint.
		if(entity.getShopcode().equals(current_shopcode))
		{
			holder.rlItem.setBackgroundColor(Color.parseColor("#fae7e8"));
		}
		else
		{
			holder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));
		}


		// For example, name "North", code "12" and 40 points give "North (12)   40"; a null part
		// prints as the word null.
		holder.tvShopname.setText(entity.getShopname() + " (" + entity.getShopcode() + ")" + "   "
				+ entity.getLoyaltypoint());

		
		holder.rlItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Context must implement ChangeGrocerCallback, or the cast throws on the tap.
				ChangeGrocerCallback callback = (ChangeGrocerCallback) context;
				// entity is this bind's final local, so a recycled row reports the entity it was
				// most recently bound to.
				callback.onChangeShopSelected(entity);
			}
		});
		

	}

	@Override
	public int getItemCount() {
		return shopEntities.size();
	}

	public class ChangeGrocerViewHolder extends RecyclerView.ViewHolder {

		private TextView tvShopname;
		private RelativeLayout rlItem;

		public ChangeGrocerViewHolder(View itemView) {
			super(itemView);
			tvShopname = (TextView) itemView.findViewById(R.id.tvShopname);
			rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
		}
	}
}
