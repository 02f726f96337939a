/*
 * Shows delivery addresses in a RecyclerView and lets the user pick one by tapping its row. Each
 * entity's selected flag drives the row's look: binding tints a selected row and shows its edit
 * icon. A row tap moves the flag to the tapped entry, stores its position through
 * Utils.setAddress_index and rebinds the whole list. selectedAddress and selectedViewHolder keep
 * the current choice between calls. onCreateViewHolder seeds selectedAddress from an entry already
 * flagged, and removeItem clears it when the flagged entry goes. The hosting Context must
 * implement EditAddressCallback for the edit icon to work.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.EditAddressCallback;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

	private List<AddressEntity> addressEntities;
	private Context context;
	/**
	 * Row last bound or tapped as selected; its tint and edit icon are reset on the next row tap.
	 */
	private AddressViewHolder selectedViewHolder;
	/**
	 * Entry last found selected, either by onCreateViewHolder's scan or by a row tap; null until
	 * then, and again after the selected entry is removed.
	 */
	private AddressEntity selectedAddress;
	private List<AddressEntity> currentaddEntities;

	View itemView;



	public AddressAdapter(List<AddressEntity> addressEntities, Context context, boolean b) {
		this.addressEntities = addressEntities;
		this.context = context;


	}

	@Override
	public void onBindViewHolder(final AddressViewHolder holder, final int position) {

		final AddressEntity entity = addressEntities.get(position);
		Log.e("inside binding", "");
		// getDefault_address must not be null. "0" shows both address lines and the zip code, "1"
		// shows a shorter form without them, and any other value sets no text.
		if (entity.getDefault_address().equals("0")) {
			holder.tvAddress.setText(entity.getAddress1() + "," + entity.getAddress2() + "," + entity.getCity() + "," + entity.getState() + "," + entity.getZipcode()
					+ "," + entity.getCountry() + "," + entity.getPhone());
		}else if (entity.getDefault_address().equals("1")) {
			holder.tvAddress.setText(entity.getAddress1() + "," + entity.getCity() + "," + entity.getState() + "," + entity.getCountry()
					+ "," +  entity.getPhone());

		}

		// Selected rows are tinted and show the edit icon; other rows are set back, as a recycled
		// row may carry the old style.
		if (entity.isSelected()) {
			holder.ivEditAddress.setVisibility(View.VISIBLE);
			holder.rlItem.setBackgroundColor(Color.parseColor("#fae7e8"));
			selectedViewHolder = holder;
		} else {
			holder.ivEditAddress.setVisibility(View.GONE);
			holder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));

		}


		holder.ivEditAddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The Context must implement EditAddressCallback, or this cast throws on the tap.
				EditAddressCallback callback = (EditAddressCallback) context;
				callback.onEditAddressSelected(true, entity);
			}
		});

		holder.rlItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.e("outside clicked","clicked"+entity.getDefault_address());

				// The previous row and entry are cleared first, so the loop below leaves only the
				// tapped entry flagged.
				if (selectedViewHolder != null) {
					selectedViewHolder.ivEditAddress.setVisibility(View.GONE);
					selectedViewHolder.rlItem.setBackgroundColor(Color.parseColor("#ffffff"));
					Log.e("insideselectViewHolder", "");

				}
				if (selectedAddress != null) {
					selectedAddress.setSelected(false);

				}

				selectedViewHolder = holder;


				// position is the one captured when this row was bound. For example, tapping row 2
				// of 4 clears rows 0, 1 and 3, flags row 2 and stores "2" as the address index.
				for (int i = 0; i < addressEntities.size(); i++) {
					AddressEntity entity = addressEntities.get(i);
					if (i == position) {
						entity.setSelected(true);
						selectedAddress = entity;
						Utils.setAddress_index(String.valueOf(position));

					} else {
						entity.setSelected(false);
					}

				}


				// Rebinds every row so tints and edit icons follow the new flags.
				notifyDataSetChanged();
			}
		});

	}
	public AddressEntity getSelectedAddress() {
		return selectedAddress;

	}

	@Override
	public int getItemCount() {
		return addressEntities.size();
	}

	public void removeItem(int position) {
		// A removed selected address is no longer the one to use, nor its stored index. The flag
		// is read, as selectedAddress may be the same address from an earlier load of the list.
		if (addressEntities.remove(position).isSelected()) {
			selectedAddress = null;
			Utils.setAddress_index("");
		}
		notifyItemRemoved(position);
		// Rows from the removed position on are rebound so their click listeners capture their
		// shifted positions.
		notifyItemRangeChanged(position, addressEntities.size());
	}

	@Override
	public AddressViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.delivery_address_item, viewGroup, false);

		Log.e("adress count selected","" +addressEntities.size());
		// Seeds selectedAddress from a preselected entry, so getSelectedAddress can return it
		// before any tap; if several entries are flagged, the last one wins.
		for (int i = 0; i < addressEntities.size(); i++) {

			AddressEntity entity = addressEntities.get(i);
			if(entity.isSelected()){

				selectedAddress = entity;
				Log.e("insideis selected", "");

			}

		}
		AddressViewHolder viewHolder = new AddressViewHolder(itemView);

		return viewHolder;
	}

	public class AddressViewHolder extends RecyclerView.ViewHolder {

		private ImageView ivSelected;
		private TextView tvName, tvAddress;
		private ImageView ivEditAddress;
		private RelativeLayout rlItem;
		private LinearLayout llItem;

		public AddressViewHolder(View itemView) {
			super(itemView);
			tvName = (TextView) itemView.findViewById(R.id.tvName);
			tvAddress = (TextView) itemView.findViewById(R.id.tvAddress);
			ivEditAddress = (ImageView) itemView.findViewById(R.id.ivEditAddress);
			rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
			llItem = (LinearLayout) itemView.findViewById(R.id.llItem);

		}
	}
}
