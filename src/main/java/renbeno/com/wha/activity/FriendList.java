/*
 * Lets the user pick a colleague for a work order and records that choice on the server. onCreate
 * reads the server base path and staff name from the "ip_address" preferences and the work order
 * number from the intent, then starts SimpleTask to fetch the candidate list. SimpleTask hands the
 * returned JSON to showData, which fills the ListView. Tapping a row stores that row's code in
 * friendid and starts FriendInsert. When the insert gets any reply, NextPage opens JobReceive2
 * with the same work order extras.
 */
package renbeno.com.wha.activity;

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

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.FriendListAdapter;
import renbeno.com.wha.model.Post;
import renbeno.com.wha.oldfile.JobReceive2;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class FriendList extends AppCompatActivity {

    private String wono;
    private String responsibled;
    private FriendListAdapter mAdapter;
    private ListView mListView = null;

    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file, not a key; the same file holds programpath, StaffNAME and
     * LoginStatus.
     */
    public static final String mypreference = "ip_address";
    private String programpath = null;
    private String IP = null;
    private String StaffNAME=null;
    /**
     * Set on the UI thread by a row tap just before FriendInsert starts, then read by that task in
     * the background, so it must be assigned before CallFriendInsert runs.
     */
    private String friendid=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive);

        Log.e("#### PrintPageName ####", "FriendList");

        /********************************************  Shared Preferences   *******************************************/
        sharedpreferences = getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");
        StaffNAME = sharedpreferences.getString("StaffNAME","");

        Intent intent = getIntent();
        wono = intent.getStringExtra("wono");
        // Only carried through to JobReceive2; this screen does not otherwise use it.
        responsibled = intent.getStringExtra("responsibled");

        /*****************************************  Login Status  *************************************************/
        SharedPreferences sharedLog = getSharedPreferences(mypreference,Context.MODE_PRIVATE);
        // Only the exact string "false" sends the user to LoginPage; a missing key reads as "" and
        // leaves the user on this screen.
        if(sharedLog.getString("LoginStatus", "").equals("false")) {
            Intent i = new Intent(getApplicationContext(),LoginPage.class);
            startActivity(i);
            finish();
        }



        /*******************************************       TOOL BAR   ***************************************************/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("เลือกเพื่อน");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mListView = (ListView) findViewById(R.id.listView);



        SimpleTask task = new SimpleTask();
        // Runs on the shared thread pool rather than the serial default executor, so it does not
        // queue behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Result is the raw JSON from SimpleTask; a null result (the request threw) never gets here.
     */
    private void showData(String result) {
        Log.e("eee",result);
        Gson gson = new Gson();
        // An empty result makes fromJson return null, so blog.getPosts() below would then
        // throw.
        Blog blog = gson.fromJson(result, Blog.class);

        final List<Post> posts = blog.getPosts();
        mAdapter = new FriendListAdapter(this, posts);
        // Each run of showData builds a new adapter that replaces any earlier one.
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same posts list given to the adapter, so it picks the
                // tapped row's code. Each tap starts its own insert and, on success, its own
                // JobReceive2 screen.
                friendid = posts.get(position).getCode();
                CallFriendInsert();
            }
        }
        );

    }

    /**
     * The server reply is not inspected beyond FriendInsert's check that there was one.
     */
    private void NextPage(String result){
        Intent intent = new Intent(getApplicationContext(),JobReceive2.class);
        intent.putExtra("wono",wono);
        intent.putExtra("responsibled",responsibled);
        startActivity(intent);

    }

    private void CallFriendInsert() {
        FriendInsert task = new FriendInsert();
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... urls) {
            try{
                OkHttpClient client = new OkHttpClient();
                // The form body is empty; both values travel in the query string of the POST.
                RequestBody formBody = new FormBody.Builder().build();

                // This is plain concatenation, so programpath must end with a slash. With
                // programpath "P/", StaffNAME "S" and wono "W", the result is
                // "P/get_hr_addfriend.php?username=S&wono=W".
                String url = programpath+"get_hr_addfriend.php?username="+StaffNAME+"&wono="+wono;

                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                // execute blocks this background thread. OkHttp returns normally for any HTTP
                // status, so only a transport error or an unparsable URL, including one built from
                // an empty programpath, reaches the catch and yields null.
                Response response = client.newCall(request).execute();
                return response.body().string();
            }catch(Exception e){
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the UI thread, so showing a toast and touching views is
            // allowed here.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            showData(result);
        }
    }


    private class FriendInsert extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... urls) {
            try{
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder().build();

                // Uses whatever friendid the last row tap stored when this task reads it.
                String url = programpath+"friend_insert.php?wono="+wono+"&friendid="+friendid;

                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            }catch(Exception e){
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // A failed insert saved nothing, so the next screen is not opened.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            NextPage(result);
        }
    }

}
