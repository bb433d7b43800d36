/*
 * Displays Overfound entries as showdepartmentlist rows and forwards row taps to a listener
 * registered through setOnItemClickListener. Each bind first reads the "LoginPreferences" file. It
 * then takes the code, Thai name and English name from the nested data list of the entry at that
 * position. A tap goes from the holder's click handler to the listener with the holder's position;
 * with no listener set, the tap does nothing. removeItemAtPosition edits the shared list and
 * refreshes every row.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Overfound;

/**
 * Shows one department per row; row taps go to the listener set on this adapter.
 */
public class CheckItemOverAdapter extends RecyclerView.Adapter<CheckItemOverAdapter.ContactViewHolder> {

    ArrayList<Overfound> list = new ArrayList<Overfound>();
    Context context;
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    final String PREF_NAME = "LoginPreferences";
    private String programpath;
    /**
     * Held per instance, so a closed screen's listener is neither kept alive nor called.
     */
    private OnItemClickListener mItemClickListener;

    public CheckItemOverAdapter(Context context, ArrayList<Overfound> list) {
        this.context = context;
        this.list = list;

    }

    @Override
    public CheckItemOverAdapter.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.showdepartmentlist, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sp.edit();
        // Falls back to an empty string when the key has not been stored.
        programpath = sp.getString("programpath", "");
        Overfound overfound = list.get(position);

        // The nested data list is indexed with the same position as the outer list. For row 2 this
        // reads entry 2 of the third Overfound's data, so that inner list needs at least position
        // + 1 items.
        holder.txt01.setText("รหัส : "+overfound.getData().get(position).getCode());
        holder.txt02.setText("แผนก : "+overfound.getData().get(position).getNameth());
        holder.txt03.setText("Department : "+overfound.getData().get(position).getNameen());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void removeItemAtPosition(int position) {
        list.remove(position);
        // Removal is by index, so later items shift up by one, and notifyDataSetChanged rebinds
        // every visible row instead of animating the single removal.
        notifyDataSetChanged();
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt01,txt02,txt03;
        ConstraintLayout cardview;

        public ContactViewHolder(View itemView) {
            super(itemView);
            txt01 = (TextView) itemView.findViewById(R.id.A01);
            // txt02 is looked up from A03 and txt03 from A02, so the Thai name appears in the A03
            // view and the English name in A02.
            txt02 = (TextView) itemView.findViewById(R.id.A03);
            txt03 = (TextView) itemView.findViewById(R.id.A02);
            cardview = (ConstraintLayout) itemView.findViewById(R.id.cardview);
            // The holder itself handles clicks on the whole card, so each holder carries its own
            // position into the callback.
            cardview.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.cardview :
                    if (mItemClickListener != null) {
                        // The position passed on is the holder's current position, which the
                        // listener can use to index the same list.
                        mItemClickListener.onItemClick(v, getPosition());
                    }
                    break;
            }
        }
    }

    /**
     * Sets the listener of this adapter.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * Implemented by the screen that wants row taps; it receives the tapped card view and that
     * row's position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view , int position);
    }
}
