/*
 * Confirms the closing of a single job. The work order number arrives in the "i_wono" extra that
 * JobEnd sets. Pressing the confirm button runs SimpleTask, which posts to job_end_update.php with
 * that number off the main thread. A non-2xx status or any exception becomes null, and showData
 * reports it with a toast. Any other body, whatever it contains, moves on to MainInformer.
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
import android.widget.Button;
import android.widget.Toast;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.LoginPage;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobEnd2 extends AppCompatActivity {
    /**
     * Same preferences file name as the list screen, so programpath and the login state match what
     * it used.
     */
    public static final String mypreference = "ip_address";
    private Button btn_confirmclosejob;
    
    private String i_wono;
    private String IP;
    private String StaffDEPT;
    private String StaffCODE;
    private String StaffNAME;
    private String programpath;
    SharedPreferences sharedpreferences;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_end2);
        Log.e("#### PrintPageName ####", "JobEnd2");
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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
        // Null when the activity is started without the extra; string concatenation then puts the
        // text "null" into the update URL.
        i_wono = getIntent().getStringExtra("i_wono");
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
        btn_confirmclosejob = (Button) findViewById(R.id.btn_confirmclosejob);
        
        btn_confirmclosejob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new task, so repeated taps send repeated update requests; the
                // argument passed is not read.
                new JobEnd2.SimpleTask().execute(IP);
            }
        });
    }
    /**
     * Background POST of the close request; the String result is the response body, or null when
     * the request failed.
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
                Request request = new Request.Builder().url(programpath + "job_end_update.php?wono=" + i_wono).post(formBody).build();
                Response response = client.newCall(request).execute();
                // A non-2xx status is treated like a network failure, so the user stays on this
                // screen and sees the toast.
                if (!response.isSuccessful()) {
                    return null;
                }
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
     * Runs on the UI thread after the request finishes.
     */
    private void showData(String result) {
        if (result == null) {
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        // The body's content is never inspected; any non-null reply counts as success. This
        // activity is not finished, so it stays on the back stack beneath MainInformer.
        Intent i = new Intent(getApplicationContext(), MainInformer.class); startActivity(i);

    }
}
