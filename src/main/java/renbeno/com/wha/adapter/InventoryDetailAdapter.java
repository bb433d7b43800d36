/*
 * Shows the detail lines of an inventory item as RecyclerView rows, each with a store name, a
 * location name and an amount. The constructor stores the caller's list, and onBindViewHolder
 * reads it by position. MyViewHolder finds the three text views once, when a row is inflated.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.InventoryDetail;

public class InventoryDetailAdapter extends RecyclerView.Adapter<InventoryDetailAdapter.MyViewHolder> {

    private List<InventoryDetail> databasesList;
    private Context context;
    //then, we will call the constructor and initialize these variables
    public InventoryDetailAdapter(Context context, List<InventoryDetail> databasesList) {

        this.databasesList = databasesList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_inventory_detail, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) { //assign the values according to their position in recyclerview
        // A holder marked not recyclable is never handed to another position, so this row's views
        // keep the text set here. Rows that scroll back into view may then be built from new
        // views.
        holder.setIsRecyclable(false);
        final InventoryDetail database = databasesList.get(position);

        // Each field is set on every bind, so nothing from an earlier item stays in the row.
        holder.storeTextView.setText(database.getStore_name());
        holder.locationTextView.setText(database.getLoca_name());
        holder.amountTextView.setText(database.getAmt());




    }

    @Override
    public int getItemCount() {
        // An empty list gives zero rows. The count is read from the list's current size each time.
        return databasesList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView storeTextView, locationTextView, amountTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
            //now, we will find these views by id
            storeTextView = (TextView) itemView.findViewById(R.id.storeTextView);
            locationTextView = (TextView) itemView.findViewById(R.id.locationTextView);
            amountTextView = (TextView) itemView.findViewById(R.id.amountTextView);

        }
    }
}
