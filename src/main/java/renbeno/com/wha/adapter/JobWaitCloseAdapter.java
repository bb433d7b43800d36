/*
 * Shows Post items in a ListView as order rows with four cells: the wono, the machine code and
 * name, the symptom name, and the issue time above the issue date. The list_job_order layout is
 * inflated only when no view is offered for reuse, and its cells are cached in a ViewHolder kept
 * as the view's tag. The wono cell is coloured by the post's work-time value. removeItem deletes
 * from the caller's list and refreshes the view.
 */
package renbeno.com.wha.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.model.Post;

public class JobWaitCloseAdapter extends BaseAdapter {
    private Activity context;
    private List<Post> mPosts;
    private LayoutInflater mInflater;
    private Post mPost;
    private ViewHolder mViewHolder;
    private Bitmap mBitmap;

    public JobWaitCloseAdapter(Activity context, List<Post> posts) {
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
        // The id is just the position, so it changes for later rows after a removal.
        return pos;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        //check to see if the reused view is null or not, if is not null then reuse it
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

        // Overwrites the shared mPost field, which therefore always points at the last post bound.
        mPost = mPosts.get(position);
        mViewHolder.A01.setText(mPost.getWono());//wono
        mViewHolder.A02.setText(mPost.getMachine_code()+"\n"+mPost.getMachine_name());// machine
        // Joining with an empty string makes a null symptom name show as the text "null" instead
        // of throwing.
        mViewHolder.A03.setText(""+mPost.getSymptom_name());//symptom
        // issuedate must hold a space. For a value "d t", str is ["d", "t"] and the cell shows t
        // above d. With no space there is no str[1], and the next line throws.
        String str[] = mPost.getIssuedate().split(" ");
        mViewHolder.A04.setText(""+str[1]+"\n"+str[0]);//issuedate


        // background colour of the order number depends on the work time status
        if(mPost.getWo_worktime().equals("1")){
            mViewHolder.A01.setBackgroundColor(context.getResources().getColor(R.color.colorGreen));
        }else
        if(mPost.getWo_worktime().equals("0")){
            mViewHolder.A01.setBackgroundColor(context.getResources().getColor(R.color.colorPrimary));
        }else
        if(mPost.getWo_worktime().equals("2")) {
            mViewHolder.A01.setBackgroundColor(context.getResources().getColor(R.color.colorText70));
        }

        return view;
    }


    private static class ViewHolder {
        public TextView A01, A02, A03,A04;
    }


    /**
     * position must be inside the list, and the list must allow removal. The refresh redraws the
     * rows that remain.
     */
    public void removeItem(int position){
        mPosts.remove(position);
        notifyDataSetChanged();
    }
}
