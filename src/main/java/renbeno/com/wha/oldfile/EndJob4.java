/*
 * Reads the server base path from preferences and the work order number, cause and remedy from the
 * starting Intent, then waits for the button. A tap disables the button and starts CloseJob on the
 * thread pool. Off the main thread, CloseJob posts all four values as a multipart form to
 * close_wo.php and returns the body, or null. onPostExecute hands that result to showData on the
 * main thread, which either re-enables the button for another try or opens Main.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.Main;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Collects a free-text detail for a work order and posts it with the cause and remedy passed in by
 * the caller, then returns to Main once the server has taken it.
 */
public class EndJob4 extends AppCompatActivity {

    /**
     * Opened in onCreate on the file named by mypreference; only the "programpath" entry is read
     * here.
     */
    SharedPreferences sharedpreferences;
    /**
     * Preferences file name; every screen in these files declares the same name, so they all read
     * one shared store.
     */
    public static final String mypreference = "ip_address";
    /**
     * Endpoint names are appended straight after this prefix, so it needs a trailing slash: a
     * prefix ending in "/app/" gives ".../app/close_wo.php".
     */
    private String programpath;
    private String wono;
    /**
     * Read on the background thread when the form is built, so the text sent is whatever the box
     * holds at that moment.
     */
    private EditText edit_detail;

    private String cause;
    private String remedy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_job4);
        Log.e("#### PrintPageName ####", "EndJob4");

        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        // With no stored path the link becomes the bare "close_wo.php"; OkHttp rejects that as a
        // URL, the catch swallows it, and the result is null.
        programpath = sharedpreferences.getString("programpath","");

        Intent in = getIntent();
        wono = in.getStringExtra("wono");
        cause = in.getStringExtra("cause");
        remedy = in.getStringExtra("remedy");

        Button btn_endjob = (Button)findViewById(R.id.btn_endjob);
        edit_detail = (EditText)findViewById(R.id.edit_text);
        TextView textView = (TextView)findViewById(R.id.textView);

        btn_endjob.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               // Disabled until the reply, so repeated taps do not send the same work order again.
               v.setEnabled(false);
               // The thread pool runs this in parallel with other AsyncTasks instead of queueing
               // behind them on the default serial executor.
               new CloseJob().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("ปิดงาน");
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The toolbar's up arrow just pops this screen, the same as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private class CloseJob extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String...arg0){String result=null;
            try{
                String link = programpath+"close_wo.php";
                Log.e("mmm",link);
                OkHttpClient client = new OkHttpClient();
                // The form carries four fields, wono, cause, remedy and detail, with the detail
                // taken from the edit box.
                RequestBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("wono",wono)
                        .addFormDataPart("cause",cause)
                        .addFormDataPart("remedy",remedy)
                        .addFormDataPart("detail",edit_detail.getText().toString())
                        .build();
                Request request = new Request.Builder().url(link).post(formBody).build();
                Response response = client.newCall(request).execute();
                // Only a 2xx reply has its body read; any other status leaves result null.
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
            }catch(Exception e){}
            // Null on any network, HTTP-body or URL failure and on a non-2xx response.
            return result;
        }

        @Override
        protected void onPostExecute(String result){
            // onPostExecute runs on the main thread, so showData can touch views and start
            // activities.
            showData(result);
        }
    }

    private void showData(String result){
        // A failed request stays on this screen, with the button on again for another try.
        if (result == null) {
            // The button is found again by id because the clicked view is not kept after the
            // click.
            findViewById(R.id.btn_endjob).setEnabled(true);
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("mme",result);
        // The body is only logged, not parsed, so any successful reply counts as the job being
        // closed.
        startActivity(new Intent(getApplicationContext(),Main.class));
    }
}
