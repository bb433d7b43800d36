/*
 * Fetches the breakdown symptoms for the staff member's factory, lets the user pick one, and
 * passes it with the machine details to JobStartBarcode3. onCreate takes machinecode, code and
 * mc_dept from the intent sent by JobStartBarcode1 and reads the staff factory from preferences.
 * It then starts SimpleTask at once, and the reply goes to showData. showData either skips the
 * choice when the server answers "false" or fills the list with the parsed posts. Both paths
 * forward the same machine extras plus a symptom value.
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

public class JobStartBarcode2 extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";
    private String programpath, IP;
    private ListView mListView;
    /**
     * fac and division_code are derived in onCreate and forwarded unchanged to the next screen.
     */
    String fac,division_code,code,mc_dept;
    private String machinecode,StaffFAC,StaffNAME,StaffDEPT,StaffCODE,MCtype,StaffLevel;
    private JobStartAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive);
        Log.e("#### PrintPageName ####", "JobStartBarcode2");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        StaffLevel = sharedpreferences.getString("StaffLevel", "");
        StaffFAC = sharedpreferences.getString("StaffFAC", "");
        String LoginStatus=sharedpreferences.getString("LoginStatus", "");
        if(LoginStatus.equals("false"))
        {
            Intent intenttologin=new Intent(getApplicationContext(), LoginPage.class);
            startActivity(intenttologin);
            finish();
        }
        MCtype=getIntent().getStringExtra("mc_type");
        machinecode=getIntent().getStringExtra("machinecode");
        // code is the code field of the get_mc.php reply from JobStartBarcode1, kept apart from
        // the scanned machinecode; both are forwarded.
        code=getIntent().getStringExtra("code");
        mc_dept=getIntent().getStringExtra("mc_dept");
        // The work order's factory is the staff member's, and its division the machine's
        // department.
        fac = StaffFAC;
        division_code = mc_dept;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("เลือกอาการเสีย");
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
        SimpleTask task = new SimpleTask();
        // Starts the symptom fetch as soon as the screen is built; nothing on this screen starts
        // it again.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    private class SimpleTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String myurl;
                // Only the staff factory code selects the symptoms, so every machine scanned by
                // staff of one factory gets the same list.
                myurl = programpath + "get_symptom.php?factory_code=" + StaffFAC;

            try {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                RequestBody reqBody = formBuilder.build();
                Request request = new Request.Builder().url(myurl).post(reqBody).build();
                Response response = client.newCall(request).execute();
                // The body is read whatever the HTTP status; showData tells the cases apart by
                // their content.
                String  body = response.body().string();
                Log.e("mmm",body);
                return body;
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            showData(s);

        }
    }

    private void showData(String json) {
        // A failed fetch leaves the list empty and shows no message.
        if (json == null) {
            return;
        }

        // A plain "false" body means there are no symptoms; the flow moves straight on to
        // JobStartBarcode3 with the machine values and an empty symptom.
        if (json.equals("false")) {
            Intent intent = new Intent(getApplicationContext(), JobStartBarcode3.class);
            intent.putExtra("machinecode", machinecode);
            intent.putExtra("code", code);
            intent.putExtra("mc_dept", mc_dept);
            intent.putExtra("division_code", division_code);
            intent.putExtra("fac", fac);
            // This path adds no i_ID extra, unlike a pick from the list.
            intent.putExtra("wo_symptom", "");
            startActivity(intent);
        } else {
        Log.e("mmm", StaffFAC);
            Gson gson = new Gson();
            // The body must match the Blog model; a malformed body or error page is shown as a
            // failure.
            final Blog blog;
            try {
                // Gson maps the JSON onto Blog and its list of Post objects; fields that are
                // absent from the body stay null rather than causing an error.
                blog = gson.fromJson(json, Blog.class);
            } catch (JsonSyntaxException e) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            List<Post> posts = blog.getPosts();
            // The click handler below uses the row position as an index into blog.getPosts(), the
            // list shown here.
            mAdapter = new JobStartAdapter(this, posts);
            mListView.setAdapter(mAdapter);

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // For row i, the post's ID travels as i_ID and its code becomes wo_symptom;
                    // for example, tapping the third row sends the values of posts.get(2).
                    String ID = blog.getPosts().get(i).getID();
                    String wo_symptom = blog.getPosts().get(i).getCode();
                    Intent intent = new Intent(getApplicationContext(), JobStartBarcode3.class);
                    intent.putExtra("machinecode", machinecode);
                    intent.putExtra("code", code);
                    intent.putExtra("mc_dept",mc_dept);
                    intent.putExtra("division_code", division_code);
                    intent.putExtra("fac", fac);
                    intent.putExtra("wo_symptom", wo_symptom);
                    intent.putExtra("i_ID", ID);
                    startActivity(intent);


                }
            });


        }

    }

}
