/*
 * Feeds a ListView with Post items, each row showing the post's name, its timestamp and its title.
 * getView inflates the post layout only when the ListView has no view to reuse. It keeps the child
 * views in a ViewHolder stored as the view's tag, and on reuse reads that tag back instead of
 * searching again. removeItem deletes from the caller's list and asks the ListView to redraw.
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

public class JobReceiveAdapter extends BaseAdapter {
    private Activity context;
    private List<Post> mPosts;
    private LayoutInflater mInflater;
    /**
     * mPost and mViewHolder are overwritten on every getView call, so they hold only the row bound
     * most recently.
     */
    private Post mPost;
    private ViewHolder mViewHolder;
    private Bitmap mBitmap;

    public JobReceiveAdapter(Activity context, List<Post> posts) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mPosts = posts;
        this.context = context;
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
        // The id is the position itself, so after removeItem every later row's id drops by one.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //check to see if the reused view is null or not, if is not null then reuse it
        if (view == null) {
            view = mInflater.inflate(R.layout.post, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.photo = (ImageView) view.findViewById(R.id.post_photo);
            mViewHolder.author = (TextView) view.findViewById(R.id.post_author);
            mViewHolder.title = (TextView) view.findViewById(R.id.post_title);
            mViewHolder.date = (TextView) view.findViewById(R.id.post_date);
            mViewHolder.message = (TextView) view.findViewById(R.id.post_message);
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        mPost = mPosts.get(position);
        mViewHolder.title.setText(mPost.getNameth());
        mViewHolder.date.setText(mPost.getTS());
        // setTextSize with a bare number uses scaled pixels, so the timestamp is 14sp and follows
        // the user's font-size setting.
        mViewHolder.date.setTextSize(14);
        mViewHolder.message.setText(mPost.getTitle());



        return view;
    }

    private static class ViewHolder {
        ImageView photo;
        TextView title;
        TextView date;
        TextView author;
        TextView message;
    }

    /**
     * The list must allow removal, and a position outside 0 to size minus one throws.
     * notifyDataSetChanged then makes the ListView call getCount and getView again.
     */
    public void removeItem(int position){
        mPosts.remove(position);
        notifyDataSetChanged();
    }
}
