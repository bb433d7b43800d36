/*
 * Lets the user choose the cause of the work order's symptom and passes the choice to JobClose4.
 * onCreate reads the server path and login state, and takes the symptom and order number from the
 * extras JobClose2 sets. It then starts SimpleTask, which posts to machine_show_cause.php with the
 * symptom in the query string. showData treats a null or malformed body as a failure and "false"
 * as no causes, in which case it moves on at once with an empty cause. Any other body is listed
 * through JobStartAdapter, and a tap forwards the chosen cause.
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
import renbeno.com.wha.adapter.JobStartAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobClose3 extends AppCompatActivity {

    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private JobStartAdapter mAdapter;
    private ListView mListView;
    /**
     * wo_symptom and wono come from the "i_symptom" and "i_wono" extras; wono is passed on
     * unchanged to JobClose4.
     */
    private String wo_symptom, wono,MCtype;
    private String IP;
    private String programpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive);
        Log.e("#### PrintPageName ####", "JobClose3");

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");

        String login_status = sharedpreferences.getString("LoginStatus","");
        // Only the exact value "false" sends the user to LoginPage; a missing key reads as "".
        if(login_status.equals("false")){
            startActivity(new Intent(getApplicationContext(),LoginPage.class));
            finish();
        }

        Intent i = getIntent();
        wo_symptom = i.getStringExtra("i_symptom");
        wono = i.getStringExtra("i_wono");

        mToolbar.setTitle("เลือกสาเหตุเสีย");
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mListView = (ListView)findViewById(R.id.listView);

        // The cause list is fetched once per onCreate; unlike JobClose, nothing reloads it in
        // onResume.
        SimpleTask st = new SimpleTask();
        st.execute(IP);
    }

    private class SimpleTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String...arg0){String result=null;
            try{
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath+"machine_show_cause.php?wo_symptom="+wo_symptom)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                // The body is read for any HTTP status; a non-JSON error page fails in showData's
                // parse.
                result = response.body().string();
            }catch(Exception e){}
            return result;
        }

        @Override
        protected void onPostExecute(String result){
            showData(result);
        }

    }

    private void showData(final String result){
        // A null result from a failed request is shown as a failure.
        if(result == null){
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        if(result.equals("false")){

            // No causes for this symptom: go straight to confirmation without one.
            Intent in = new Intent(getApplicationContext(),JobClose4.class);
            in.putExtra("i_wono", wono);
            // An empty cause makes JobClose4 send "symptomcause=" with nothing after it, for
            // example "...?wono=W1&symptomcause=&staffCODE=...".
            in.putExtra("i_symptomcause", "");
            startActivity(in);

        } else {
            Gson gson = new Gson();
            Blog blog;
            try {
                blog = gson.fromJson(result, Blog.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            // Kept final so the click listener indexes the same list the adapter displays.
            final List<Post> posts = blog.getPosts();

            mAdapter = new JobStartAdapter(JobClose3.this,posts);
            mListView.setAdapter(mAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    String ID = posts.get(position).getID();
                    // The tapped post's category becomes the cause sent to JobClose4.
                    String symptomcause = posts.get(position).getCategory();

                    Intent in = new Intent(getApplicationContext(),JobClose4.class);
                    in.putExtra("i_ID", ID);
                    in.putExtra("i_wono", wono);
                    in.putExtra("i_symptomcause", symptomcause);
                    startActivity(in);
                }
            });
        }
    }
}
