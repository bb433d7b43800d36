/*
 * Shows the work-order list for one user, filtered by four tabs that select the type all, bm, ps
 * or cm. The user id, name and work amount come from the launching intent, and the server base
 * path from the ip_address preferences. setView reads them before the first SimpleTask is created,
 * because the task's URL uses them. Each SimpleTask posts to get_wo_dashboard.php with the
 * username and the type captured when it was created. On the UI thread it hands an accepted body
 * to showData, which parses it and installs a fresh adapter.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.JobWaitCloseAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DashboardUserActivity extends AppCompatActivity {

    private SharedPreferences sharedpreferences;

    /**
     * type is the filter of the selected tab. It starts as all to match tab 0, which the first
     * load uses.
     */
    private String userid, nameth, amountWork, programpath, type = "all";

    private ImageView requestImageView;
    private ListView mListView;
    private TextView userTextView;

    private JobWaitCloseAdapter mAdapter;

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_user);

        setView();
        // The first load runs on AsyncTask's default serial executor, while tab loads use the
        // thread pool. A slow earlier response can therefore arrive after a later one; it is
        // dropped when its tab is no longer selected.
        new SimpleTask().execute();

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Only tab positions 0 to 3 map to a type. Each one sets type before creating its task, so
        // the task captures the new value.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        type = "all";
                        new SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 1:
                        type = "bm";
                        new SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 2:
                        type = "ps";
                        new SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        break;
                    case 3:
                        type = "cm";
                        new SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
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
    }

    private void setView() {

        requestImageView = findViewById(R.id.requestImageView);
        mListView = (ListView) findViewById(R.id.listView);
        mListView.setDivider(null);
        userTextView = findViewById(R.id.userTextView);

        Toolbar mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        mainToolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        mainToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DashboardUserActivity.this.finish();
            }
        });

        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        nameth = intent.getStringExtra("nameth");
        amountWork = intent.getStringExtra("amountWork");

        // When launched with a name, the heading shows the work amount in brackets before it;
        // otherwise a fixed default heading appears.
        if (nameth != null) {
            userTextView.setText("(" + amountWork + ") " + nameth);
        } else {
            userTextView.setText("งานที่รับผิดชอบ");
        }

        sharedpreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");

        requestImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens HistoryActivity for the same user, passing the id under the key userId.
                startActivity(new Intent(DashboardUserActivity.this, HistoryActivity.class).putExtra("userId", userid));
            }
        });
    }

    /**
     * Called only with a non-null response. The literal body "false" means there are no work
     * orders; anything else must parse as a Blog, and an empty body shows the failure toast.
     */
    private void showData(String json) {

        if (json.equals("false")) {
            Toast.makeText(getApplicationContext(), "ไม่มีการแจ้งซ่อมในระบบ", Toast.LENGTH_SHORT).show();

        } else {

            Gson gson = new Gson();
            Blog blog = gson.fromJson(json, Blog.class);
            if (blog == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }

            List<Post> posts = blog.getPosts();

            // Every accepted load installs a new adapter rather than updating the old one.
            mAdapter = new JobWaitCloseAdapter(this, posts);
            mListView.setAdapter(mAdapter);

        }
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {

        private final String tabType = type;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // tabType is the type of the tab selected when this task was created.
                String url = programpath + "get_wo_dashboard.php?username=" + userid + "&type=" + tabType;

                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder().build();
                Request request = new Request.Builder().url(url).post(formBody).build();
                Response response = client.newCall(request).execute();
                // An error status brings an error page, not a list.
                if (!response.isSuccessful()) {
                    return null;
                }

                // The body is read here, off the UI thread, and passed unchanged to onPostExecute.
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The types are compared by value, so a reply for the current type is accepted even if
            // an earlier task for that same type sent it.
            if (!tabType.equals(type)) {
                return;
            }
            // A failed request returns null and leaves the current list unchanged.
            if (result != null) {
                showData(result);
            } else {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
