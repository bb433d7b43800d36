/*
 * Lists open work orders for the logged-in user and opens JobReceive02 for the tapped one. Each
 * onResume starts SimpleTask, which posts to get_wo.php with the stored user id on a worker
 * thread. The task hands the body to showData on the main thread. showData treats the literal
 * "false" as an empty list and otherwise parses JSON with Gson into Blog. It binds the posts to a
 * JobWaitCloseAdapter and copies the tapped post's fields into extras for the next screen. Because
 * the fetch is tied to onResume, the list reloads each time the user returns from JobReceive02.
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
import com.wang.avi.AVLoadingIndicatorView;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.JobWaitCloseAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobReceive01 extends AppCompatActivity {

    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    /**
     * userid comes from the preference key "userId" and is sent as the username query parameter.
     */
    private String programpath, userid, StaffNAME, IP;
    private ListView mListView;
    private com.wang.avi.AVLoadingIndicatorView progressBar;
    private JobWaitCloseAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive);
        // The loading indicator stays visible until the first task finishes, whether it got a
        // result or not.
        progressBar = (com.wang.avi.AVLoadingIndicatorView) findViewById(R.id.progressBar);

        Log.e("#### PrintPageName ####", "JobReceive01");
        //Retrieve the value
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");
        userid = sharedpreferences.getString("userId","");
        StaffNAME = sharedpreferences.getString("StaffNAME","");
        String strLoginStatus = sharedpreferences.getString("LoginStatus","");
        // The same login rule as JobCancel applies: only a stored "false" sends the user to
        // LoginPage.
        if (strLoginStatus.equals("false")) {
            Intent intent = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(intent);
            finish();
        }
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mListView = (ListView) findViewById(R.id.listView);
        // A null divider removes the separator lines between rows.
        mListView.setDivider(null);
    }

    /**
     * Expects a non-null body; onPostExecute skips this call when the fetch failed.
     */
    private void showData(String result) {
        if(result.equals("false")){
            Toast.makeText(getApplicationContext(), "ไม่มีการแจ้งซ่อมในระบบ",Toast.LENGTH_SHORT).show();
        }else {
            Gson gson = new Gson();
            // The JSON must match Blog's structure; getPosts then supplies the single list used by
            // both the adapter and the click handler.
            Blog blog = gson.fromJson(result, Blog.class);
            // The list is final so the anonymous listener can capture it; because the adapter
            // shares it, a clicked position indexes the same post.
            final List<Post> posts = blog.getPosts();

            // Each refresh builds a new adapter and listener, replacing the previous ones.
            mAdapter = new JobWaitCloseAdapter(this, posts);
            mListView.setAdapter(mAdapter);

            // init event click item , when user click item then redirect new screen
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    String responsibled = posts.get(position).getResponsibled();
                    String wono = posts.get(position).getWono();
                    String department_code = posts.get(position).getDepartment_code();
                    String machine_code = posts.get(position).getMachine_code();
                    String machine_name = posts.get(position).getMachine_name();
                    String symptom_code = posts.get(position).getSymptom_code();
                    String symptom_name = posts.get(position).getSymptom_name();
                    // The post's getEtc value is passed on as the symptom_detail extra.
                    String symptom_detail = posts.get(position).getEtc();
                    String issuedate = posts.get(position).getIssuedate();
                    String requestor = posts.get(position).getRequestor();
                    String picfi_loca = posts.get(position).getPicfi_loca();
                    String equip_nameth = posts.get(position).getEquip_nameth();
                    //data Intent
                    Intent intent = new Intent(getApplicationContext(), JobReceive02.class);
                    intent.putExtra("department_code", department_code);
                    intent.putExtra("machine_code", machine_code);
                    intent.putExtra("machine_name", machine_name);
                    intent.putExtra("symptom_code", symptom_code);
                    intent.putExtra("symptom_name", symptom_name);
                    intent.putExtra("symptom_detail", symptom_detail);
                    intent.putExtra("issuedate", issuedate);
                    intent.putExtra("requestor", requestor);
                    intent.putExtra("picfi_loca", picfi_loca);
                    intent.putExtra("equip_nameth", equip_nameth);
                    intent.putExtra("wono", wono);
                    intent.putExtra("responsibled", responsibled);

                    startActivity(intent);
                }
            });
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here, not in onCreate, re-fetches after onCreate and on every return to this
        // screen; the thread-pool executor lets it run alongside other tasks.
        new SimpleTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                // The user id is appended without URL encoding.
                String url = programpath + "get_wo.php?username=" + userid;
                Log.e("mmm",url);
                OkHttpClient client = new OkHttpClient();
                RequestBody requestBody = new FormBody.Builder()
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = null;
                response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status, so a server error page would also
                // reach showData.
                return response.body().string();
            } catch (Exception e) {
                // On failure the task returns null; the indicator hides, the earlier list stays,
                // and no toast is shown.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null){
            showData(result);}
        }
    }

}
