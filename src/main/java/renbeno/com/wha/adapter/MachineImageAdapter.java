/*
 * Shows machines as RecyclerView rows, each with the code and name on two lines and a picture when
 * one is recorded. The picture address is built from the base path given to the constructor, with
 * "service" removed, followed by the machine's picture location. Glide loads it into the row's
 * image view. Holders are marked not recyclable, so each row's views are used for one machine
 * only.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Machine;

public class MachineImageAdapter extends RecyclerView.Adapter<MachineImageAdapter.MyViewHolder> {

    private List<Machine> databasesList;
    private Context context;
    /**
     * Base path from the caller. It is trimmed on every bind and never changed here.
     */
    private String programpath;

        //then, we will call the constructor and initialize these variables
    public MachineImageAdapter(Context context, List<Machine> databasesList, String programpath) {

        this.databasesList = databasesList;
        this.context = context;
        this.programpath = programpath;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            //inflate layout
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_machine_image, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) { //assign the values according to their position in recyclerview
        // A non-recyclable holder is never reused for another position, so an image loaded for one
        // machine cannot appear in another machine's row.
        holder.setIsRecyclable(false);
        Machine dataModel = databasesList.get(position);
        holder.machineTextView.setText(dataModel.getCode() + "\n" + dataModel.getNameth());

        // Machines with no picture location skip loading, so the image view keeps what the
        // inflated layout gives it.
        if (dataModel.getPicfi_loca() != null){
            // String.replace removes every occurrence. For example, "base/service" becomes
            // "base/", and with location "pic.jpg" the request is "base/pic.jpg".
            String imgPath = programpath.replace("service","");
            Log.e("imgPath", imgPath + dataModel.getPicfi_loca());
            // Glide loads the image in the background, puts it into the view when ready, and ties
            // the request to the context's lifecycle.
            Glide.with(context)
                    .load(imgPath + dataModel.getPicfi_loca())
                    .into(holder.machineImageView);

        }

    }

    @Override
    public int getItemCount() {
            return databasesList.size();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView machineTextView;
        private ImageView machineImageView;

        public MyViewHolder(View itemView) {
            super(itemView);
                //now, we will find these views by id
            machineTextView = (TextView) itemView.findViewById(R.id.machineTextView);
            machineImageView = (ImageView) itemView.findViewById(R.id.machineImageView);

        }
    }
}
