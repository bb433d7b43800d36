/*
 * Binds a list of Post items to rows of a list view, showing each item's nameth and amt in two
 * text views of the home_showlistlaw layout. The adapter keeps the caller's list by reference, so
 * removeItem changes that same list and then asks the view to redraw. Rows are recycled through a
 * ViewHolder stored as each row's tag.
 */
package renbeno.com.wha.model;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import renbeno.com.wha.R;

public class HomeListviewlaw extends BaseAdapter {
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    private LayoutInflater mInflater;
    private List<Post> mPosts;
    private Activity context;
    private Post mPost;
    private Bitmap mBitmap;
    private ViewHolder mViewHolder;
    private String programpath;
    final String PREF_NAME = "LoginPreferences";

    public HomeListviewlaw(Activity context, List<Post> values) {
        // The inflater is fetched once here and reused for every new row in getView.
        mInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        mPosts = values;
        this.context = context;
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so after removeItem the ids of later rows shift down by
        // one.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Preferences are opened and programpath read again on every row bind; mode 0 is private
        // mode.
        sp = context.getSharedPreferences(PREF_NAME, 0);
        editor = sp.edit();
        programpath = sp.getString("programpath", "");
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder attached as the tag; otherwise the stored holder is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_showlistlaw, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.txt01 = (TextView) convertView.findViewById(R.id.txt01);
            mViewHolder.txt02 = (TextView) convertView.findViewById(R.id.txt_amt);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mPost = mPosts.get(position);
        mViewHolder.txt01.setText(mPost.nameth);
        mViewHolder.txt02.setText(mPost.amt);

        return convertView;
    }

    /**
     * An index outside 0 to size minus 1 throws from List.remove before any redraw is requested.
     */
    public void removeItem(int index) {
        mPosts.remove(index);
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView txt01;
        TextView txt02;
    }

}
