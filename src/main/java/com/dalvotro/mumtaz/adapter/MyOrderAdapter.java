/*
 * Lists the user's orders, each row showing a delivered or not-delivered icon, an order number
 * prefixed by a check digit, and the item count in brackets. Status "1" picks the delivered icon
 * and any other status picks the other icon. Tapping a row passes its order to the hosting
 * Context, which must implement MyOrderCallBack, whatever the status. removeItem drops an order
 * and animates its removal.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.MyOrderCallBack;
import com.dalvotro.mumtaz.entity.MyOrderEntity;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.MyOrderViewHolder> {

	private List<MyOrderEntity> myOrderEntities;
	private Context context;

	public MyOrderAdapter(List<MyOrderEntity> myOrderEntities, Context context) {
		this.myOrderEntities = myOrderEntities;
		this.context = context;
	}

	@Override
	public MyOrderViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.myorder_list_item, viewGroup, false);

		MyOrderViewHolder myOrderViewHolder = new MyOrderViewHolder(itemView);

		return myOrderViewHolder;
	}

	@Override
	public void onBindViewHolder(final MyOrderViewHolder holder, final int position) {
		final MyOrderEntity entity = myOrderEntities.get(position);
		// getStatus must not be null; only the exact string "1" counts as delivered.
		if(entity.getStatus().equals("1")){
			holder.ivSelect.setImageResource(R.drawable.delivered_icon);
		}else{
			holder.ivSelect.setImageResource(R.drawable.not_delivered_icon);
		}
	Log.e("maren","tvOrderName="+String.valueOf(holder.tvOrderName));
		// Displayed order number is prefixed with a check digit derived from the id
		int ordno, mod, r,check_digit=0;
		if(String.valueOf(entity.getOrder_id()) !=null){
			// The digit is (id × last digit of id + 3) mod 10. For example, id 127 gives mod 7 and
			// (889 + 3) % 10 = 2, so the row shows "2127". Any id ending in 0 gives the digit 3.
			ordno = entity.getOrder_id() ;
			mod = ordno%10;
			r = (ordno *mod+3)%10;
			check_digit=r;
			Log.e("newOrderno", "r= "+r);
		}



		holder.tvOrderName.setText(String.valueOf(entity. getOrder_id()) ==null ? "" :String.valueOf(check_digit)+String.valueOf(entity.getOrder_id()));
		Log.e("OrderNumber","OrderNumber="+entity.getOrder_id());

		// For example, 5 items show as "(5)".
		holder.tvItemcount.setText(String.valueOf(entity.getItemCount()) ==null ? "" : "("+String.valueOf(entity.getItemCount() +(")")));
		Log.e("Item Count","Item Count="+ entity.getItemCount());



		// Both branches send the order fetched by the position captured at bind time; removeItem's
		// range rebind keeps that position current after a removal.
		holder.rlItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(entity.getStatus().equals("1")){
					MyOrderCallBack myOrderCallBack = (MyOrderCallBack) context;
					myOrderCallBack.onMyOrderItemSelected(myOrderEntities.get(position));
				}else{
					MyOrderCallBack myOrderCallBack = (MyOrderCallBack) context;
					myOrderCallBack.onMyOrderItemSelected(myOrderEntities.get(position));

				}
			}
		});

	}

	@Override
	public int getItemCount() {
		return myOrderEntities.size();
	}

	public void removeItem(int position) {
		myOrderEntities.remove(position);
		// notify the item removed by position
		// to perform recycler view delete animations
		// NOTE: don't call notifyDataSetChanged()
		notifyItemRemoved(position);
		// Rebinds rows from the removed position on, so their tap listeners capture the shifted
		// positions.
		notifyItemRangeChanged(position, myOrderEntities.size());
	}

	public class MyOrderViewHolder extends RecyclerView.ViewHolder {

		private RelativeLayout rlItem;
		private TextView tvOrderName,tvItemcount;
		private ImageView ivSelect;

		public MyOrderViewHolder(View itemView) {
			super(itemView);
			rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
			tvOrderName = (TextView) itemView.findViewById(R.id.tvOrderName);
			tvItemcount= (TextView) itemView.findViewById(R.id.tvItemCount);
			ivSelect = (ImageView) itemView.findViewById(R.id.ivSelect);
		}
	}
}
