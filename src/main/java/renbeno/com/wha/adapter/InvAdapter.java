/*
 * Shows Post items in a RecyclerView as home_showlistlaw rows with a name and an amount,
 * optionally highlighting a search term in the name. filterList swaps in a new list and search
 * text, then redraws. Binding calls setHighlightText whenever a search text has been set. Tapping
 * a row opens ShowInv02 with the item's code and amount as extras.
 */
package renbeno.com.wha.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.ShowInv02;
import renbeno.com.wha.model.Post;

public class InvAdapter extends RecyclerView.Adapter<InvAdapter.MyViewHolder> {

    private Context context;
    List<Post> databasesList;
    /**
     * Null until filterList is first called; while it is null, names are shown without
     * highlighting.
     */
    String searchText;

    public InvAdapter(Context context, List<Post> databasesList) {
        this.databasesList = databasesList;
        this.context = context;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_showlistlaw, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        // Marks the holder so RecyclerView does not put it back into its reuse pool after it
        // scrolls away.
        holder.setIsRecyclable(false);
        Post database = databasesList.get(position);
        holder.txt01.setText(database.getNameth());
        holder.txt_amt.setText(database.getAmt());

        if (searchText != null)
        {
            // When the term is found, this replaces the plain text set above with a spanned copy.
            setHighlightText(holder.txt01, database.getNameth(), searchText);
        }
        holder.invConstraitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ShowInv02.class);
                // The code and amount travel under the keys "invcode" and "invamount", and the
                // receiving screen must read the same keys.
                intent.putExtra("invcode",database.getCode());
                intent.putExtra("invamount",database.getAmt());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private ConstraintLayout invConstraitLayout;
        public final TextView txt01,txt_amt;


        public MyViewHolder(View itemView) {
            super(itemView);
            txt01 = (TextView) itemView.findViewById(R.id.txt01);
            txt_amt = (TextView) itemView.findViewById(R.id.txt_amt);
            invConstraitLayout = itemView.findViewById(R.id.invConstraitLayout);
        }
    }

    /**
     * The full text is lowercased with the default locale, but subText is searched as given, so a
     * match needs subText in lowercase. Example: fullText "Bolt M6" with subText "bolt" gives
     * start 0, and the red bold spans cover characters 0 to 4. With subText "Bolt" the search
     * gives -1 and plain text.
     */
    private void setHighlightText(TextView tv, String fullText, String subText)
    {
        Spannable sText = Spannable.Factory.getInstance().newSpannable(fullText);
        int start = fullText.toLowerCase(Locale.getDefault()).indexOf(subText);

        if (start != -1)
        {
            // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing if text is later inserted at
            // either edge.
            sText.setSpan(new ForegroundColorSpan(Color.RED), start, start + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sText.setSpan(new StyleSpan(Typeface.BOLD), start, start + subText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(sText, TextView.BufferType.SPANNABLE);
        }
        else
        {
            tv.setText(fullText, TextView.BufferType.NORMAL);
        }
    }

    /**
     * Replaces the list reference rather than its contents, so later changes must go to
     * filterdNames. A null searchText turns highlighting off again.
     */
    public void filterList(ArrayList<Post> filterdNames, String searchText) {
        this.databasesList = filterdNames;
        this.searchText = searchText;
        notifyDataSetChanged();
    }
}
