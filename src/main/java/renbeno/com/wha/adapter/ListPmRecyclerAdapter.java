/*
 * Lists ListPm records in a RecyclerView, each row showing an id, a wono and an underlined plan.
 * Only a tap on the plan text is passed on: the holder forwards it with the row's position to the
 * listener set through setOnItemClickListener. Taps anywhere else on the row do nothing.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.model.ListPm;

public class ListPmRecyclerAdapter extends RecyclerView.Adapter<ListPmRecyclerAdapter.ContactViewHolder>{
    Context context;
    /**
     * The only constructor always replaces this empty list with its argument.
     */
    ArrayList<ListPm> list = new ArrayList<>();
    /**
     * Held per instance, so a closed screen's listener is neither kept alive nor called.
     */
    private OnItemClickListener mItemClickListener;
    public ListPmRecyclerAdapter(Context context, ArrayList<ListPm> list) {
        this.context= context;
        this.list = list;
    }
    @Override
    public int getItemCount() {
        return list.size();
    }
    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {
        ListPm li = list.get(i);
        // Row i reads entry i of its own record's getData list. For example, row 2 shows
        // getData().get(2) of list element 2, so each record's data list needs more than i
        // entries.
        contactViewHolder.txt_id.setText(li.getData().get(i).getId());
        contactViewHolder.txt_wono.setText(li.getData().get(i).getWono());
        contactViewHolder.txt_plan.setText(li.getData().get(i).getPlan());
        // OR-ing in the underline flag keeps every paint flag already set on the view.
        contactViewHolder.txt_plan.setPaintFlags(contactViewHolder.txt_plan.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_pm, viewGroup, false);
        return new ContactViewHolder(itemView);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView txt_id,txt_wono,txt_plan;
        public ContactViewHolder(View v){
            super(v);
            txt_id = (TextView) v.findViewById(R.id.txt_id);
            txt_wono = (TextView) v.findViewById(R.id.txt_wono);
            txt_plan = (TextView)  v.findViewById(R.id.txt_plan);

            // Both the row and the plan text use this holder as their listener, but onClick acts
            // only when the tapped view has the plan text's id.
            v.setOnClickListener(this);
            txt_plan.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId()  == R.id.txt_plan)
            {
                // If no listener has been set, the tap is ignored.
                if(mItemClickListener!=null)
                    mItemClickListener.onItemClick(v,getPosition());
            }
        }
    }
    /**
     * Sets the listener of this adapter.
     */
    public  void setOnItemClickListener( final OnItemClickListener mItemClickListener) {
        // A later call replaces the earlier listener, and passing null turns plan taps off.
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
