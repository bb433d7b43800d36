/*
 * Lists Post entries in a ListView as activity_friendlist_indetail rows showing the employee code
 * and a status label. getView reuses recycled rows through a view holder stored in the tag. Before
 * binding, it turns the post's status code into a fixed Thai label. removeItem deletes from the
 * caller's list and refreshes the view.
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

public class FriendList_indetailAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Activity context;

    /**
     * Shared across getView calls and reassigned each time, so it only ever points at the row
     * currently being bound.
     */
    private ViewHolder mViewHolder;
    private List<Post> mPosts;
    private Post mPost;
    private Bitmap mBitmap;

    public FriendList_indetailAdapter(Activity context, List<Post> mPosts) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPosts = mPosts;
        this.context = context;

    }

    /**
     ViewHolder - Class for view wrapping. It prevents from extra findViewById()
     */
    private static class ViewHolder {
        public TextView codeText, statusText,
                extraText3, extraText4, extraText5;
        ImageView photo;

    }

    @Override
    public int getCount() {
        return mPosts.size();
    }

    /**
     * Index-based removal shifts every later post down one position before the redraw.
     */
    public void removeItem(int position) {
        mPosts.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        return mPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.activity_friendlist_indetail, parent, false);
            mViewHolder = new ViewHolder();
            mViewHolder.photo = (ImageView) convertView.findViewById(R.id.post_photo);
            mViewHolder.codeText = (TextView) convertView.findViewById(R.id.A03);
            mViewHolder.statusText = (TextView) convertView.findViewById(R.id.A02);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        mPost = mPosts.get(position);


        // Status codes "0", "1" and "c" each map to their own label. Any other code leaves status
        // null, which the concatenation below prints as "null". getStatus must not return null,
        // since equals is called on it.
        String status = null;
        if (mPost.getStatus().equals("0")){
            status = "ยังไม่ตอบรับ";
        }
        if (mPost.getStatus().equals("1")){
            status = "รับงาน";
        }
        if (mPost.getStatus().equals("c")){
            status = "ยกเลิก";
        }
        mViewHolder.codeText.setText("รหัสพนักงาน : "+mPost.getCode());
        mViewHolder.statusText.setText("สถานะ : "+status);

        return convertView;
    }
}
