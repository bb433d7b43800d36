/*
 * Shows one RecyclerView row per maintenance equipment entry, each with the equipment name and a
 * nested list of its detail checks. On every bind the adapter creates a new detail list and
 * MaintenanceAMDetailAdapter, attaches them to the row's inner RecyclerView, fills the list with
 * copies of the equipment's details, and then notifies the inner adapter. The newest list and
 * adapter are also stored in two static fields shared by all instances, so other code reading them
 * gets the row bound most recently. Rows show an alert when their equipment has no details.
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
import renbeno.com.wha.model.MaintenanceAM;
import renbeno.com.wha.model.MaintenanceAMDetail;

public class MaintenanceAMAdapter extends RecyclerView.Adapter<MaintenanceAMAdapter.MyViewHolder> {

    private List<MaintenanceAM> databasesList;
    private Context context;

    //then, we will call the constructor and initialize these variables
    public MaintenanceAMAdapter(Context context, List<MaintenanceAM> databasesList) {

        this.databasesList = databasesList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_maintenance, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) { //assign the values according to their position in recyclerview
        // The holder is never recycled, so every row keeps its own inner list and adapter instead
        // of taking over another row's.
        holder.setIsRecyclable(false);

        MaintenanceAM database = databasesList.get(position);

        holder.eq_nameTextView.setText(database.getEq_name());


        // Writes the static fields, which replaces whatever the previous bind left in them.
        maintenanceAMDetailArrayList = new ArrayList<MaintenanceAMDetail>();
        maintenanceAMDetailAdapter = new MaintenanceAMDetailAdapter(context, maintenanceAMDetailArrayList);
        // A grid with a span count of 1 lays out one detail per line, like a vertical list.
        RecyclerView.LayoutManager maintenanceDetailLayoutManager = new GridLayoutManager(context, 1);
        holder.maintenanceDetailRrecyclerView.setLayoutManager(maintenanceDetailLayoutManager);
        holder.maintenanceDetailRrecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is attached while its list is still empty. The loop then fills the list, and
        // the notify call after it makes the inner RecyclerView show the added details.
        holder.maintenanceDetailRrecyclerView.setAdapter(maintenanceAMDetailAdapter);
        // getEq_detail must not be null, or the loop throws before any detail is added.
        for(MaintenanceAMDetail maintenanceAMDetailTemp:database.getEq_detail()){
            // copy each detail, tagging it with the position of its equipment row
            maintenanceAMDetailArrayList.add( new MaintenanceAMDetail(
                    maintenanceAMDetailTemp.getMainten_code(),
                    maintenanceAMDetailTemp.getMainten_name(),
                    maintenanceAMDetailTemp.getPattern(),
                    maintenanceAMDetailTemp.getMin(),
                    maintenanceAMDetailTemp.getMax(),
                    maintenanceAMDetailTemp.getNote(),
                    maintenanceAMDetailTemp.getResult(),
                    maintenanceAMDetailTemp.getId(),
                    maintenanceAMDetailTemp.getEq_code(),
                    position));
        }
        // Only an empty detail list shows the alert. Nothing here hides it again, so the view
        // keeps whatever visibility the layout gives it when the list has entries.
        if(database.getEq_detail().size() == 0){
            holder.alertTextView.setVisibility(View.VISIBLE);
        }



        // Needed because items were added after setAdapter. Without it, the inner list may show
        // none of them.
        maintenanceAMDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return databasesList.size();

    }

    /**
     * Static, so it is shared by every adapter instance and every row. After a pass of binds it
     * holds only the adapter of the last row bound.
     */
    public static MaintenanceAMDetailAdapter maintenanceAMDetailAdapter;
    /**
     * Same sharing as the adapter field. It holds the detail copies of the last bound row, each
     * tagged with that row's position.
     */
    public static ArrayList<MaintenanceAMDetail> maintenanceAMDetailArrayList;

    /**
     * Holds the equipment name, the alert text and the nested detail RecyclerView of one equipment
     * row, found once when the row is inflated.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView eq_nameTextView, alertTextView;
        private RecyclerView maintenanceDetailRrecyclerView;
        public MyViewHolder(View itemView) {
            super(itemView);
            //now, we will find these views by id
            eq_nameTextView = (TextView) itemView.findViewById(R.id.eq_nameTextView);
            maintenanceDetailRrecyclerView = (RecyclerView) itemView.findViewById(R.id.maintenanceDetailRecyclerView);
            alertTextView = (TextView) itemView.findViewById(R.id.alertTextView);

        }
    }
}
