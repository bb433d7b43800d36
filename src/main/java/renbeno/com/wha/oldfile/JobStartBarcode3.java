/*
 * Collects the free-text details of a repair request and sends them to the server as a new work
 * order. onCreate gathers the staff identity and level from preferences, and the machine, symptom,
 * factory and division from the intent sent by JobStartBarcode2. The confirm button copies the
 * three text fields into bs, etc and ph, then runs SimpleTask. SimpleTask builds the wo_insert.php
 * query from those fields and hands the reply to showData. showData chooses the next screen from
 * the staff level.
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
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.Main;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobStartBarcode3 extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";

    /**
     * Values forwarded by JobStartBarcode2. code, not machinecode, is the value sent as mc_code.
     */
    private String code, wo_symptom, machinecode, StaffFAC, fac, division_code, mc_dept,secretcode;
    /**
     * Read from preferences in onCreate; StaffNAME, StaffCODE and StaffDEPT identify the requester
     * in the insert.
     */
    private String programpath, MACHINECODE, StaffLevel, StaffDEPT, StaffCODE, StaffNAME, IP;

    private Button btn_confirm;
    private EditText edit_begin_symptom, edit_etc, edit_phoneno;
    /**
     * Snapshots of the three text fields, taken on the main thread at the tap so the background
     * task never reads the views.
     */
    private String bs, etc, ph;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start3);
        Log.e("#### PrintPageName ####", "JobStartBarcode3");



        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);


        programpath = sharedpreferences.getString("programpath", "");

        String LoginStatus = sharedpreferences.getString("LoginStatus", "");
        // Only an explicit "false" redirects; a missing status reads as the empty default and the
        // screen stays.
        if (LoginStatus.equals("false")) {
            Intent intenttologin = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(intenttologin);
            finish();
        }

        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");
        // MACHINECODE is the value JobStartBarcode1 saved after the scan.
        MACHINECODE = sharedpreferences.getString("MACHINECODE", "");
        StaffLevel = sharedpreferences.getString("StaffLevel", "");
        secretcode= sharedpreferences.getString("secretcode", "");
        StaffFAC = sharedpreferences.getString("StaffFAC", "");
        // wo_symptom is an empty string when JobStartBarcode2 found no symptoms to choose from.
        wo_symptom = getIntent().getStringExtra("wo_symptom");
        machinecode = getIntent().getStringExtra("machinecode");
        code = getIntent().getStringExtra("code");
        mc_dept = getIntent().getStringExtra("mc_dept");
        division_code = getIntent().getStringExtra("division_code");
        fac = getIntent().getStringExtra("fac");
        Log.e("eeee", division_code + "   " + fac);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("รายละเอียด");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        edit_begin_symptom = (EditText) findViewById(R.id.edit_begin_symptom);
        edit_etc = (EditText) findViewById(R.id.edit_etc);
        edit_phoneno = (EditText) findViewById(R.id.edit_phoneno);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bs = edit_begin_symptom.getText().toString();
                etc = edit_etc.getText().toString();
                ph = edit_phoneno.getText().toString();

                // Disabled before the request so repeated taps do not insert duplicate work
                // orders; it is enabled again only when the insert fails.
                btn_confirm.setEnabled(false);
                // Uses the default serial executor. doInBackground does not read this argument and
                // takes every value from fields.
                new SimpleTask().execute(IP);


            }
        });


    }

    private void showData(String json) {
        // A null reply means the insert failed or the server answered with an error status.
        if (json == null) {
            btn_confirm.setEnabled(true);
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        // Any reply that is not null counts as success, and its content is not checked. Staff with
        // level "high" go to Main; every other level goes to MainInformer with a confirmation
        // toast.
        if (StaffLevel.equals("high"))
        {
            Intent intent = new Intent(getApplicationContext(), Main.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(getApplicationContext(), MainInformer.class);
            startActivity(intent);
            Toast.makeText(getApplicationContext(), " ทำการแจ้งซ่อมแล้ว", Toast.LENGTH_SHORT).show();
        }

    }

    // Encodes a value for use as a query parameter
    private static String encode(String value) {
        try {
            // String.valueOf turns a null into the text "null", so a missing extra is sent as that
            // word. Spaces become + and reserved characters are percent-encoded, so "A B&C"
            // becomes "A+B%26C".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw text is not
            // reached in practice.
            return String.valueOf(value);
        }
    }

    private class SimpleTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // mc_code carries code from the get_mc.php reply. Each value goes through encode, so
            // notes containing spaces, & or non-ASCII letters cannot split or corrupt the query
            // string.
            String myurl = programpath + "wo_insert.php?mc_code=" + encode(code) + "&wo_symptom=" + encode(wo_symptom) + "&begin_symptom=" + encode(bs) + "&requestor=" + encode(StaffNAME) + "&responcode=" + encode(StaffCODE) + "&requestor_dept_code=" + encode(StaffDEPT) + "&phoneno=" + encode(ph) + "&mc_factory=" + encode(fac) + "&mc_division=" + encode(division_code) + "&etc=" + encode(etc);
            try {
                OkHttpClient client = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                // The body is an empty form, so every value travels in the URL.
                RequestBody reqBody = formBuilder.build();
                Request request = new Request.Builder().url(myurl).post(reqBody).build();
                Response response = client.newCall(request).execute();
                // A non-2xx status returns null, so showData treats server errors like network
                // failures.
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String s) {
            showData(s);
        }
    }
}
