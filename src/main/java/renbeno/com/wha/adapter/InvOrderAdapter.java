/*
 * Presents Master items as recyclerview_inv rows for picking one item and handing it back to the
 * screen that opened this one. Binding shows the Thai name, the amount, and the code with the
 * English name appended when present. A tap packs the code, Thai name and amount into a result
 * intent and sets it with result code 1. It then triggers the back action to close the screen.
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
import renbeno.com.wha.model.Master;

public class InvOrderAdapter extends RecyclerView.Adapter<InvOrderAdapter.MyViewHolder> {

    private Activity activity;

    private ArrayList<Master> databasesList;

    public InvOrderAdapter(Activity activity, ArrayList<Master> databasesList) {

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
                // return the chosen item to the calling screen
                Intent intent = new Intent();
                // The caller reads the picked item under the keys "code", "nameth" and "amt".
                intent.putExtra("code",database.getCode());
                intent.putExtra("nameth",database.getNameth());
                intent.putExtra("amt",database.getAmt());
                // Result code 1 is not RESULT_OK (-1), so the caller must check for 1 itself. The
                // result is set before the back action so it is in place when the screen closes.
                activity.setResult(1,intent);
                // The back action is used instead of finish, so any back handling this activity
                // overrides still runs.
                activity.onBackPressed();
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
