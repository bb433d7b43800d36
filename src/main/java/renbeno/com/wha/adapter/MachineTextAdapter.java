/*
 * Shows machines as RecyclerView rows, each a single line with the code and the name joined by a
 * colon. The caller's list is read by position, and holders are kept out of reuse so each row
 * keeps its own text view.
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
import renbeno.com.wha.model.Machine;

public class MachineTextAdapter extends RecyclerView.Adapter<MachineTextAdapter.MyViewHolder> {

    private List<Machine> databasesList;
    private Context context;
        //then, we will call the constructor and initialize these variables
    public MachineTextAdapter(Context context, List<Machine> databasesList) {

        this.databasesList = databasesList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_machine_text, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) { //assign the values according to their position in recyclerview
        // The holder is never recycled to another position, so a row's text stays with its
        // machine.
        holder.setIsRecyclable(false);
        Machine dataModel = databasesList.get(position);
        // A machine with code "C1" and name "N" shows as "C1: N". A null part appears as "null".
        holder.machineTextView.setText(dataModel.getCode() + ": " + dataModel.getNameth());

    }

    @Override
    public int getItemCount() {
            // Zero machines give zero rows. The size is read from the list each time.
            return databasesList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView machineTextView;

        public MyViewHolder(View itemView) {
            super(itemView);
                //now, we will find these views by id
            machineTextView = (TextView) itemView.findViewById(R.id.machineTextView);

        }
    }
}
