/*
 * BaseAdapter that turns each Post into one list_job_order row, filling A01 to A04 with start
 * time, end time, Thai name and status. Rows are recycled through a ViewHolder kept in each view's
 * tag.
 */
package renbeno.com.wha.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Post;

/**
 * One row per time record of the work order: start, end, person and type.
 */
public class TimeShowListAdapter extends BaseAdapter {
    private List<Post> mPosts;
    private LayoutInflater mInflater;
    /**
     * Holds only the holder of the row being built or rebound; it is replaced on every getView
     * call.
     */
    private ViewHolder mViewHolder;

    public TimeShowListAdapter(Activity context, List<Post> posts) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPosts = posts;
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    @Override
    public Object getItem(int pos) {
        return mPosts.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids are not stable across changes to the list.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A null view means nothing can be recycled, so a new row is inflated and its holder is
        // stored in the tag; a recycled view reuses that holder without calling findViewById
        // again.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_job_order, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.A01 = (TextView) view.findViewById(R.id.A01);
            mViewHolder.A02 = (TextView) view.findViewById(R.id.A02);
            mViewHolder.A03 = (TextView) view.findViewById(R.id.A03);
            mViewHolder.A04 = (TextView) view.findViewById(R.id.A04);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        Post mPost = mPosts.get(position);
        mViewHolder.A01.setText(mPost.getStartdatetime());
        mViewHolder.A02.setText(mPost.getEnddatetime());
        mViewHolder.A03.setText(mPost.getHr_nameth());
        mViewHolder.A04.setText(mPost.getStatus());

        return view;
    }

    private static class ViewHolder {
        public TextView A01, A02, A03, A04;
    }
}
