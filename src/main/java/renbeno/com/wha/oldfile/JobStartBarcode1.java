/*
 * Lets a user scan a machine barcode, checks the code against the server and, when the machine is
 * found, previews it and offers to continue the repair request. The scan button opens
 * ScannerActivity with request code 5. onActivityResult takes the scanned code, saves it under
 * MACHINECODE in the shared preferences and starts SimpleTask, whose reply reaches showData on the
 * main thread. showData keeps success, code and mc_dept in fields that the send button's listener
 * reads when it is tapped. The scan button stays disabled from the tap until the scan is cancelled
 * or the lookup replies or fails.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.ScannerActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobStartBarcode1 extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file shared by these screens: it holds the server path, the IP, the
     * login status, staff details and the scanned machine code.
     */
    public static final String mypreference = "ip_address";

    /**
     * programpath is a prefix to which script names such as get_mc.php are appended directly, so
     * it must already end with the server path's separator; IP is passed on to the preview page.
     */
    private String programpath, IP;
    String success, fac, division_code, code, mc_dept;
    JSONArray data;
    private WebView mWebView;
    private Button btn_scanner, btn_jobsend;
    private ListView mListView;
    /**
     * Scanned machine code: set in onActivityResult, then read by the background task, the preview
     * URL and the send button.
     */
    private String MACHINECODE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start);
        Log.e("#### PrintPageName ####", "JobStartBarcode1");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        IP = sharedpreferences.getString("ip", "");
        String LoginStatus = sharedpreferences.getString("LoginStatus", "");
        // A missing LoginStatus reads as the empty default, which does not equal "false", so only
        // an explicit "false" sends the user to LoginPage.
        if (LoginStatus.equals("false")) {
            Intent intenttologin = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(intenttologin);
            finish();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("แจ้งซ่อม");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        btn_jobsend = (Button) findViewById(R.id.btn_jobsend);
        // Hidden until a lookup reports success "1", so the next screen cannot be opened before a
        // machine has been found.
        btn_jobsend.setVisibility(View.INVISIBLE);
        btn_scanner = (Button) findViewById(R.id.btn_scanbarcode);
        btn_scanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot open another scanner; onActivityResult or
                // showData turns it back on once the scan ends or the lookup replies.
                btn_scanner.setEnabled(false);

                Intent intent = new Intent(JobStartBarcode1.this, ScannerActivity.class);
                // The type extra and the request code are separate values; onActivityResult
                // matches only the request code 5.
                intent.putExtra("type", "5");
                startActivityForResult(intent, 5);

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 5) {
            // Scanner was closed without returning a result
            if (intent == null) {
                btn_scanner.setEnabled(true);
                return;
            }
            // The scanner returns the code in the JOBSTART extra. resultCode is not checked, so
            // any returned intent counts as a scan.
            MACHINECODE = intent.getStringExtra("JOBSTART");
            sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // Saved so JobStartBarcode3 can read it back from preferences; commit writes
            // synchronously before the lookup starts.
            editor.putString("MACHINECODE", MACHINECODE);
            editor.commit();

            SimpleTask task = new SimpleTask();
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the serial default.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The machine code travels in the query string; the request body below is an empty
            // form, so this is a POST with no fields.
            String myurl = programpath + "get_mc.php?mc_code=" + MACHINECODE;
            Log.e("mmm", programpath + "get_mc.php?mc_code=" + MACHINECODE);

            try {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                RequestBody reqBody = formBuilder.build();
                Request request = new Request.Builder().url(myurl).post(reqBody).build();
                Response response = client.newCall(request).execute();
                // The body is returned whatever the HTTP status, so an error page reaches showData
                // and fails JSON parsing there.
                return response.body().string();
            } catch (Exception e) {
                // Any network or I/O failure becomes null, which showData treats as a silent retry
                // by turning the scanner back on and hiding the send button.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread, so showData may update views directly.
            showData(s);

        }
    }

//show data
    private void showData(String mcresult) {
        if (mcresult == null) {
            btn_scanner.setEnabled(true);
            btn_jobsend.setVisibility(View.INVISIBLE);
            return;
        }
        Log.e("mmm", mcresult);
        try {
            JSONObject jsonObj = new JSONObject(mcresult);
            // All three keys are required: getString throws JSONException if any is absent, and
            // turns a numeric value such as 1 into the text "1".
            success = jsonObj.getString("success");
            code = jsonObj.getString("code");
            mc_dept = jsonObj.getString("mc_dept");

        } catch (JSONException e) {
            // A reply that is not JSON or lacks a key is shown as a failure, and the send button
            // is hidden so no values from a previous scan go on.
            e.printStackTrace();
            btn_scanner.setEnabled(true);
            btn_jobsend.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        btn_scanner.setEnabled(true);
        Log.e("mmm", success);
        // A reply like {"success":"1","code":"M01","mc_dept":"D2"} takes this branch. A success
        // value other than "1" or "0" leaves the send button as it was.
        if (success.equals("1")) {
            Log.e("mmm",  code + "  " + fac + "  " + division_code);
            String url = programpath + "webview_show_machine.php?mc_code=" + MACHINECODE + "&ip=" + IP;
            Log.e("mmm",url);
            // A plain WebViewClient keeps links followed in the preview inside this WebView
            // instead of handing them to a browser.
            mWebView.setWebViewClient(new WebViewClient());
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(url);
            btn_jobsend.setVisibility(View.VISIBLE);
            // The listener reads MACHINECODE, code and mc_dept when tapped, not when set, so it
            // sends the values from the most recent parsed reply.
            btn_jobsend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), JobStartBarcode2.class);
                    i.putExtra("machinecode", MACHINECODE);
                    i.putExtra("code", code);
                    i.putExtra("mc_dept", mc_dept);
                    startActivity(i);
                }
            });

        } else if (success.equals("0")) {
            btn_jobsend.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "ไม่มีเครื่องจักร " + MACHINECODE + " ในระบบ", Toast.LENGTH_SHORT).show();
        }
        Log.e("mmm", MACHINECODE);


    }

}
