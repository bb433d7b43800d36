/*
 * RecyclerView adapter that shows OrderHr records and starts DashboardUserActivity for the one
 * tapped. Each row is inflated from recyclerview_inv and bound by position. The click listener
 * captures that row's record, so the extras carry the values shown in the row. The list is kept by
 * reference, so a change made by the owner appears once it notifies the adapter.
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
import renbeno.com.wha.activity.DashboardUserActivity;
import renbeno.com.wha.model.OrderHr;

/**
 * One row per person: code, name and amount of work. A tap opens that person's dashboard.
 */
public class OrderHrAdapter extends RecyclerView.Adapter<OrderHrAdapter.MyViewHolder> {
    /**
     * The same list object the caller passed in; size and order come straight from it.
     */
    private ArrayList<OrderHr> databasesList;
    private Context context;

    public OrderHrAdapter(Context context, ArrayList<OrderHr> databasesList) {
        this.databasesList = databasesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_inv, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // final so the listener can capture this row's record; rebinding a recycled holder
        // replaces the listener with one for the new record.
        final OrderHr database = databasesList.get(position);
        holder.codeTextView.setText(database.getUserid());
        holder.nameTextView.setText(database.getNameth());
        holder.amtTextView.setText(database.getAmount_work());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DashboardUserActivity.class);
                // The extra keys userid, nameth and amountWork must match the names
                // DashboardUserActivity reads.
                intent.putExtra("userid", database.getUserid());
                intent.putExtra("nameth", database.getNameth());
                intent.putExtra("amountWork", database.getAmount_work());
                // The context is the application context, which needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per record; an empty list shows nothing.
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView codeTextView;
        private TextView nameTextView;
        private TextView amtTextView;
        private ConstraintLayout layout;

        public MyViewHolder(View view) {
            super(view);

            codeTextView = (TextView) view.findViewById(R.id.codeTextView);
            nameTextView = (TextView) view.findViewById(R.id.nameTextView);
            amtTextView = (TextView) view.findViewById(R.id.amtTextView);
            // The click listener goes on this container, so a tap anywhere on the row opens the
            // dashboard.
            layout = (ConstraintLayout) view.findViewById(R.id.layout);
        }
    }
}
