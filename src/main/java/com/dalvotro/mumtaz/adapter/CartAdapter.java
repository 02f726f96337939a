/*
 * Lists carts by name in a RecyclerView and hands the tapped cart to the hosting Context, which
 * must implement CartCallBack or the cast throws. A null cart name shows as empty text. removeItem
 * drops an entry from the backing list and plays RecyclerView's removal animation instead of
 * redrawing everything.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.CartCallBack;
import com.dalvotro.mumtaz.entity.CartEntity;

import java.util.List;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.CartViewHolder> {

	private List<CartEntity> cartEntities;
	private Context context;

	public CartAdapter(List<CartEntity> cartEntities, Context context) {
		this.cartEntities = cartEntities;
		this.context = context;
	}

	@Override
	public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

		View itemView = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.cart_list_item, viewGroup, false);

		CartViewHolder cartViewHolder = new CartViewHolder(itemView);

		return cartViewHolder;
	}

	@Override
	public void onBindViewHolder(final CartViewHolder holder, final int position) {

		final CartEntity entity = cartEntities.get(position);
	Log.e("maren","tvCartName="+String.valueOf(holder.tvCartName));
		// A null name is shown as empty, so a recycled row never keeps the previous cart's label.
		holder.tvCartName.setText(entity.getCart_name() ==null ? "" : entity.getCart_name());

		Log.e("cart data","cartdata="+entity.getCart_name());



		// The cart is looked up by the position captured at bind time. It stays in step only
		// because removeItem rebinds the rows that shift.
		holder.rlItem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CartCallBack cartCallBack = (CartCallBack) context;
				cartCallBack.onCartItemSelected(cartEntities.get(position));
			}
		});

	}

	@Override
	public int getItemCount() {
		return cartEntities.size();
	}

	public void removeItem(int position) {
		cartEntities.remove(position);
		// notify the item removed by position
		// to perform recycler view delete animations
		// NOTE: don't call notifyDataSetChanged()
		notifyItemRemoved(position);
		// Rebinds rows from the removed position on, so each listener gets its new position; for
		// example, removing row 1 of 4 makes the former row 2 bind as row 1.
		notifyItemRangeChanged(position, cartEntities.size());
	}

	public class CartViewHolder extends RecyclerView.ViewHolder {

		private RelativeLayout rlItem;
		private TextView tvCartName;

		public CartViewHolder(View itemView) {
			super(itemView);
			rlItem = (RelativeLayout) itemView.findViewById(R.id.rlItem);
			tvCartName = (TextView) itemView.findViewById(R.id.tvCartName);
		}
	}
}
