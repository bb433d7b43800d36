/*
 * Lists equipment entries and, inside each row, builds a nested list of that entry's maintenance
 * checks with a fresh MaintenanceDetailAdapter. Every check is copied into a new MaintenanceDetail
 * that carries the row's position as its last argument. MaintenanceDetailAdapter uses that number
 * to find the same check in PMDetailActivity.maintenanceArrayList. The two static fields are
 * overwritten on each bind, so they refer to whichever row was bound last.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Maintenance;
import renbeno.com.wha.model.MaintenanceDetail;

public class MaintenanceAdapter extends RecyclerView.Adapter<MaintenanceAdapter.MyViewHolder> {
    private List<Maintenance> databasesList;
    private Context context;
    public static MaintenanceDetailAdapter maintenanceDetailAdapter;
    public static ArrayList<MaintenanceDetail> maintenanceDetailArrayList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView eq_nameTextView;
        private RecyclerView maintenanceDetailRrecyclerView;
        private TextView alertTextView;

        public MyViewHolder(View view) {
            super(view);

            eq_nameTextView = (TextView) view.findViewById(R.id.eq_nameTextView);
            maintenanceDetailRrecyclerView = (RecyclerView) view.findViewById(R.id.maintenanceDetailRecyclerView);
            alertTextView = (TextView) view.findViewById(R.id.alertTextView);
        }
    }

    public MaintenanceAdapter(Context context, List<Maintenance> databasesList) {
        this.databasesList = databasesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_maintenance, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Rows are not recycled, so the nested adapter built below and an alert made visible for
        // an empty row do not carry over to another equipment entry.
        holder.setIsRecyclable(false);

        Maintenance database = databasesList.get(position);
        holder.eq_nameTextView.setText(database.getEq_name());

        // A new list and adapter are made per bind. The loop below fills the list after it is
        // attached, so the notifyDataSetChanged at the end is what makes the nested rows appear.
        maintenanceDetailArrayList = new ArrayList<MaintenanceDetail>();
        maintenanceDetailAdapter = new MaintenanceDetailAdapter(context, maintenanceDetailArrayList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(context, 1);
        holder.maintenanceDetailRrecyclerView.setLayoutManager(mLayoutManager);
        holder.maintenanceDetailRrecyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.maintenanceDetailRrecyclerView.setAdapter(maintenanceDetailAdapter);

        for (MaintenanceDetail item : database.getEq_detail()) {
            maintenanceDetailArrayList.add(new MaintenanceDetail(item.getMainten_code(), item.getMainten_name(), item.getPattern(), item.getMin(), item.getMax(), item.getNote(), item.getResult(), item.getId(), item.getEq_code(), position));
        }

        // An equipment entry with no checks shows the alert text instead of an empty nested list.
        if (database.getEq_detail().size() == 0) {
            holder.alertTextView.setVisibility(View.VISIBLE);
        }

        maintenanceDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }
}
