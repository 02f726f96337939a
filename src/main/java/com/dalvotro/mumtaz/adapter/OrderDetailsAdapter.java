/*
 * Shows an order's items as RecyclerView rows of item name and quantity. onCreateViewHolder
 * inflates items_list_item, and onBindViewHolder fills each row from the list entry at its
 * position, with null text shown as empty. Rows have no click handling. The item count is read
 * from the caller's list on each call.
 */
package com.dalvotro.mumtaz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.entity.OrderItemEntity;

import java.util.List;

public class OrderDetailsAdapter extends RecyclerView.Adapter<OrderDetailsAdapter.ItemViewHolder> {
    
    private Context context;

    private List<OrderItemEntity> itemEntities;
    public OrderDetailsAdapter(List<OrderItemEntity> itemEntities,Context context) {
        this.itemEntities = itemEntities;
        this.context = context;

    }
    /**
     * ivItem is looked up here, but onBindViewHolder sets only the two text views.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivItem;
        public TextView tvItemName,tvQuantity;
        public CheckBox cbApproved;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivItem = (ImageView) itemView.findViewById(R.id.ivItem);
            tvItemName = (TextView) itemView.findViewById(R.id.tvItemName);
            tvQuantity = (TextView) itemView.findViewById(R.id.tvQuantity);


        }
    }
    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.items_list_item, parent, false);

        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        OrderItemEntity entity = itemEntities.get(position);

        holder.tvItemName.setText(entity.getName() ==null?"":entity.getName());
        // A null quantity leaves the field blank rather than showing "null".
        holder.tvQuantity.setText(entity.getQuantity() ==null?"":entity.getQuantity());



    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the list must not change without the RecyclerView being
        // notified.
        return itemEntities.size();
    }

}
