/*
 * Lists the work orders the logged-in staff member can close, and opens JobClose2 for the one
 * tapped. onCreate reads the server path, login state and staff fields from the shared
 * preferences, sets up the toolbar and starts SimpleTask. onResume starts another SimpleTask, so
 * the list is fetched when the screen first appears and again each time it returns to the front.
 * SimpleTask posts an empty form to job_close_list.php with the staff code in the query string. It
 * hands the body to showData, which shows a toast for failure or an empty list, or parses the body
 * and binds the posts to the ListView.
 */
package renbeno.com.wha.oldfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.google.gson.JsonSyntaxException;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.Blog;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.adapter.JobWaitCloseAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The toolbar, list and adapter are rebuilt from each server reply.
 */
public class JobClose extends AppCompatActivity {

    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private ListView mListView;
    private JobWaitCloseAdapter mAdapter;
    private String IP, StaffCODE, StaffNAME, StaffDEPT;
    private String programpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive);
        Log.e("#### PrintPageName ####", "JobClose");

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        IP = sharedpreferences.getString("ip", "");
        programpath = sharedpreferences.getString("programpath", "");

        // Only the exact value "false" sends the user to LoginPage; a missing key reads as "" and
        // the screen carries on.
        String login_status = sharedpreferences.getString("LoginStatus", "");
        if (login_status.equals("false")) {
            startActivity(new Intent(getApplicationContext(), LoginPage.class));
            finish();
        }
        // StaffCODE selects whose work orders the server lists; the name and department are read
        // but only the code goes into the request.
        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");

        mToolbar.setTitle("เลือกงาน");
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mListView = (ListView) findViewById(R.id.listView);
        SimpleTask st = new SimpleTask();
        st.execute(IP);
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient();
                // The form body is empty; it exists only to make the call a POST, while the staff
                // code travels in the URL.
                RequestBody formBody = new FormBody.Builder().build();
                Request request = new Request.Builder()
                        .url(programpath + "job_close_list.php?staffcode=" + StaffCODE)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status, so an error page reaches showData and
                // fails there at the JSON parse.
                result = response.body().string();
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showData(result);
        }
    }

    private void showData(final String result) {

        // The server signals an empty list with the plain body "false"; a null result means the
        // request failed.
        if (result == null) {
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        // An exact match is needed; the body "false" with trailing whitespace would instead go to
        // the JSON parser.
        if (result.equals("false")) {
            android.widget.Toast toast = android.widget.Toast.makeText(getApplicationContext(), "ไม่มีงานในระบบ", android.widget.Toast.LENGTH_SHORT);
            toast.show();
        } else {
            Gson gson = new Gson();
            // Any other body must be Blog JSON; malformed text, such as an error page, is shown as
            // a failure.
            Blog blog;
            try {
                blog = gson.fromJson(result, Blog.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            // posts is final so the click listener below reads the same list the adapter shows,
            // and position indexes it directly.
            final List<Post> posts = blog.getPosts();
            // Each reply gets a new adapter, replacing the previous list on every refresh from
            // onResume.
            mAdapter = new JobWaitCloseAdapter(JobClose.this, posts);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    String wono = posts.get(position).getWono();
                    // The post's category is sent on as the symptom; JobClose2 forwards it to
                    // JobClose3, which uses it to look up causes.
                    String symptom = posts.get(position).getCategory();

                    Intent intent = new Intent(getApplicationContext(), JobClose2.class);
                    intent.putExtra("i_wono", wono);
                    intent.putExtra("i_symptom", symptom);
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        SimpleTask st = new SimpleTask();
        // The thread pool lets this refresh run alongside other AsyncTasks rather than wait in the
        // default serial queue.
        st.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
