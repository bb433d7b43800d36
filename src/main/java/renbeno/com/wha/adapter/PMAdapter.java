/*
 * RecyclerView adapter that shows PM orders and opens PMDetailActivity for the one tapped. Each
 * row is inflated from recyclerview_am_list, and the holder maps A01 to A04 onto code,
 * responsible, machine name and order date. The row's listener captures its PM record and passes
 * id, code, status, responsible, order date and machine name as extras. Status and id are not
 * shown in the row but are sent with it.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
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
import renbeno.com.wha.activity.PMDetailActivity;
import renbeno.com.wha.model.PM;

/**
 * Binds each PM order to one row and opens its detail screen when the row is tapped.
 */
public class PMAdapter extends RecyclerView.Adapter<PMAdapter.MyViewHolder> {

    private Context context;

    /**
     * Kept by reference, so the caller must notify the adapter after changing it.
     */
    private ArrayList<PM> databasesList;

    public PMAdapter(Context context, ArrayList<PM> databasesList) {

        this.databasesList = databasesList;
        this.context = context;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_am_list, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // final so the listener below can capture this row's record; a recycled holder gets a new
        // listener on each bind.
        final PM database = databasesList.get(position);

        holder.codeText.setText(database.getCode());
        holder.responsibleText.setText(database.getResponsible());
        holder.mcNameText.setText(database.getMachine_name());
        holder.orderDateText.setText(database.getOrder_date());

        holder.orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The extra keys must match the names PMDetailActivity reads; id and status travel
                // only here, not in the row.
                Intent intent = new Intent(context, PMDetailActivity.class);
                intent.putExtra("id", database.getId());
                intent.putExtra("code", database.getCode());
                intent.putExtra("status", database.getStatus());
                intent.putExtra("responsible", database.getResponsible());
                intent.putExtra("order_date", database.getOrder_date());
                intent.putExtra("machine_name", database.getMachine_name());
                // The context is the application context, which needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per PM order; an empty list shows nothing.
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView codeText, responsibleText, mcNameText, orderDateText;
        private ConstraintLayout orderLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            // Ids A01 to A04 are filled in onBindViewHolder in the order code, responsible,
            // machine name, order date.
            codeText = itemView.findViewById(R.id.A01);
            responsibleText = itemView.findViewById(R.id.A02);
            mcNameText = itemView.findViewById(R.id.A03);
            orderDateText = itemView.findViewById(R.id.A04);

            orderLayout = itemView.findViewById(R.id.orderLayout);

        }
    }
}
