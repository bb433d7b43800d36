/*
 * Shows a summary of a newly started job and fetches the new work order's number and issue date.
 * onCreate fills the department, machine and symptom texts from intent extras. It then runs Getwo,
 * which posts machine_code to get_wonew.php and writes wono and issuedate into their views when
 * the reply arrives. The OK button opens Main.
 */
package renbeno.com.wha.oldfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.Main;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JobStartBegin2 extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";
    String programpath;
    /**
     * Set from the get_wonew.php reply in Getwo.onPostExecute and shown as the work order number
     * and issue date.
     */
    String wono,issuedate;
    TextView txthead,txtissuedate,txtsymptomdetail,txtsymptomename,txtdepartmentname,txtmachinename,txtwono;
    Button btnok;
    Toolbar toolbar;
    String department_name,department_code,machine_name,machine_code,symptom_name,symptom_code,symptom_detail,success;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start_begin2);
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        txtissuedate=(TextView)findViewById(R.id.txt_issuedate);
        txtsymptomdetail=(TextView)findViewById(R.id.txt_symptomdetail);
        txtsymptomename=(TextView)findViewById(R.id.txt_symptomename);
        txtdepartmentname=(TextView)findViewById(R.id.txt_departmentname);
        txtmachinename=(TextView)findViewById(R.id.txt_machinename);
        txtwono=(TextView)findViewById(R.id.txt_wono);
        btnok=(Button)findViewById(R.id.btnok);
        txthead=(TextView)findViewById(R.id.txt_head);
        toolbar=(Toolbar)findViewById(R.id.toolbar);

        department_name=getIntent().getStringExtra("department_name");
        department_code=getIntent().getStringExtra("department_code");
        machine_name=getIntent().getStringExtra("machine_name");
        machine_code=getIntent().getStringExtra("machine_code");
        symptom_name=getIntent().getStringExtra("symptom_name");
        symptom_code=getIntent().getStringExtra("symptom_code");
        symptom_detail=getIntent().getStringExtra("symptom_detail");

        // A missing extra is null, which a TextView shows as empty text.
        txtdepartmentname.setText(department_name);
        txtmachinename.setText(machine_name);
        txtsymptomename.setText(symptom_name);
        txtsymptomdetail.setText(symptom_detail);

        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Main.class);
                startActivity(intent);
            }
        });

        Getwo task=new Getwo();
        // Runs after the texts and the listener are in place; the pool executor keeps it from
        // waiting behind other AsyncTasks.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

   // Back navigation is disabled on this screen
   @Override
    public void onBackPressed() {

    }
    /**
     * Looks up the work order by machine code alone and expects a JSON object with wono and
     * issuedate keys.
     */
    private class Getwo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            String myurl=programpath+"get_wonew.php";
            try {
                OkHttpClient client = new OkHttpClient();

                // Unlike the lookups in the JobStartBarcode screens, machine_code is sent as a
                // form field in the POST body, not in the query string.
                FormBody.Builder formBuilder = new FormBody.Builder().add("machine_code", machine_code);
                RequestBody reqBody = formBuilder.build();
                Request request = new Request.Builder().url(myurl).post(reqBody).build();
                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // On a network failure the number and date views keep the text the layout gave them.
            if (result == null) {
                return;
            }
            try {
                // If parsing stops partway, fields already read keep their values: a reply with
                // wono but no issuedate shows the number and a blank date.
                JSONObject jsonObj = new JSONObject(result);
                wono = jsonObj.getString("wono");
                issuedate = jsonObj.getString("issuedate");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("mmm",wono+"####"+issuedate);
            txtwono.setText(wono);
            txtissuedate.setText(issuedate);


        }

    }

}
