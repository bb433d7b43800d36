/*
 * Binds work orders to four text cells of a row: order number, machine code over machine name,
 * state name, and issue time over issue date. The background colour of the number cell is picked
 * from the work-time value.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.model.NewWo;

public class NewWoAdapter extends RecyclerView.Adapter<NewWoAdapter.MyViewHolder> {
    private ArrayList<NewWo> databasesList;
    private Context context;

    public NewWoAdapter(Context context, ArrayList<NewWo> databasesList) {
        this.databasesList = databasesList;
        this.context = context;
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_order, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NewWo database = databasesList.get(position);
        holder.A01.setText(database.getWono());
        holder.A02.setText(database.getMachineCode() + "\n" + database.getMachineName());
        // Concatenating with "" turns a null state name into the text "null" instead of throwing.
        holder.A03.setText("" + database.getWoStateName());

        // The issue date is split at spaces and the second piece is shown above the first, so a
        // value "A B" shows "B" with "A" on the next line. A value with no space throws
        // ArrayIndexOutOfBoundsException, and any piece after the second is dropped.
        String[] time = database.getIssuedate().split(" ");
        holder.A04.setText(time[1] + "\n" + time[0]);

        // Worktime "1", "0" and "2" each pick a colour; any other value clears it, and a null
        // value throws.
        if (database.getWoWorktime().equals("1")) {
            holder.A01.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        } else if (database.getWoWorktime().equals("0")) {
            holder.A01.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        } else if (database.getWoWorktime().equals("2")) {
            holder.A01.setBackgroundColor(context.getResources().getColor(R.color.colorText70));
        } else {
            // Clearing the colour matters because these holders are reused; without it, a recycled
            // row would keep the previous order's colour.
            holder.A01.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout invConstraitLayout;
        private TextView amtTextView;
        private TextView A01;
        private TextView A02;
        private TextView A03;
        private TextView A04;

        public MyViewHolder(View view) {
            super(view);

            A01 = (TextView) view.findViewById(R.id.A01);
            A02 = (TextView) view.findViewById(R.id.A02);
            A03 = (TextView) view.findViewById(R.id.A03);
            A04 = (TextView) view.findViewById(R.id.A04);
        }
    }
}
