/*
 * Confirms that one work order is finished. The server path, login state and staff code and
 * department come from the shared preferences; the order number and chosen cause come from the
 * Intent JobClose3 builds. Each tap on the confirm button starts JobCloseTask, which posts an
 * empty form to job_close_update.php with all four values in the query string. showData opens Main
 * after a 2xx reply, or shows a toast and leaves the user on this screen.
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
import android.widget.Button;
import android.widget.Toast;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.Main;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobClose4 extends AppCompatActivity {

    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private Button btn_confirmclosejob;
    private WebView mWebView;
    private String IP, StaffCODE, StaffNAME, StaffDEPT;
    /**
     * i_symptomcause is empty when JobClose3 found no causes for the symptom.
     */
    private String i_wono, i_symptomcause;
    private String programpath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_close4);
        Log.e("#### PrintPageName ####", "JobClose4");

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");

        // Only the exact value "false" redirects to LoginPage; a missing key reads as "".
        String login_status = sharedpreferences.getString("LoginStatus", "");
        if (login_status.equals("false")) {
            startActivity(new Intent(getApplicationContext(), LoginPage.class));
            finish();
        }
        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");

        Intent in = getIntent();
        i_wono = in.getStringExtra("i_wono");
        i_symptomcause = in.getStringExtra("i_symptomcause");

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("ยืนยันการซ่อมเสร็จ");
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_confirmclosejob = (Button) findViewById(R.id.btn_confirmclosejob);
        btn_confirmclosejob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JobCloseTask st = new JobCloseTask();
                // execute uses AsyncTask's default serial executor, so repeated taps queue their
                // requests one after another.
                st.execute(IP);
            }
        });
    }

    private class JobCloseTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... arg0) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "job_close_update.php?wono=" + i_wono + "&symptomcause=" + i_symptomcause + "&staffCODE=" + StaffCODE + "&staffDEPT=" + StaffDEPT)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                // Only a 2xx reply yields a body; any other status leaves result null, which
                // showData treats as a failure.
                if (response.isSuccessful()) {
                    result = response.body().string();
                }
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            showData(result);
        }
    }

    private void showData(String result) {
        // A null result means the request failed or the server answered with an error status;
        // the user stays here and can try again.
        if (result == null) {
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        // The reply text is not inspected; any successful reply leads back to Main.
        startActivity(new Intent(getApplicationContext(), Main.class));
    }
}
