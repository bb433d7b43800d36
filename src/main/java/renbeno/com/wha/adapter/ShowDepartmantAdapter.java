/*
 * RecyclerView adapter that shows department code and Thai name rows from ShowDepartment responses
 * and reports taps through its own OnItemClickListener. Rows are inflated from showdepartmentlist.
 * The listener is optional and is looked up at tap time, so it can be set before or after the list
 * is shown.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.model.ShowDepartment;

/**
 * CheckItemOverAdapter's twin over ShowDepartment. It keeps its own listener: Checkitem04 shows
 * both lists at once, so a listener shared with CheckItemOverAdapter would answer both.
 */
public class ShowDepartmantAdapter extends RecyclerView.Adapter<ShowDepartmantAdapter.ContactViewHolder> {

    /**
     * Its size sets the row count; each entry's getData() is indexed by row position.
     */
    ArrayList<ShowDepartment> list;
    Context context;
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener mItemClickListener;

    public ShowDepartmantAdapter(Context context, ArrayList<ShowDepartment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showdepartmentlist, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        // Every entry of list is the same response, so row N shows its N-th data item.
        ShowDepartment department = list.get(position);
        // Example: with three entries in list, row 2 reads getData().get(2), so getData() must
        // hold at least as many items as list has entries.
        holder.txt01.setText("รหัส : " + department.getData().get(position).getCode());
        holder.txt02.setText("แผนก : " + department.getData().get(position).getNameth());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt01, txt02;

        public ContactViewHolder(View itemView) {
            super(itemView);
            txt01 = (TextView) itemView.findViewById(R.id.A01);
            txt02 = (TextView) itemView.findViewById(R.id.A03);
            // Only the card view answers taps, not the whole row view.
            itemView.findViewById(R.id.cardview).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // Reports the holder's position at the moment of the tap, so the caller should
                // index into its own list with it.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
