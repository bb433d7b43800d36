/*
 * Shows an order dashboard: status totals with animated counters and progress bars, plus a list of
 * OrderHr rows. onCreate reads userId and programpath from the ip_address preferences, finds the
 * views and builds an empty list, then starts two background loads. getOverviewOrderData posts to
 * get_overview_order.php, and its counts drive updateTextView; getHrData posts to get_order_hr.php
 * and fills the recycler list. Selecting a tab switches the query between userid and factory and
 * repeats both loads. Each task compares the query it captured with the current one before it
 * touches any view.
 */
package renbeno.com.wha.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.OrderHrAdapter;
import renbeno.com.wha.model.OrderHr;
import renbeno.com.wha.model.OverviewOrder;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private SharedPreferences sharedpreferences;
    /**
     * programpath is the server base path; the script name is appended to it directly, followed by
     * clickString, to form each request URL.
     */
    private String userId, programpath;

    private ProgressBar progressProgressBar;
    private RecyclerView dashboardRecyclerView;
    private TextView totalTextView;
    private ImageView yearArrowImageView;
    private TextView waitTextView;
    private TextView processTextView;
    private TextView completeTextView;
    private TextView cancelTextView;
    private TextView waitPercentTextView;
    private TextView processPercentTextView;
    private TextView completePercentTextView;
    private TextView cancelPercentTextView;
    private ProgressBar completeProgressBar;
    private TextView completeProgressBarTextView;
    private TextView yearTextView;
    private TextView progressProgressBarTextView;
    private ProgressBar waitProgressBar;
    private TextView waitProgressBarTextView;
    private TextView totalBeforYearTextView;

    private OrderHrAdapter adapterOrderHr;

    /**
     * Replaced as a whole by each accepted overview load; updateTextView sums its counts.
     */
    private ArrayList<OverviewOrder> overviewOrderArrayList;
    /**
     * Belongs to the current adapter: setRecyclerView swaps in a fresh instance, and getHrData
     * refills it in place.
     */
    private ArrayList<OrderHr> orderHrArrayList;


    /**
     * Last year's order total, kept as the string from the overview reply; updateTextView parses
     * it as an int.
     */
    private String totalBeforYear;

    private String clickString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        sharedpreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);

        userId = sharedpreferences.getString("userId", "");
        // Query suffix appended to both request URLs. The tab listener swaps it, and each task
        // keeps the value it was created with, so a reply for a tab no longer selected is dropped.
        clickString = "?userid=" + userId;
        programpath = sharedpreferences.getString("programpath", "");

        Log.e("DASHBOARDNOW", "onCreate");

        // setView has to run first, because setRecyclerView uses dashboardRecyclerView, which
        // setView looks up.
        setView();
        setRecyclerView();

        // Both loads run on the thread pool, so they proceed in parallel and may finish in either
        // order; each touches only its own views.
        new getOverviewOrderData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        new getHrData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setView() {

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Only selecting a tab triggers a reload. Reselecting the current tab does nothing, and
        // positions other than 0 and 1 are ignored.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        Log.e("WTF", "0");
                        clickString = "?userid=" + userId;
                        // clickString is set before the tasks are created because each task copies
                        // it into its query field when it is constructed.
                        new getOverviewOrderData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        // The list and adapter are replaced, so the previous tab's rows go while
                        // the new ones load.
                        setRecyclerView();
                        new getHrData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 1:
                        Log.e("WTF", "1");
                        // Tab 1 sends the same user id, but under the factory parameter instead of
                        // userid.
                        clickString = "?factory=" + userId;
                        new getOverviewOrderData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        setRecyclerView();
                        new getHrData().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        progressProgressBar = findViewById(R.id.progressProgressBar);

        dashboardRecyclerView = findViewById(R.id.dashboardRecyclerView);

        totalTextView = findViewById(R.id.totalTextView);
        yearArrowImageView = findViewById(R.id.yearArrowImageView);

        waitTextView = findViewById(R.id.waitTextView);
        processTextView = findViewById(R.id.processTextView);
        completeTextView = findViewById(R.id.completeTextView);
        cancelTextView = findViewById(R.id.cancelTextView);

        waitPercentTextView = findViewById(R.id.waitPercentTextView);
        processPercentTextView = findViewById(R.id.processPercentTextView);
        completePercentTextView = findViewById(R.id.completePercentTextView);
        cancelPercentTextView = findViewById(R.id.cancelPercentTextView);

        completeProgressBar = findViewById(R.id.completeProgressBar);
        completeProgressBarTextView = findViewById(R.id.completeProgressBarTextView);

        yearTextView = findViewById(R.id.yearTextView);
        progressProgressBarTextView = findViewById(R.id.progressProgressBarTextView);

        waitProgressBar = findViewById(R.id.waitProgressBar);
        waitProgressBarTextView = findViewById(R.id.waitProgressBarTextView);

        totalBeforYearTextView = findViewById(R.id.totalBeforYearTextView);

        Toolbar mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        mainToolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        // The back arrow simply closes this screen.
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DashboardActivity.this.finish();
            }
        });
    }

    /**
     * Builds a new empty list and a new adapter on every call. getHrData fills the current list
     * when its reply arrives.
     */
    private void setRecyclerView() {

        orderHrArrayList = new ArrayList<>();

        adapterOrderHr = new OrderHrAdapter(getApplicationContext(), orderHrArrayList);
        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 1);


        dashboardRecyclerView.setLayoutManager(lLayout);
        dashboardRecyclerView.setItemAnimator(new DefaultItemAnimator());
        dashboardRecyclerView.setAdapter(adapterOrderHr);
    }

    private class getOverviewOrderData extends AsyncTask<String, Void, String> {

        // The tab this load is for, and its counts, kept apart from another tab's load.
        private final String query = clickString;
        /**
         * Filled off the UI thread and published to overviewOrderArrayList only in onPostExecute,
         * so updateTextView reads a finished list.
         */
        private final ArrayList<OverviewOrder> orders = new ArrayList<>();
        private String before;

        @Override
        protected void onPreExecute() {
            Log.e("INASYNCE", "1");
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null unless the reply parses through both getString calls, so a null return
            // tells onPostExecute the load failed.
            String year = null;

            try {
                // A new client is built for each request. The form body is empty, and every
                // parameter travels in the URL query.
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder().build();


                Request request = new Request.Builder()
                        .url(programpath + "get_overview_order.php" + query)
                        .post(formBody)
                        .build();


                Response response = client.newCall(request).execute();
                String jsonString = response.body().string();

                JSONObject json = new JSONObject(jsonString);

                JSONArray data = json.getJSONArray("data");

                // getString throws if year or totalBeforYear is missing; the catch then returns
                // null.
                year = json.getString("year");
                // Handed to totalBeforYear on the UI thread, where updateTextView reads it to
                // compute the year-on-year percentage.
                before = json.getString("totalBeforYear");


                if (data != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {

                        // Each array element is parsed by Gson into an OverviewOrder and then
                        // copied, field by field, into a new instance.
                        OverviewOrder mData = gson.fromJson(data.get(i).toString(), OverviewOrder.class);

                        orders.add(new OverviewOrder(
                                mData.getDepartment_code(),
                                mData.getDepartment_nameth(),
                                mData.getDepartment_nameen(),
                                mData.getTotal_order(),
                                mData.getWait_order(),
                                mData.getProcess_order(),
                                mData.getComplete_order(),
                                mData.getCancel_order()
                        ));

                    }
                }

                return year;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Drops the reply if the user switched tabs after this task was created; the newer
            // task will update the views.
            if (!query.equals(clickString)) {
                return;
            }
            // result is null when the load failed; the totals shown stay as they were.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            yearTextView.setText("งานปี " + result);
            overviewOrderArrayList = orders;
            totalBeforYear = before;

            if (overviewOrderArrayList != null) {

                updateTextView();
            }
        }
    }

    /**
     * Fills a list of its own in the background and hands it to orderHrArrayList on the UI thread,
     * unless another tab was selected meanwhile.
     */
    private class getHrData extends AsyncTask<String, Void, String> {

        private final String query = clickString;
        private final ArrayList<OrderHr> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder().build();

                Request request = new Request.Builder()
                        .url(programpath + "get_order_hr.php" + query)
                        .post(formBody)
                        .build();


                Log.e("url", programpath + "get_order_hr.php" + query);
                Response response = client.newCall(request).execute();
                // The body is read in full here, off the UI thread.
                String jsonString = response.body().string();

                JSONObject json = new JSONObject(jsonString);
                JSONArray data = json.getJSONArray("data");


                if (data != null) {
                    Gson gson = new Gson();
                    for (int i = 0; i < data.length(); i++) {

                        // Each element is parsed the same way as in the overview load, then copied
                        // into a new OrderHr.
                        OrderHr mData = gson.fromJson(data.get(i).toString(), OrderHr.class);

                        rows.add(new OrderHr(
                                mData.getHr_group(),
                                mData.getUserid(),
                                mData.getNameth(),
                                mData.getNameen(),
                                mData.getHr_title(),
                                mData.getAmount_work()
                        ));

                    }
                }

                return jsonString;

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            if (!query.equals(clickString)) {
                return;
            }
            // Clearing and refilling the list the adapter already holds, rather than assigning
            // rows, lets notifyDataSetChanged redraw the same adapter.
            orderHrArrayList.clear();
            orderHrArrayList.addAll(rows);
            adapterOrderHr.notifyDataSetChanged();
        }
    }

    /**
     * Sums each status count over all departments, then shows the totals and percentages.
     * Percentages use integer division and truncate. With total 40, complete 10 and cencel 5, the
     * completed share is (10+5)*100/40 = 37. The completed figures count cancelled orders as
     * completed, and the cancel percentage is taken relative to complete + cencel. When total is
     * 0, every percentage and bar is set to 0, so nothing is divided by it.
     */
    private void updateTextView() {

        int total = 0;
        int complete = 0;
        int wait = 0;
        int process = 0;
        int cencel = 0;

        for (OverviewOrder data : overviewOrderArrayList) {
            // Each count arrives as a string and must parse as an int; parseInt throws
            // NumberFormatException otherwise.
            total += Integer.parseInt(data.getTotal_order());
            complete += Integer.parseInt(data.getComplete_order());
            wait += Integer.parseInt(data.getWait_order());
            process += Integer.parseInt(data.getProcess_order());
            cencel += Integer.parseInt(data.getCancel_order());
        }

        if (total != 0) {
            // this year's total as a percentage of last year's, avoiding division by zero
            int total_order = Integer.parseInt(totalBeforYear) == 0 ? 1 : Integer.parseInt(totalBeforYear);
            // With total 120 and 100 last year, this gives 120, shown red with an up arrow; a
            // total of 90 gives 90, shown green with a down arrow. A last-year total of 0 divides
            // by 1, so 120 becomes 12000.
            int total_before_year = total * 100 / total_order;

            // Exactly 100 does not count as above last year and takes the green, down-arrow
            // branch.
            if (total_before_year > 100) {
                yearArrowImageView.setImageResource(R.drawable.icon_arrow_up);
                yearArrowImageView.setColorFilter(getResources().getColor(R.color.colorRed));
                totalBeforYearTextView.setTextColor(getResources().getColor(R.color.colorRed));
            } else {
                yearArrowImageView.setImageResource(R.drawable.icon_arrow_down);
                yearArrowImageView.setColorFilter(getResources().getColor(R.color.colorGreen));
                totalBeforYearTextView.setTextColor(getResources().getColor(R.color.colorGreen));
            }

            animateTextView(totalBeforYearTextView, total_before_year, "%");
            animateTextView(totalTextView, total, "");

            // The completed counter shows complete + cencel, matching the completed percentage and
            // bar.
            animateTextView(completeTextView, complete + cencel, "");
            animateTextView(completePercentTextView, (complete + cencel) * 100 / total, "%");
            animateTextView(completeProgressBarTextView, (complete + cencel) * 100 / total, "%");
            animateProgressBar(completeProgressBar, (complete + cencel) * 100 / total);

            animateProgressBar(progressProgressBar, process * 100 / total);
            animateTextView(progressProgressBarTextView, process * 100 / total, "%");

            animateTextView(waitTextView, wait, "");
            animateTextView(waitPercentTextView, wait * 100 / total, "%");
            animateProgressBar(waitProgressBar, wait * 100 / total);
            animateTextView(waitProgressBarTextView, wait * 100 / total, "%");

            animateTextView(processTextView, process, "");
            animateTextView(processPercentTextView, process * 100 / total, "%");

            animateTextView(cancelTextView, cencel, "");
            if (complete + cencel != 0) {
                // For example, with complete 15 and cencel 5, this gives 5*100/20 = 25 percent.
                int percent = cencel * 100 / (complete + cencel);
                animateTextView(cancelPercentTextView, percent, "%");
            } else {
                animateTextView(cancelPercentTextView, 0, "%");
            }
        } else {

            // With no orders this year, the arrow is down and green, and each percentage and bar
            // goes to 0; the summed raw counts are still shown.
            yearArrowImageView.setImageResource(R.drawable.icon_arrow_down);
            yearArrowImageView.setColorFilter(getResources().getColor(R.color.colorGreen));
            totalBeforYearTextView.setTextColor(getResources().getColor(R.color.colorGreen));

            animateTextView(totalBeforYearTextView, 0, "%");
            animateTextView(totalTextView, 0, "");

            animateTextView(completeTextView, complete + cencel, "");
            animateTextView(completePercentTextView, 0, "%");
            animateTextView(completeProgressBarTextView, 0, "%");
            animateProgressBar(completeProgressBar, 0);

            animateProgressBar(progressProgressBar, 0);
            animateTextView(progressProgressBarTextView, 0, "%");

            animateTextView(waitTextView, wait, "");
            animateTextView(waitPercentTextView, 0, "%");
            animateProgressBar(waitProgressBar, 0);
            animateTextView(waitProgressBarTextView, 0, "%");

            animateTextView(processTextView, process, "");
            animateTextView(processPercentTextView, 0, "%");

            animateTextView(cancelTextView, cencel, "");
            if (complete + cencel != 0) {
                animateTextView(cancelPercentTextView, 0, "%");
            } else {
                animateTextView(cancelPercentTextView, 0, "%");
            }
        }


    }

    /**
     * Given a single target value, ObjectAnimator starts from the bar's current progress, so the
     * bar glides from its old value to the new one over one second.
     */
    private void animateProgressBar(final ProgressBar mProgressBar, int data) {
        ObjectAnimator mObjectAnimator = ObjectAnimator.ofInt(mProgressBar, "progress", data);
        mObjectAnimator.setDuration(1000);
        mObjectAnimator.setInterpolator(new DecelerateInterpolator());
        mObjectAnimator.start();
    }

    private void animateTextView(final TextView textView, int data, final String string) {

        // Counters always restart from 0, unlike the progress bars, so each reload replays the
        // count-up.
        ValueAnimator valueAmimator = ValueAnimator.ofFloat(0, data);
        valueAmimator.setDuration(1000);
        valueAmimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // DecimalFormat rounds the animated float to a whole number and groups thousands,
                // so 12000 shows as 12,000 before the suffix is added.
                DecimalFormat fmt = new DecimalFormat("#,###,###");
                String formattedNumber = fmt.format(animation.getAnimatedValue());
                textView.setText(formattedNumber + string);
            }

        });
        valueAmimator.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


}
