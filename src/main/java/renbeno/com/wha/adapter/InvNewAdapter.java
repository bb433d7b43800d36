/*
 * Shows Master items in a RecyclerView as recyclerview_inv rows with the Thai name, the amount and
 * a code label, and opens ShowInv02 for the tapped item. The code label adds the English name only
 * when one is present. Every bind and count reads the list passed in, so the caller owns it and
 * must notify the adapter of changes.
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
import renbeno.com.wha.activity.ShowInv02;
import renbeno.com.wha.model.Master;

public class InvNewAdapter extends RecyclerView.Adapter<InvNewAdapter.MyViewHolder> {

    private Activity activity;

    private ArrayList<Master> databasesList;

    public InvNewAdapter(Activity activity, ArrayList<Master> databasesList) {

        this.databasesList = databasesList;
        this.activity = activity;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recyclerview_inv, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        Master database = databasesList.get(position);

        holder.nameTextView.setText(database.getNameth());

        holder.amtTextView.setText(database.getAmt());

        //setting code and name eng
        if (database.getNameen() == null || database.getNameen().equals("")){
            holder.codeTextView.setText(database.getCode());
        }else {
            holder.codeTextView.setText(database.getCode()+": "+database.getNameen());
        }


        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is started from the held Activity, so no new-task flag is needed.
                Intent intent = new Intent(activity, ShowInv02.class);
                // Uses the same keys as InvAdapter, so ShowInv02 receives the same extras from
                // either list.
                intent.putExtra("invcode",database.getCode());
                intent.putExtra("invamount",database.getAmt());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView amtTextView,nameTextView,codeTextView;
        private ConstraintLayout layout;

        public MyViewHolder(View itemView) {
            super(itemView);

            amtTextView = itemView.findViewById(R.id.amtTextView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            codeTextView = itemView.findViewById(R.id.codeTextView);
            layout = itemView.findViewById(R.id.layout);
        }
    }
}
