/*
 * Asks whether to open or join an asset-check job for one department, then moves on to
 * Checkitem03. onCreate hides all four buttons and posts userid and department to
 * checkitem_jobhave.php under programpath. showObject reads success, mc_checkid and ownerjob from
 * the reply: "0" offers to open a job, and "1" offers to join the job ownerjob opened. OK posts
 * the same fields to checkitem_jobopen.php and forwards the new mc_checkid; Join forwards the id
 * from the jobhave reply. Both requests run OkHttp synchronously inside AsyncTasks, and their
 * results are handled on the main thread.
 */
package renbeno.com.wha.checkitem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import renbeno.com.wha.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Checkitem02 extends AppCompatActivity {
    private String userId;
    private String success;
    /**
     * Set by the jobhave reply and overwritten by the jobopen reply; it is the id Checkitem03
     * receives.
     */
    private String mc_checkid;
    private String ownerjob;
    private String department;
    private String departname;
    private String programpath;

    private TextView txt_departname;
    private TextView txt_detail;
    private Button btn_ok;
    private Button btn_cancel;
    private Button btn_join;
    private Button btn_notjoin;

    SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem02);

        sharedpreferences = this.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = this.sharedpreferences.getString("programpath", "");

        // userId defaults to an empty string; a null department extra makes FormBody.add throw
        // inside doInBackground, which turns the failure into null and the connection-error toast.
        userId = this.sharedpreferences.getString("userId", "");
        department = getIntent().getStringExtra("department");
        departname = getIntent().getStringExtra("departname");

        Log.e("mmm",departname);

        txt_departname = (TextView)findViewById(R.id.txt_departname);
        txt_departname.setText(departname);

        txt_detail = (TextView)findViewById(R.id.txt_detail);

        btn_ok = (Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new mc_check_jobopen().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        btn_cancel =(Button)findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btn_join =(Button)findViewById(R.id.btn_join);
        btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), Checkitem03.class);

                intent.putExtra("department", department);
                intent.putExtra("departname", departname);
                intent.putExtra("mc_checkid", mc_checkid);

                startActivity(intent);
            }
        });

        btn_notjoin =(Button)findViewById(R.id.btn_notjoin);
        btn_notjoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // All four buttons stay hidden until the server answers; a success value other than "0" or
        // "1" leaves every button hidden.
        btn_ok.setVisibility(View.INVISIBLE);
        btn_cancel.setVisibility(View.INVISIBLE);
        btn_join.setVisibility(View.INVISIBLE);
        btn_notjoin.setVisibility(View.INVISIBLE);


        // THREAD_POOL_EXECUTOR lets this task run in parallel instead of queuing behind other
        // AsyncTasks on the default serial executor.
        new mc_check_jobhave().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Parses the jobhave reply into fields and reveals the matching pair of buttons.
     */
    private void showObject(String response){
        Log.e("eee",response);

        try {
            JSONObject jsonObj = new JSONObject(response);
            // getString throws on a missing key, so keys read before the missing one keep their
            // new values and the rest keep older ones; for example, if mc_checkid is missing,
            // success is set but ownerjob is not.
            success = jsonObj.getString("success");
            mc_checkid = jsonObj.getString("mc_checkid");
            ownerjob = jsonObj.getString("ownerjob");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // success is still null only when the first reply had no usable success value, for example
        // when the body was not JSON.
        if (success == null) {
            Toast.makeText(Checkitem02.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("eee",success);

        // "0" means no open job exists for this department, so the user is offered OK and Cancel
        // to start one.
        if (success.equals("0")){
            txt_detail.setText("คุณต้องการจะตรวจสอบทรัพย์สินของแผนก " + departname + " หรือไม่");
            btn_cancel.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.VISIBLE);
        }

        // "1" means another user already opened a job; Join reuses the mc_checkid from this reply.
        if (success.equals("1")){
            txt_detail.setText("คุณ " + ownerjob + " ได้ทำการเปิดการตรวจสอบทรัพย์สินแผนก " + departname + " ไว้ "
                    + "คุณต้องการเข้าร่วม หรือไม่");
            btn_join.setVisibility(View.VISIBLE);
            btn_notjoin.setVisibility(View.VISIBLE);
        }

    }

    private class mc_check_jobhave extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try{
                // programpath is joined directly to the script name, so it needs a trailing slash;
                // an empty programpath gives a URL that Request.Builder rejects, and the catch
                // turns that into null.
                String link=programpath + "checkitem_jobhave.php";
                Log.e("mmm",link);



                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("userid", userId)
                        .add("department", department)
                        .build();
                Request request = new Request.Builder()
                        .url(link)
                        .post(formBody)
                        .build();
                // execute() blocks, which is allowed only because this runs on a worker thread;
                // HTTP error statuses do not throw here, so an error page body still reaches
                // showObject as text.
                Response response = client.newCall(request).execute();
                return response.body().string();

            }
            catch(Exception e){
                // Network errors, bad URLs and null form values all reach onPostExecute as null.
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            // onPostExecute runs on the main thread, which is where Toast and view updates have to
            // happen.
            if (result == null) {
                Toast.makeText(Checkitem02.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            showObject(result);
        }
    }


    /**
     * Opens a new check job for the department and then goes straight to Checkitem03.
     */
    private class mc_check_jobopen extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {
            try{
                String link=programpath + "checkitem_jobopen.php";
                Log.e("mmm",link);

                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("userid", userId)
                        .add("department", department)
                        .build();
                Request request = new Request.Builder()
                        .url(link)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                return response.body().string();

            }
            catch(Exception e){
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(Checkitem02.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // A reply missing success or mc_checkid shows the error toast and does not
                // navigate.
                JSONObject jsonObj = new JSONObject(result);
                success = jsonObj.getString("success");
                mc_checkid = jsonObj.getString("mc_checkid");
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(Checkitem02.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }

            // Checkitem03 gets the mc_checkid from the open reply, replacing the one from jobhave.
            Intent intent = new Intent(getApplicationContext(), Checkitem03.class);

            intent.putExtra("department", department);
            intent.putExtra("departname", departname);
            intent.putExtra("mc_checkid", mc_checkid);

            startActivity(intent);
        }
    }
}
