/*
 * Feeds a ListView with Post items, each row showing the post's name, its timestamp in a font
 * loaded from the app's assets, and its title. The post layout is inflated only when no view is
 * offered for reuse. Its child views are cached in a ViewHolder kept as the view's tag, so a
 * reused view skips findViewById. removeItem edits the caller's list and then refreshes the
 * ListView.
 */
package renbeno.com.wha.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Post;

public class JobStartAdapter extends BaseAdapter {
    private Activity context;
    private List<Post> mPosts;
    private LayoutInflater mInflater;
    private Post mPost;
    /**
     * Shared by every getView call and replaced each time, so it describes only the most recently
     * bound row.
     */
    private ViewHolder mViewHolder;
    private Bitmap mBitmap;

    public JobStartAdapter(Activity context, List<Post> posts) {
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
        // Ids equal positions, so they do not stay with a post once removeItem shifts the list.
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
        // createFromAsset reads the font file from the app's assets on every bind. If
        // fonts/Wwin_Burmese.ttf is not present, the call throws and the row cannot be built.
        Typeface face=Typeface.createFromAsset(mViewHolder.date.getContext().getAssets(),"fonts/Wwin_Burmese.ttf");
        mViewHolder.date.setTypeface(face);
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
     * Removal changes the list the caller passed in, and an index outside the list throws.
     * notifyDataSetChanged makes the ListView rebuild its rows from the shorter list.
     */
    public void removeItem(int position){
        mPosts.remove(position);
        notifyDataSetChanged();
    }
}
