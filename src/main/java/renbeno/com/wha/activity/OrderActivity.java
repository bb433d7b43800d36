/*
 * Fetches the current user's work orders that are waiting for an order and lists them. The server
 * address and user id come from the shared "ip_address" preferences, read once in onCreate. Every
 * onResume starts SimpleTask, which posts an empty form to get_wo_order.php with the user id in
 * the query and passes the raw reply to showData on the main thread. showData treats the literal
 * "false" as nothing to show; otherwise Gson parses the text into Blog and JobWaitCloseAdapter
 * binds its posts. A tap copies that post's fields into extras for OrderDetailActivity.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

/**
 * Lists the repair requests still waiting to be ordered and opens OrderDetailActivity for the one
 * tapped.
 */
public class OrderActivity extends AppCompatActivity {

    /**
     * Same preference file name as LoginPage, which writes programpath and userId.
     */
    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private String programpath, userid;
    private ListView mListView;
    private com.wang.avi.AVLoadingIndicatorView progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the job-receive layout, which supplies the toolbar, list and loading indicator
        // looked up here.
        setContentView(R.layout.activity_job_receive);
        progressBar = (com.wang.avi.AVLoadingIndicatorView) findViewById(R.id.progressBar);

        Log.e("#### PrintPageName ####", "OrderActivity");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");
        userid = sharedpreferences.getString("userId","");
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.listView);
        // Null removes the dividers between rows.
        mListView.setDivider(null);
    }

    private void showData(String result) {
        // The server sends the plain text "false" when there is nothing to show; any other text is
        // parsed as JSON for Blog.
        if(result.equals("false")){
            Toast.makeText(getApplicationContext(), "ไม่มีงานรอสั่งซ่อม",Toast.LENGTH_SHORT).show();
        }else {
            // posts is final so the click listener can read it; list positions map one to one onto
            // its indices.
            final List<Post> posts = new Gson().fromJson(result, Blog.class).getPosts();
            // Each refresh installs a new adapter and listener, so the rows and the taps follow
            // the latest reply.
            mListView.setAdapter(new JobWaitCloseAdapter(this, posts));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Post post = posts.get(position);
                    Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
                    // Each key here must match the name OrderDetailActivity reads, "machince_name"
                    // included.
                    intent.putExtra("chk_mcstop", post.getChk_mcstop());
                    intent.putExtra("department_code", post.getDepartment_code());
                    intent.putExtra("machine_code", post.getMachine_code());
                    intent.putExtra("symptom_code", post.getSymptom_code());
                    intent.putExtra("wo_symptom", post.getWo_symptom());
                    intent.putExtra("responsibled", post.getResponsibled());
                    intent.putExtra("requestor", post.getRequestor());
                    intent.putExtra("issuedate", post.getIssuedate());
                    intent.putExtra("etc", post.getEtc());
                    intent.putExtra("wono", post.getWono());
                    intent.putExtra("machince_name", post.getMachine_name());
                    intent.putExtra("symptom_name", post.getSymptom_name());
                    intent.putExtra("department_name", post.getDepartment_name());
                    intent.putExtra("picfi_loca", post.getPicfi_loca());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Loading in onResume refreshes the list each time the user comes back, for example from
     * OrderDetailActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                // The user id goes into the query string as it is; the POST body carries no
                // fields.
                String url = programpath + "get_wo_order.php?userid=" + userid;
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                // Any failure, whether connection or reading the body, becomes null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The indicator is hidden whatever the outcome. On null the list stays as it was and
            // no message is shown.
            progressBar.setVisibility(View.GONE);
            if (result != null){
            showData(result);}
        }
    }

}
