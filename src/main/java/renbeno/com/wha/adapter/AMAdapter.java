/*
 * Feeds a RecyclerView with AM records, one recyclerview_am_list row per entry in the list.
 * Binding copies the record's code, HR name, machine name and time into the four text views cached
 * by the view holder. It also wires the row so a tap opens AMDetailActivity for that record. The
 * list is stored by reference, so the caller owns it and must notify the adapter after changing
 * it.
 */
package renbeno.com.wha.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.AMDetailActivity;
import renbeno.com.wha.model.AM;

public class AMAdapter extends RecyclerView.Adapter<AMAdapter.MyViewHolder> {

    private Activity context;

    /**
     * Both getItemCount and onBindViewHolder index this list, so every bound position must be
     * within its current size.
     */
    private ArrayList<AM> databasesList;

    public AMAdapter(Activity context, ArrayList<AM> databasesList) {

        this.databasesList = databasesList;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // RecyclerView attaches the row itself, so attachToRoot is false; the parent is still
        // passed so the row's layout params are resolved.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_am_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        AM database = databasesList.get(position);

        // setting data to text field
        holder.codeText.setText(database.getAmCode());
        holder.hrNameText.setText(database.getHrName());
        holder.mcNameText.setText(database.getMcName());
        holder.amTimeText.setText(database.getAmTime());

        // open the detail screen for this item
        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The detail screen gets only two values: the AM code under the key "id" and the
                // machine name under "machine_name", not the whole record.
                Intent intent = new Intent(context, AMDetailActivity.class);
                intent.putExtra("id",database.getAmCode());
                intent.putExtra("machine_name",database.getMcName());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView  codeText, hrNameText, mcNameText,amTimeText;
        private ConstraintLayout orderLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            codeText =  itemView.findViewById(R.id.A01);
            hrNameText =  itemView.findViewById(R.id.A02);
            mcNameText = itemView.findViewById(R.id.A03);
            amTimeText =  itemView.findViewById(R.id.A04);

            orderLayout =  itemView.findViewById(R.id.orderLayout);

        }
    }
}
