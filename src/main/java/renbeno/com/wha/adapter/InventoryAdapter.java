/*
 * Shows Inventory records as RecyclerView rows, each with the item's name and amount. MyViewHolder
 * looks up a row's views once when onCreateViewHolder inflates it, and onBindViewHolder fills them
 * for a position. A tap on a row starts ShowInv02 and passes it the item's code and its amount as
 * a string.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.ShowInv02;
import renbeno.com.wha.model.Inventory;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.MyViewHolder> {

    /**
     * The constructor stores the caller's list itself, not a copy. getItemCount and
     * onBindViewHolder both read it, so the adapter must be notified whenever the list changes.
     */
    private ArrayList<Inventory> databasesList;
    private Context context;
    //then, we will call the constructor and initialize these variables
    public InventoryAdapter(Context context, ArrayList<Inventory> databasesList) {

        this.databasesList = databasesList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_inventory, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) { //assign the values according to their position in recyclerview
        //here, we will get each individual item from list then set into the text/image view according to their views
        final Inventory database = databasesList.get(position);

        holder.nameTextView.setText(database.getNameth());
        // getAmt returns an object that toString turns into text, so every item shown needs a
        // non-null amount.
        holder.amtTextView.setText(database.getAmt().toString());
        holder.invConstraitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShowInv02.class);

                // ShowInv02 has to read the extras under these exact keys. The amount is sent as a
                // string, not as a number.
                i.putExtra("invcode", database.getCode());
                i.putExtra("invamount", database.getAmt().toString());

                context.startActivity(i);

            }
        });




    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows. The count is read again on each call, so it follows the
        // list's current size.
        return databasesList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView, amtTextView;
        private ConstraintLayout invConstraitLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            //now, we will find these views by id
            nameTextView = (TextView) itemView.findViewById(R.id.txt_amt);
            amtTextView = (TextView) itemView.findViewById(R.id.amtTextView);
            invConstraitLayout = (ConstraintLayout) itemView.findViewById(R.id.invConstraitLayout);

        }
    }
}
