/*
 * Shows one work order's closing form and sends it to the server. The work-order number and server
 * base address arrive as intent extras, and getWoDetail fills the machine, symptom and saved text
 * fields asynchronously. The close button copies the form into the string fields, which CloseJob
 * then reads on a worker thread. CloseJob sends seven Retrofit updates in order, posts a multipart
 * form to close_wo.php and returns the "success" value from the JSON reply. Only "1" clears the
 * task and opens Main; any other value, or an exception, keeps the user on this form with an error
 * toast.
 */
package renbeno.com.wha.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import renbeno.com.wha.R;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.NewWo;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The closing report of one work order: saves fix detail, case, cause, remedy, protect, prevent
 * and line stop, then closes the job and returns to Main.
 */
public class JobReceive03 extends AppCompatActivity {

    /**
     * Form values copied from the views when close is tapped; CloseJob reads them on a worker
     * thread, so they must be set before the task starts. line_stop holds "1" or "0".
     */
    String wono, programpath, fixdetail, wo_case, wo_cause, remedy, protect, prevent, line_stop;
    TextView woTextView, machineTextView, symptomTextView;
    EditText fixdetailEditText, caseEditText, causeEditText, remedyEditText, protectEditText, preventEditText;
    CheckBox lineStopCheckBox;
    Button fileButton, closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive03);

        Log.e("#### PrintPageName ####", "JobReceive03");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // programpath is used both as the Retrofit base URL and as the prefix of "close_wo.php",
        // so it needs to end with a slash; Retrofit's builder rejects a base URL without one.
        programpath = getIntent().getStringExtra("programpath");
        wono = getIntent().getStringExtra("wono");

        woTextView = (TextView) findViewById(R.id.woTextView);
        machineTextView = (TextView) findViewById(R.id.machineTextView);
        symptomTextView = (TextView) findViewById(R.id.symptomTextView);
        fixdetailEditText = (EditText) findViewById(R.id.fixdetailEditText);
        caseEditText = (EditText) findViewById(R.id.caseEditText);
        causeEditText = (EditText) findViewById(R.id.causeEditText);
        remedyEditText = (EditText) findViewById(R.id.remedyEditText);
        protectEditText = (EditText) findViewById(R.id.protectEditText);
        preventEditText = (EditText) findViewById(R.id.preventEditText);
        lineStopCheckBox = (CheckBox) findViewById(R.id.lineStopCheckBox);
        fileButton = (Button) findViewById(R.id.fileButton);
        closeButton = (Button) findViewById(R.id.closeButton);
        woTextView.setText(wono);

        // Opens FileActivity for the same work order; only the number is passed along.
        fileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JobReceive03.this, FileActivity.class);
                intent.putExtra("wono", wono);
                startActivity(intent);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the fix detail is required: an empty value stops here with a toast and
                // sends nothing. The other fields may be empty and are sent as they are.
                fixdetail = fixdetailEditText.getText().toString();
                if (fixdetail.equals("")) {
                    Toast.makeText(getApplicationContext(), "กรุณากรอกรายละเอียดการซ่อม", Toast.LENGTH_SHORT).show();
                    return;
                }
                wo_case = caseEditText.getText().toString();
                wo_cause = causeEditText.getText().toString();
                remedy = remedyEditText.getText().toString();
                protect = protectEditText.getText().toString();
                prevent = preventEditText.getText().toString();
                // A ticked box becomes "1" and an unticked one "0", the same encoding getWoDetail
                // reads back.
                line_stop = lineStopCheckBox.isChecked() ? "1" : "0";
                // Runs on the thread pool rather than the default serial executor, so it is not
                // queued behind other AsyncTasks.
                new CloseJob().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Called after the listeners are wired. The reply arrives later on the main thread and
        // overwrites the fields, including anything typed before it came back.
        getWoDetail();
    }

    private void getWoDetail() {
        // A fresh Retrofit instance is built for this call, with Gson turning the JSON reply into
        // NewWo.
        APIService service = new Retrofit.Builder().baseUrl(programpath).addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
        Call<NewWo> call = service.getWoDetail(wono);
        call.enqueue(new Callback<NewWo>() {
            @Override
            public void onResponse(Call<NewWo> call, Response<NewWo> response) {
                NewWo wo = response.body();
                machineTextView.setText(wo.getMachineName());
                symptomTextView.setText(wo.getSymptomName());
                caseEditText.setText(wo.getWoCase());
                causeEditText.setText(wo.getWoCause());
                remedyEditText.setText(wo.getWoRemedy());
                protectEditText.setText(wo.getProtect());
                preventEditText.setText(wo.getPrevent());
                // Only the exact string "1" ticks the box; null or any other value leaves it
                // unticked.
                lineStopCheckBox.setChecked("1".equals(wo.getLineStop()));
            }

            @Override
            public void onFailure(Call<NewWo> call, Throwable t) {
                // On a network or conversion failure the fields keep their current contents and
                // only a toast is shown.
                Toast.makeText(JobReceive03.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Saves each field in turn, then posts the close and returns the reply's success value (null
     * when a step fails).
     */
    private class CloseJob extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(JobReceive03.this);
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be cancelled, so it covers the form until onPostExecute dismisses
            // it, and the close button cannot be tapped again meanwhile.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                APIService service = new Retrofit.Builder().baseUrl(programpath).addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
                // Each execute() blocks this worker thread until its reply arrives, so the updates
                // reach the server in this order. Their reply bodies are not read; only an
                // exception, such as a failed connection, ends the sequence early and skips the
                // later updates and the close.
                service.updateWoFixDetail(wono, fixdetail).execute();
                service.updateWoCase(wono, wo_case).execute();
                service.updateWoCause(wono, wo_cause).execute();
                service.updateWoRemedy(wono, remedy).execute();
                service.updateWoProtect(wono, protect).execute();
                service.updateWoPrevent(wono, prevent).execute();
                service.updateWoLineStop(wono, line_stop).execute();
                // The close request repeats cause, remedy and detail as multipart form fields next
                // to the work-order number.
                RequestBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("wono", wono)
                        .addFormDataPart("cause", wo_cause)
                        .addFormDataPart("remedy", remedy)
                        .addFormDataPart("detail", fixdetail)
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "close_wo.php")
                        .post(formBody)
                        .build();
                okhttp3.Response response = new OkHttpClient().newCall(request).execute();
                // Reads the whole body as text and returns its "success" string. A body that is
                // not JSON, or lacks the key, throws and ends in the catch below.
                return new JSONObject(response.body().string()).getString("success");
            } catch (Exception e) {
                // Any failure becomes null, which onPostExecute handles like any reply other than
                // "1".
                return null;
            }
        }

        protected void onPostExecute(String success) {
            mProgressDialog.dismiss();
            // Example: a reply of {"success":"1"} shows the done toast and restarts at Main;
            // {"success":"0"} or null shows the retry toast and leaves the form filled in.
            if ("1".equals(success)) {
                Toast.makeText(getApplicationContext(), "ปิดงาน " + wono + " เรียบร้อยแล้ว", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(), Main.class);
                // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included,
                // so back from Main cannot return to the closed job.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "เกิดข้อผิดพลาด กรุณาลองอีกครั้ง", Toast.LENGTH_LONG).show();
            }
        }
    }
}
