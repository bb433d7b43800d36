/*
 * Lists the jobs waiting to be closed for the logged-in staff member, and opens a confirmation
 * screen for the row that is tapped. onCreate reads the server base path and the staff identity
 * from shared preferences. SimpleTask then fetches the list from job_end_list.php off the main
 * thread and hands the body to showData on the UI thread. showData treats null as a connection
 * failure and the bare text "false" as no jobs. Any other body is parsed as JSON into Blog, and
 * its posts are bound to a JobWaitCloseAdapter whose rows start JobEnd2. onResume starts the same
 * fetch again.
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

public class JobEnd extends AppCompatActivity {
    /**
     * Name of the preferences file that holds programpath, LoginStatus and the staff fields.
     * JobEnd2 and JobReceive2 declare the same name, so all three screens read one store.
     */
    public static final String mypreference = "ip_address";
    
    private ListView mListView;
    private JobWaitCloseAdapter mAdapter;
    
    private String IP;
    
    private String StaffDEPT;
    private String StaffCODE;
    private String StaffNAME;
    private String secretcode;
    private String programpath;
    SharedPreferences sharedpreferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive);
        Log.e("#### PrintPageName ####", "JobEnd");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Base URL prefix; script names are appended straight onto it. With the empty default the
        // URL is not absolute, so building the request throws inside doInBackground and the user
        // sees the connection-failure toast.
        programpath = sharedpreferences.getString("programpath", "");
        String LoginStatus = sharedpreferences.getString("LoginStatus", "");
        // Only the exact stored string "false" redirects to login; a missing key reads as "" and
        // stays here. finish() does not stop this method, so the rest of onCreate still runs.
        if (LoginStatus.equals("false")) {
            Intent in = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(in);
            finish();
        }
        
        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");
        secretcode = sharedpreferences.getString("secretcode", "");
        
        toolbar.setTitle("งานรอปิด");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView = (ListView) findViewById(R.id.listView);
        Log.d("mmmm", StaffNAME);
        // SimpleTask ignores its argument and builds the URL from the fields read above.
        new JobEnd.SimpleTask().execute(IP);
    }
    
    /**
     * Runs the list request on a background thread and delivers the raw body, or null on any
     * exception, to showData.
     */
    private class SimpleTask extends AsyncTask<String, Void, String> {
        
        protected void onPreExecute() {
        }
        
        @Override
        protected String doInBackground(String... p) {
            String result;
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                // The form body is empty; the name, secret code and staff code all travel in the
                // query string of the POST.
                Request request = new Request.Builder().url(programpath + "job_end_list.php?staffname=" + StaffNAME + "&secretcode=" + secretcode + "&staffcode=" + StaffCODE).post(formBody).build();
                Response response = client.newCall(request).execute();
                // The HTTP status is not examined here, so a non-2xx body is returned like any
                // other and goes on to JSON parsing in showData.
                result = response.body().string();
            } catch (Exception ex) {
                return null;
            }
            
            return result;
        }
        
        @Override
        protected void onPostExecute(String result) {
            showData(result);
        }
    }

    /**
     * Runs on the UI thread; outcomes are a failure toast, a no-jobs toast, or a bound list.
     */
    private void showData(String result) {
        if (result == null) {
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (result.equals("false")) {
            Toast.makeText(getApplicationContext(), "ไม่มีงานในระบบ", Toast.LENGTH_SHORT).show();
        } else {
            //JSON parse model
            Gson gson = new Gson();
            Blog blog;
            try {
                // Malformed JSON gets the same toast as a network failure and leaves any earlier
                // adapter in place.
                blog = gson.fromJson(result, Blog.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            // posts is final so the click listener indexes the same list the adapter shows; a
            // row's position is its index in posts.
            final List<Post> posts = blog.getPosts();

            //end parse data model

            // get data
            mAdapter = new JobWaitCloseAdapter(JobEnd.this, posts);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                    String i_wono = posts.get(position).getWono();
                    String i_symptom = posts.get(position).getCategory();
                    String reqBy = posts.get(position).getRequestor();
                    Intent intent = new Intent(getApplicationContext(), JobEnd2.class);
                    // send bring data to next activity

                    intent.putExtra("i_wono", i_wono);
                    // JobEnd2 reads only i_wono from these extras.
                    intent.putExtra("i_symptom", i_symptom);
                    startActivity(intent);
                }
            });//onitemclick
        }//end if data

    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs on first launch, so two list requests are in flight at once; the
        // thread-pool executor lets them run in parallel, and whichever finishes last sets the
        // adapter. Coming back from JobEnd2 refreshes the list.
        new JobEnd.SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }
}
