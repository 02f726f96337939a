/*
 * Lists delivery time slots and reports the tapped slot's text to the hosting Context, which must
 * implement OnDeliveryTimeSelected. The first row is always tinted, whichever slot has been
 * tapped. The tapped text is also kept in the public selectedtime field, so callers can read it
 * after the callback.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.OnDeliveryTimeSelected;
import com.dalvotro.mumtaz.entity.DeliveryTimeEntity;
import com.dalvotro.mumtaz.utilities.Logger;

import java.util.List;

public class DeliveryTimeAdapter extends RecyclerView.Adapter<DeliveryTimeAdapter.DeliveryTimeViewHolder> {

	private List<DeliveryTimeEntity> deliveryTimeEntities;
	private Context context;
	/**
	 * Static, so each new adapter overwrites the value seen by every instance.
	 */
	private static boolean dateflag;
	/**
	 * Text of the last tapped row; null until a row is tapped.
	 */
	public String selectedtime;
	private Logger logger;

	public DeliveryTimeAdapter(List<DeliveryTimeEntity> deliveryTimeEntities, Context context, boolean dateflag) {
		this.deliveryTimeEntities = deliveryTimeEntities;
		this.context = context;
		DeliveryTimeAdapter.dateflag=dateflag;
		logger = new Logger("RADIX_APP", getClass());
	}

	@Override
	public DeliveryTimeViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.delivery_time_dialog, viewGroup, false);

		DeliveryTimeViewHolder deliveryTimeViewHolder = new DeliveryTimeViewHolder(itemView);

		return deliveryTimeViewHolder;
	}

	@Override
	public void onBindViewHolder(final DeliveryTimeViewHolder holder, int position) {

		final DeliveryTimeEntity entity = deliveryTimeEntities.get(position);

		logger.e("entity==" + entity);

		// Row 0 is tinted; other rows are set back to white, as a recycled row may carry the tint.
		if (position == 0) {
			holder.llTime.setBackgroundColor(Color.parseColor("#fae7e8"));
		} else {
			holder.llTime.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// A null time shows as empty text, and that empty text is what a tap on the row reports.
		holder.tvTime.setText(entity.getTime() == null ? "" : entity.getTime());

		holder.llTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				logger.e(holder.tvTime.getText().toString() + "text value");

				// Reads the row's shown text rather than the entity, so what is reported always
				// matches what the user saw.
				selectedtime = holder.tvTime.getText().toString();

				logger.e(selectedtime + " time selected");

				OnDeliveryTimeSelected callback = (OnDeliveryTimeSelected) context;

				callback.onDeliveryTimeSelected(selectedtime);
			}
		});
	}

	@Override
	public int getItemCount() {
		return deliveryTimeEntities.size();
	}

	public class DeliveryTimeViewHolder extends RecyclerView.ViewHolder {

		public TextView tvTime;
		public LinearLayout llTime;

		public DeliveryTimeViewHolder(View itemView) {

			super(itemView);
			tvTime = (TextView) itemView.findViewById(R.id.tvCheckOutTime);
			llTime = (LinearLayout) itemView.findViewById(R.id.llCheckOutTime);

		}
	}
}
