/*
 * Shows one work order passed in by the opening screen and lets the logged-in staff member cancel
 * it with a typed reason. onCreate fills the view from intent extras and reads the server base
 * path and staff details from shared preferences. A tap on the cancel button with a non-empty
 * reason starts JobCloseCancelTask, which posts the order number, reason, staff code and
 * department to job_close_cancel.php off the main thread. On a reply, onPostExecute shows a toast
 * and calls openMain; on failure it shows an error toast. The task reads fields that the main
 * thread set earlier, so those fields must be filled before the task starts.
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
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;

import renbeno.com.wha.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobCancel extends AppCompatActivity {

    private WebView mWebView;
    /**
     * JobReceive01 uses the same preference file name, so both screens read the same stored server
     * path and login state.
     */
    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences ;
    /**
     * These fields are set on the main thread in onCreate and in the click handler, then read by
     * JobCloseCancelTask on a worker thread.
     */
    private String StaffNAME, StaffCODE, StaffDEPT,
            programpath, IP, wono, causecancel ,i_wono;
    private EditText edit_cancel;
    private Button btn_jobcancel;
    String department_code, machine_code, machine_name, symptom_code, symptom_name,
            symptom_detail,issuedate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_cancel);


        Log.e("#### PrintPageName ####", "JobCancel");
        //Intent data
        wono = getIntent().getStringExtra("wono");
        department_code = getIntent().getStringExtra("department_code");
        machine_code = getIntent().getStringExtra("machine_code");
        machine_name = getIntent().getStringExtra("machine_name");
        symptom_code = getIntent().getStringExtra("symptom_code");
        symptom_name = getIntent().getStringExtra("symptom_name");
        symptom_detail = getIntent().getStringExtra("symptom_detail");
        issuedate = getIntent().getStringExtra("issuedate");


        TextView txt_issuedate            = (TextView) findViewById(R.id.txt_issuedate);
        TextView txt_symptomdetail        = (TextView) findViewById(R.id.txt_symptomdetail);
        TextView txt_titlesymptomdetail   = (TextView) findViewById(R.id.txt_titlesymptomdetail);

        TextView txt_symptomname      = (TextView) findViewById(R.id.txt_symptomname);
        TextView txt_machinename      = (TextView) findViewById(R.id.txt_machinename);
        TextView txt_departmentname   = (TextView) findViewById(R.id.txt_departmentname);
        TextView txt_wono             = (TextView) findViewById(R.id.txt_wono);
        TextView txt_symptomdetail3   = (TextView) findViewById(R.id.txt_symptomdetail3);

        txt_wono.setText(wono);
        // The department code, not a name, fills the department view.
        txt_departmentname.setText(department_code);
        txt_machinename.setText(machine_name);
        txt_symptomname.setText(symptom_name);
        txt_symptomdetail.setText(symptom_detail);
        txt_issuedate.setText(issuedate);

        // Only a missing extra (null) hides the detail and its title; an empty string leaves both
        // visible but blank.
        if (symptom_detail == null) { // When Symptom detail is null
            txt_symptomdetail.setVisibility(View.GONE);
            txt_titlesymptomdetail.setVisibility(View.GONE);

        }

        //Retrieve the value
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // A missing key comes back as an empty string, so programpath is then just the empty
        // prefix of the request URL.
        IP = sharedpreferences.getString("ip", "");
        programpath = sharedpreferences.getString("programpath", "");

        String strLoginStatus = sharedpreferences.getString("LoginStatus", "");
        // Only the exact stored value "false" redirects to login; a missing key gives "" and the
        // screen stays.
        if (strLoginStatus.equals("false")) {
            Intent intent = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(intent);
            finish();
        }

        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_cancel = (EditText) findViewById(R.id.edit_causecancel);
        btn_jobcancel = (Button) findViewById(R.id.btn_jobcancel);
        btn_jobcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at tap time and stored in the field that the task later
                // URL-encodes.
                causecancel = edit_cancel.getText().toString();
                // Only an exactly empty reason is rejected; a reason of only spaces passes
                // through.
                if (causecancel.equals("")) {
                    Toast.makeText(getApplicationContext(), "โปรดระบุสาเหตุยกเลิกใบงาน",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // The "cancelled" toast shows once the server has answered the request.
                    new JobCloseCancelTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });
    }

    /**
     * The server reply is not read; Main opens once the request has been answered.
     */
    private void openMain(String result) {
        Intent intent = new Intent(getApplicationContext(), Main.class);

        startActivity(intent);
    }

    /**
     * Takes no parameters and returns the response body text, or null on any failure.
     */
    private class JobCloseCancelTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... args) {
            try {
                OkHttpClient client = new OkHttpClient();
                // The form body is empty; every value travels in the query string instead.
                RequestBody requestBody = new FormBody.Builder()
                        .build();
                String url = programpath + "job_close_cancel.php?wono=" + wono + "&causecancel=" + URLEncoder.encode(causecancel, "UTF-8")
                        + "&staffCODE=" + StaffCODE + "&staffDEPT=" + StaffDEPT ;
                Log.e("mmm", url);
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .build();

                Response response = null;
                response = client.newCall(request).execute();
                // A non-2xx status returns null, the same as a thrown exception, so onPostExecute
                // shows the connection error toast for both.
                if (!response.isSuccessful()) {
                    return null;
                }
                String res = response.body().string();
                Log.e("mmm", url);
                return res;
            } catch (Exception e) {
                // Any network or encoding failure returns null, and the screen stays open.
                return null;
            }
        }

        /**
         * Runs on the main thread; any non-null body, whatever it says, counts as success.
         */
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getApplicationContext(), "ยกเลิกงานแล้ว",
                    Toast.LENGTH_SHORT).show();
            openMain(result);
        }
    }

}
