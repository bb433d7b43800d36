/*
 * Shows the details of one work order, passed in the "wono" extra. A WebView loads
 * job_receive_detail.php, and two buttons open EndJob1 or JobCancel with the same wono. onCreate
 * also starts SimpleTask, which fetches the same page through OkHttp and splits the body on '#'
 * into new_number. Other AsyncTask classes wrap further scripts. JobReceiveTask posts the receive
 * update and reports through passPages by way of txtError. UpdateStatusFriend posts a helper
 * status change, then starts FriendListshow and FriendCheckStatus. Those two fill the helper list
 * and can hide the action buttons. Both write the shared success field.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.Blog;
import renbeno.com.wha.activity.JobCancel;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.adapter.FriendList_indetailAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JobReceive2 extends AppCompatActivity {
    public static final String mypreference = "ip_address";
    
    private String StaffDEPT;
    private String StaffCODE;
    private String StaffNAME;
    private String IP;
    private String wono;
    /**
     * Pieces of the most recent SimpleTask body split on '#'; written on the background thread.
     */
    private String[] new_number;
    private WebView mWebView;
    /**
     * Date and time parts sent as the year, month, date, hour and minute query values by
     * JobReceiveTask; a null part becomes the text "null" in the URL.
     */
    private String mYear, mMonth, mDate, mHour, mMinute;
    private Spinner mYearSpinner, mHourSpinner, mMinuteSpinner;
    /**
     * success is written by both showfriendlist and FriendCheckStatus, so the two tasks overwrite
     * each other's value. status is the value UpdateStatusFriend sends as status=.
     */
    String success,status;
    
    private ListView mListView;
    private FriendList_indetailAdapter mAdapter;
    
    private Spinner mMonthSpinner;
    private Spinner mDateSpinner;
    private Button btn_jobsend;
    private Button btn_jobcancel;
    private Button btn_accept,btn_addfriend,btn_unaccept;
    private String i_wono;
    /**
     * Taken from the "responsibled" extra; FriendListshow uses it, not the current user, as the
     * username for the helper list.
     */
    private String responsibled;
    private String programpath;
    /**
     * Raw body of the last JobReceiveTask reply; passPages decides from this field, not from its
     * own argument.
     */
    private String txtError;
    SharedPreferences sharedpreferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive2);
        Log.e("#### PrintPageName ####", "JobReceive2");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        String LoginStatus = sharedpreferences.getString("LoginStatus", "");
        if (LoginStatus.equals("false")) {
            Intent in = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(in);
            finish();
        }
        
        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");
        wono = getIntent().getStringExtra("wono");
        responsibled = getIntent().getStringExtra("responsibled");
        // Starting at "" means an UpdateStatusFriend run before status is set sends an empty
        // status= parameter.
        status = "";

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("รายละเอียดใบงาน");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btn_jobsend = (Button) findViewById(R.id.btn_jobsend);
        btn_jobsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // EndJob1 receives the work order under the key "wono", the same key this screen
                // reads.
                Intent i = new Intent(getApplicationContext(), EndJob1.class);
                i.putExtra("wono",wono);
                startActivity(i);
            }
        });
        btn_jobcancel = (Button) findViewById(R.id.btn_jobcancel);
        btn_jobcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), JobCancel.class);
                i.putExtra("wono", wono);
                startActivity(i);
            }
        });
        
        //WEBVIEW
        mWebView = (WebView) findViewById(R.id.webview);
        // Same URL that SimpleTask requests, so the detail page is fetched twice: once for
        // display, once as text.
        String url = programpath + "job_receive_detail.php?wono=" + wono + "&ip=" + IP;
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
        Log.e("www",responsibled + "  " + StaffNAME);
        // The thread-pool executor lets this fetch start without waiting behind other AsyncTasks
        // on the default serial executor.
        new JobReceive2.SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Assigned after the task starts, but onPostExecute is posted to the UI thread and cannot
        // run until onCreate returns, so the list view is set before any callback reads it.
        mListView = (ListView) findViewById(R.id.listView);


    }
    
    
    
    /**
     * Only an exact match with the expected reply text opens Main and shows that text; any other
     * reply is shown as a toast and the user stays here. The result parameter is not read.
     */
    private void passPages(String result){
        if(txtError.equals("รับงานแล้ว")){
            Intent in = new Intent(getApplicationContext(),Main.class);
            startActivity(in);
            Toast.makeText(getApplicationContext(), ""+txtError, Toast.LENGTH_SHORT).show();
            
        }else{
            Toast.makeText(getApplicationContext(), ""+txtError, Toast.LENGTH_SHORT).show();
        }
        
    }
    
    /**
     * Fetches the detail page as text and records its '#'-separated parts in new_number before
     * handing the full body to showData.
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
                Request request = new Request.Builder().url(programpath + "job_receive_detail.php?wono=" + wono + "&ip=" + IP).post(formBody).build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
                // The split runs before the body is returned. For example, "a#b#c" gives three
                // elements, and a body without '#' gives one element holding the whole text.
                new_number = result.split("#");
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
    private void showData(String result) {
        
    }
    
    private class JobReceiveTask extends AsyncTask<String, Void, String>{
        public JobReceiveTask(){}

        @Override
        protected String doInBackground(String... s){
            try{
                OkHttpClient client = new OkHttpClient();
                RequestBody formbody = new FormBody.Builder()
                        .build();
                // Every value travels in the query string; the form body is empty.
                String link = programpath + "job_receive_update.php?wono=" + wono + "&staffCODE=" + StaffCODE + "&staffDEPT=" + StaffDEPT + "&year=" + mYear + "&month=" + mMonth + "&date=" + mDate + "&hour=" + mHour + "&minute=" + mMinute;
                Request request = new Request.Builder().url(link).post(formbody).build();
                Response response = client.newCall(request).execute();
                String result = response.body().string();
                // Set on the background thread before returning; onPostExecute then reads it on
                // the UI thread through passPages. It is set only when a body was read, so a
                // failed request leaves the previous value.
                txtError = result;
                Log.e("mmm", link);
                return result;
            } catch ( Exception ex){
                return null;
            }
        }
        protected void onPostExecute(String result){
            passPages(result);
        }
    }

    /**
     * Reads success from the JSON reply. A parse failure only prints the stack trace and leaves
     * success at whatever an earlier reply set. Only "1" builds the list: Gson parses the same
     * body again into Blog and binds its posts to a FriendList_indetailAdapter. Any other value
     * shows a toast instead.
     */
    private void showfriendlist(String result){
        Log.e("eee",result);
        try {
            JSONObject json = new JSONObject(result);
            success = json.getString("success");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if(success.equals("1")){
            Gson gson = new Gson();
            Blog blog = gson.fromJson(result, Blog.class);
            final List<Post> posts = blog.getPosts();

            //end parse data model
            // get data
            mAdapter = new FriendList_indetailAdapter(JobReceive2.this, posts);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {

                }
            });//onitemclick
        }else{
            Toast.makeText(getApplicationContext(), "ไม่มีผู้ช่วย", Toast.LENGTH_SHORT).show();
        }
    }
    //CHECK FRIENDSTATUS
    private class FriendCheckStatus extends AsyncTask<String, Void, String>{

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... p) {
            String result;
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                // Asks whether the current user, by StaffNAME, is registered for this work order.
                Request request = new Request.Builder().url(programpath + "friend_checkself.php?username=" + StaffNAME + "&wono=" + wono).post(formBody).build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (Exception ex) {
                return null;
            }

            return result;
        }
        @Override
        protected void onPostExecute(String result){
            Log.e("eee", result);
            try {
                JSONObject json = new JSONObject(result);
                success = json.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A success of "1" hides btn_addfriend, btn_jobcancel, btn_jobsend, btn_accept and
            // btn_unaccept. Any other value leaves their visibility as it was.
            if(success.equals("1")){
                btn_addfriend.setVisibility(View.GONE);
                btn_jobcancel.setVisibility(View.GONE);
                btn_jobsend.setVisibility(View.GONE);
                btn_accept.setVisibility(View.GONE);
                btn_unaccept.setVisibility(View.GONE);
            }
        }
    }

    //UPDATE STATUS
    private class UpdateStatusFriend extends AsyncTask<String, Void, String>{
        public UpdateStatusFriend(){}

        @Override
        protected String doInBackground(String... s){
            try{
                OkHttpClient client = new OkHttpClient();
                RequestBody formbody = new FormBody.Builder()
                        .build();
                // The current user's StaffNAME is sent as friend_code, together with the shared
                // status value.
                Request request = new Request.Builder().url(programpath + "friend_update.php?status=" + status + "&wono=" + wono + "&friend_code=" + StaffNAME).post(formbody).build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch ( Exception ex){
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result){
	    // The two refreshes run in parallel on the thread pool with no fixed finishing order, and
	    // each one writes success when it completes.
	    new JobReceive2.FriendListshow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    new JobReceive2.FriendCheckStatus().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
    //SHOW FRIENDLIST
    private class FriendListshow extends AsyncTask<String, Void, String> {
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... p) {
            String result;
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                // The list is keyed by the job's responsible person from the intent, so every
                // viewer of this work order sees the same helper list.
                Request request = new Request.Builder().url(programpath + "get_hr_showfriend.php?username=" + responsibled + "&wono=" + wono).post(formBody).build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (Exception ex) {
                return null;
            }
            return result;
        }
        @Override
        protected void onPostExecute(String result) { showfriendlist(result);}
    }

}
