/*
 * Feeds a ListView with Post entries shown as "code: nameth" in list_1row, reusing row views
 * through a ViewHolder kept in each view's tag. The constructor keeps the caller's list, so
 * removeItem deletes from that same list and then refreshes the view.
 */
package renbeno.com.wha.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Post;

public class OkShowDepartmentAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater mInflater;
    private List<Post> mPosts;
    private Bitmap mBitmap;
    /**
     * Shared across getView calls and overwritten each time, so it only holds the holder of the
     * row most recently bound.
     */
    private ViewHolder mViewHolder;
    private Post mPost;

    private static class ViewHolder {
        public TextView A01;

        ImageView photo;


    }

    public OkShowDepartmentAdapter(Activity context, List<Post> posts) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPosts = posts;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when no old view is passed in; otherwise its holder comes
        // back from the tag, so the view lookups run once per view.
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.list_1row, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.photo = (ImageView) view.findViewById(R.id.post_photo);
            mViewHolder.A01 = (TextView) view.findViewById(R.id.A03);

            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mPost = mPosts.get(position);

        mViewHolder.A01.setText(mPost.getCode()+": "+mPost.getNameth());


        return view;
    }


    @Override
    public int getCount() {
        return mPosts == null ? 0 : mPosts.size();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    public void removeItem(int position) {
        mPosts.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so after removeItem every later row takes a new id.
        return position;
    }
}
