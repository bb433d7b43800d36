/*
 * Renders Post entries in a ListView as activity_friendlist_only rows, labelled with the employee
 * code and the Thai name. getView inflates a row only when no recycled view is given; otherwise it
 * reads the cached holder from the view's tag. It then fills the two labels from the Post at that
 * position. removeItem edits the list in place and triggers a redraw.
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

public class FriendListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity context;

    /**
     * Shared across calls; after getView returns it refers to the holder of the row just built,
     * not to any fixed row.
     */
    private ViewHolder mViewHolder;
    private List<Post> mPosts;
    private Post mPost;
    private Bitmap mBitmap;

    public FriendListAdapter(Activity context, List<Post> mPosts) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPosts = mPosts;
        this.context = context;

    }

    /**
     ViewHolder - Class for view wrapping. It prevents from extra findViewById()
     */
    private static class ViewHolder {
        public TextView codeText, nameText,
                extraText1, extraText2, extraText3;
        ImageView photo;

    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    /**
     * Removal is by index from the caller's list, so later entries move down one position; an
     * index out of range throws from the list.
     */
    public void removeItem(int position) {
        mPosts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Post itself, while getItemId returns only the position.
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with attachToRoot false keeps the row's layout params while
            // leaving the ListView to attach it.
            convertView = mInflater.inflate(R.layout.activity_friendlist_only, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.photo = (ImageView) convertView.findViewById(R.id.post_photo);
            mViewHolder.codeText = (TextView) convertView.findViewById(R.id.A03);
            mViewHolder.nameText = (TextView) convertView.findViewById(R.id.A01);
            mViewHolder.extraText1 = (TextView) convertView.findViewById(R.id.A01);
            mViewHolder.extraText2 = (TextView) convertView.findViewById(R.id.A04);
            mViewHolder.extraText3 = (TextView) convertView.findViewById(R.id.A05);
            convertView.setTag(mViewHolder);
        } else {
            // The tag is set when a row is first inflated, so every recycled view already carries
            // its holder.
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        mPost = mPosts.get(position);


        // Both labels are rewritten on every call, since a recycled row still holds the previous
        // post's text.
        mViewHolder.codeText.setText("รหัสพนักงาน : "+mPost.getCode());
        mViewHolder.nameText.setText("ชื่อ : "+mPost.getNameth());

        return convertView;
    }
}
