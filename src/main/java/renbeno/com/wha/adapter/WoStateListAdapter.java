/*
 * Binds a list of Post objects to ListView rows inflated from list_wostate, showing each post's
 * Thai name in the row's text view. Recycled rows keep their child views in a ViewHolder stored as
 * the view tag, so getView only looks views up when it inflates a new row. removeItem changes the
 * list handed to the constructor and then asks the list to redraw.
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

public class WoStateListAdapter extends BaseAdapter {

    /**
     * Caches a row's child views so findViewById runs once per inflated row, not on every scroll.
     */
    private static class ViewHolder {
        ImageView photo;
        public TextView nameView;
    }
    private List<Post> mPosts;
    private ViewHolder mViewHolder;
    private Post mPost;
    private LayoutInflater mInflater;
    private Bitmap mBitmap;
    private Activity context;

    public WoStateListAdapter(Activity context, List<Post> posts) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPosts = posts;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled row is available; inflating with attachToRoot false
        // lets the ListView attach the row itself.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_wostate, parent, false);
            mViewHolder = new ViewHolder();

            mViewHolder.photo = (ImageView) convertView.findViewById(R.id.post_photo);
            mViewHolder.nameView = (TextView) convertView.findViewById(R.id.A03);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        mPost = mPosts.get(position);

        mViewHolder.nameView.setText(mPost.getNameth());

        return convertView;
    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    /**
     * Removes from the same list object the caller passed in, so the caller's list shrinks too; a
     * position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        mPosts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after removeItem every later row's id shifts down by one.
        return position;
    }
}
