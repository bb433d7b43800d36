/*
 * Shows Equipment items in a RecyclerView, one list_1row row per item, with only the Thai name
 * filled in. The view holder caches that single text view. The list given to the constructor is
 * used directly as the data source.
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
import renbeno.com.wha.model.Equipment;

public class EquipmentAdapter extends RecyclerView.Adapter<EquipmentAdapter.MyViewHolder>  {
    private Context context;
    private List<Equipment> databasesList;

    public EquipmentAdapter(Context context, List<Equipment> databasesList) {
        this.databasesList = databasesList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_1row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Marks the holder so RecyclerView does not put it back into its reuse pool when it
        // scrolls away.
        holder.setIsRecyclable(false);
        Equipment equipment = databasesList.get(position);
        holder.nameText.setText(equipment.getNameth());
    }

    @Override
    public int getItemCount() {
        // The count follows the list's current size, so changes to that list show only after the
        // adapter is notified.
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public final TextView nameText;


        public MyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.A03);


        }
    }
}
