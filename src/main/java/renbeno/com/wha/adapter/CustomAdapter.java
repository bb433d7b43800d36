/*
 * Backs a ListView of Machine items; each row shows the machine's Thai name and a check box that
 * mirrors the machine's box flag. getView reuses recycled rows through a view holder stored in the
 * tag, so only newly inflated rows run the findViewById lookups. setCheckBox flips a machine's
 * flag and redraws the list. getAllData returns the same list, so callers can read which machines
 * are checked.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Machine;

public class CustomAdapter extends BaseAdapter{
    private Context activity;
    private ArrayList<Machine> data;
    /**
     * Static, so each new adapter replaces the inflater shared by all instances with one from its
     * own context.
     */
    private static LayoutInflater inflater = null;
    /**
     * vi and viewHolder are overwritten on every getView call and hold only the most recently
     * bound row.
     */
    private View vi;
    private ViewHolder viewHolder;


    public CustomAdapter(Context activity, ArrayList<Machine> data) {
        this.activity = activity;
        this.data = data;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the Machine at that index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        vi = convertView;
        Machine machine = data.get(position);
        if (convertView == null) {
            // Inflated with a null parent, so the row is not attached and its root layout params
            // fall back to defaults.
            vi = inflater.inflate(R.layout.listview_row, null);
            viewHolder = new ViewHolder();
            viewHolder.checkBox = (CheckBox) vi.findViewById(R.id.checkbox);
            viewHolder.txt_location = (TextView) vi.findViewById(R.id.txt_location);
            viewHolder.name = (TextView) vi.findViewById(R.id.txt_titles);
            vi.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.name.setText(machine.getNameTh());
        // Both branches set the check state explicitly because a recycled row still shows the
        // previous machine's tick.
        if (machine.isBox()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return vi;
    }

    public class ViewHolder {
        TextView txt_location;
        TextView name;
        CheckBox checkBox;
    }


    public ArrayList<Machine> getAllData() {
        return data;
    }

    /**
     * Example: a machine whose box flag is false becomes true, and the rebind through
     * notifyDataSetChanged then ticks its check box.
     */
    public void setCheckBox(int position){
        Machine machine = data.get(position);
        if (machine.isBox()){
            machine.setBox(false);
        }else {
            machine.setBox(true);
        }
        notifyDataSetChanged();
    }
}
