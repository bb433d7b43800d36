/*
 * Shows the AM maintenance checklist for one job, whose id arrives in the launching Intent, and
 * lets the user close that job. onCreate reads the Intent extras and the server path from the
 * "ip_address" preferences, binds an empty list to the adapter, then starts getMaintenance. That
 * task posts the id to get_am_maintenance.php and turns each "data" entry and its eq_detail rows
 * into MaintenanceAM items, which replace the list contents on the UI thread. The done button runs
 * checkResultMaintenance, which posts the same id to the same script and reads "check_result".
 * Only "1" starts updatePMCloseMaintenance, which posts userid and id to
 * update_am_close_maintenance.php and, when "success" is "1", restarts Main as a fresh task.
 */
package renbeno.com.wha.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.MaintenanceAMAdapter;
import renbeno.com.wha.model.Maintenance;
import renbeno.com.wha.model.MaintenanceAM;
import renbeno.com.wha.model.MaintenanceAMDetail;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AMDetailActivity extends AppCompatActivity {
    private TextView machineTextView;
    private RecyclerView maintenanceRecyclerView;
    private Button doneButton;
    private String machine_name, status, responsible, order_date;
    private TextView headTextView;
    /**
     * Static, so every instance of this activity shares id and code and the last setView call
     * wins; getMaintenance reads id from here because, as a static nested class, it has no
     * activity instance.
     */
    private static String id,code;

    /**
     * Request URLs are built by plain concatenation, as in programpath + "get_am_maintenance.php",
     * so this value has to end with a slash for the script name to become its own path segment.
     */
    private static String programpath;
    private SharedPreferences sharedpreferences;
    private String userId;
    /**
     * Shared with maintenanceAdapter. setRecyclerView creates both, and getMaintenance later
     * clears and refills this same list in place, so the adapter keeps its reference.
     */
    public static ArrayList<MaintenanceAM> maintenanceAMArrayList;
    public static MaintenanceAMAdapter maintenanceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setView expects this layout to contain machineTextView, maintenanceRecyclerView,
        // doneButton, toolbar and headTextView.
        setContentView(R.layout.activity_pmdetail);
        // Order matters: setView sets id, programpath and the views, and setRecyclerView and the
        // fetch both rely on them.
        setView();
       setRecyclerView();
        // THREAD_POOL_EXECUTOR lets this task run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new getMaintenance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setOnClickDoneButton();

    }


    private void setOnClickDoneButton() {
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new check; the task's non-cancelable progress dialog stays
                // over the screen until the server answers.
                new checkResultMaintenance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setView() {
        machineTextView = (TextView) findViewById(R.id.machineTextView);
        maintenanceRecyclerView = (RecyclerView) findViewById(R.id.maintenanceRecyclerView);
        doneButton = (Button) findViewById(R.id.doneButton);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        code = intent.getStringExtra("code");
        status = intent.getStringExtra("status");
        responsible = intent.getStringExtra("responsible");
        order_date = intent.getStringExtra("order_date");
        machine_name = intent.getStringExtra("machine_name");
        machineTextView.setText(machine_name);
        // Both the server path and the logged-in user id come from this preferences file; a
        // missing key yields "".
        sharedpreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        userId = sharedpreferences.getString("userId", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        // The toolbar arrow calls finish() directly and does not go through onSupportNavigateUp.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        headTextView = (TextView) findViewById(R.id.headTextView);
        // The header shows the job id, while the machine name goes into machineTextView.
        headTextView.setText(id);
    }

private void setRecyclerView() {
    maintenanceAMArrayList = new ArrayList<>();

    maintenanceAdapter = new MaintenanceAMAdapter(AMDetailActivity.this, maintenanceAMArrayList);
    // A GridLayoutManager with one column lays the items out as a plain vertical list.
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),1);

    // Tells the RecyclerView that adapter changes never change its own size, so it can skip
    // measuring itself again on updates.
    maintenanceRecyclerView.setHasFixedSize(true);
    maintenanceRecyclerView.setLayoutManager(gridLayoutManager);
    maintenanceRecyclerView.setItemAnimator(new DefaultItemAnimator());
    maintenanceRecyclerView.setAdapter(maintenanceAdapter);


}

    /**
     * Works only through the static id, programpath, maintenanceAMArrayList and
     * maintenanceAdapter. If a newer instance of the activity has replaced those fields, the
     * results go into the newest list.
     */
    public static class getMaintenance extends AsyncTask<String, Void, String> {
        // Filled on the background thread; onPostExecute hands it to the shared list on the UI
        // thread, so the adapter never reads a list that is being changed.
        private final ArrayList<MaintenanceAM> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;
            try {
                // The idddd1 to idddd5 log tags mark how far the request got before any failure.
                Log.e("idddd1", id);

                OkHttpClient client = new OkHttpClient();
                Log.e("idddd1", id);
                RequestBody formBody = new FormBody.Builder()
                        .add("id", id)
                        .build();
                Log.e("idddd1", id);
                Request request = new Request.Builder()
                        .url(programpath+"get_am_maintenance.php")
                        .post(formBody)
                        .build();
                Log.e("idddd1", id);

                Response responses;

                // execute() blocks this worker thread until the response arrives. A network error
                // throws here, the outer catch handles it, and loaded stays empty.
                responses = client.newCall(request).execute();
                Log.e("idddd2", id);
                // string() reads the whole body and closes it, so it can be read only once.
                String jsonData = responses.body().string();
                Log.e("idddd3", id);
                JSONObject Jobject;
                JSONArray data;
                if (jsonData != null) {
                    try {
                        Jobject = new JSONObject(jsonData);
                        // If "data" is missing or is not an array, getJSONArray throws
                        // JSONException. The catch below handles it, and loaded is still empty.
                        data = Jobject.getJSONArray("data");
                        if (data!=null){
                            Gson gson = new Gson();
                            for (int i = 0;i<data.length();i++){
                                ArrayList<MaintenanceAMDetail> maintenanceDetailArrayList = new ArrayList<>();
                                // Each entry is parsed from its JSON text into Maintenance, and
                                // its eq_detail is turned back into a Gson tree so each row can be
                                // mapped to MaintenanceAMDetail.
                                Maintenance maintenance = gson.fromJson(data.get(i).toString(),Maintenance.class);
                                JsonElement element = gson.toJsonTree(maintenance.getEq_detail());
                                JsonArray eq_Detail = element.getAsJsonArray();

                                if (eq_Detail != null) {
                                    for (int j = 0; j < eq_Detail.size(); j++) {
                                        MaintenanceAMDetail mm = gson.fromJson(eq_Detail.get(j), MaintenanceAMDetail.class);
                                        Log.e("mainten", String.valueOf(mm.getMainten_name()));

                                        // Each row is rebuilt with the job id, the equipment code
                                        // and its position j inside that equipment; for example,
                                        // the third row of an equipment gets 2.
                                        MaintenanceAMDetail maintenanceAMDetail = new MaintenanceAMDetail(mm.getMainten_code(),mm.getMainten_name(),mm.getPattern(),mm.getMin(),mm.getMax()
                                                ,mm.getNote(),mm.getResult(),id,maintenance.getEq_code(),j);

                                        maintenanceDetailArrayList.add(maintenanceAMDetail);
                                    }
                                }
                                MaintenanceAM maintenanceAM = new MaintenanceAM(maintenance.getEq_code(),maintenance.getEq_name(),maintenanceDetailArrayList);
                                // Entries are added in response order. If an exception happens
                                // partway through, the entries already added stay in loaded.
                                loaded.add(maintenanceAM);

                            }

                        }
                    } catch (JSONException e) {
                        Log.e("error", e.getMessage());
                    }
                } else {
                    Log.e("idddd5", id);
                }
            } catch (Exception e) {
                Log.e("loglog", e.getLocalizedMessage());

            }

            // This always returns null. Only the rows collected in loaded matter.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // This runs even when parsing failed, so the list then shows the rows read before
            // the failure, possibly none.
            maintenanceAMArrayList.clear();
            maintenanceAMArrayList.addAll(loaded);
            // notifyDataSetChanged rebinds every row, because the whole contents were replaced
            // rather than edited.
            maintenanceAdapter.notifyDataSetChanged();
        }
    }


    /**
     * An inner (non-static) class, so it can use the activity for the dialog and the toasts. It
     * fetches the same script as getMaintenance but reads only "check_result".
     */
    private class checkResultMaintenance extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(AMDetailActivity.this);
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back presses cannot dismiss the dialog, so it stays up until onPostExecute dismisses
            // it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... args1) {
            String result = null;
            try {
                // Starts at "0". A reply that parses but has no "check_result" makes getString
                // throw, so the result stays "0" and the user gets the incomplete-check toast, not
                // the error toast.
                String checkResult = "0";

                    OkHttpClient client = new OkHttpClient();
                    RequestBody formBody = new FormBody.Builder()
                            .add("id", id)
                            .build();
                    Request request = new Request.Builder()
                            .url(programpath + "get_am_maintenance.php")
                            .post(formBody)
                            .build();
                    Response response = null;

                    response = client.newCall(request).execute();
                    String jsonData = response.body().string();
                    JSONObject Jobject = null;
                    if (jsonData != null) {

                        try {
                            Jobject = new JSONObject(jsonData);
                            checkResult = Jobject.getString("check_result");
                        } catch (JSONException e) {
                            Log.e("error", e.getMessage());
                        }
                    }
                // result stays null only when the request itself or reading its body threw.
                result = checkResult;
            } catch (Exception e) {

            }
            return result;
        }

        @SuppressLint("ResourceType")
        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            // Three outcomes: "1" closes the job, null means the request failed, and any other
            // value, such as "0", shows the incomplete-check toast.
            if ("1".equals(result)) {
                // The close request starts only after the dialog is dismissed, and it shows no
                // progress dialog of its own.
                new updatePMCloseMaintenance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (result == null) {
                // The request itself failed, so nothing is known about the checks.
                Toast.makeText(getApplicationContext(), "เกิดข้อผิดพลาด กรุณาลองอีกครั้ง", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "กรุณาตรวจสอบให้ครบถ้วนก่อนปิดงาน", Toast.LENGTH_LONG).show();
            }

        }
    }
/**
 * Closes the job on the server. The result is the reply's "success" string, "0" when that key is
 * missing, and null when the request failed.
 */
private class updatePMCloseMaintenance extends AsyncTask<String, Void, String> {
    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... args1) {
        String result = null;
        try {


            // The default "0" means a reply without "success" takes the error branch in
            // onPostExecute.
            String success = "0";
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("userid", userId)
                    .add("id", id)
                    .build();
            Request request = new Request.Builder()
                    .url(programpath + "update_am_close_maintenance.php")
                    .post(formBody)
                    .build();
            Response responses = null;

            responses = client.newCall(request).execute();
            String jsonData = responses.body().string();
            JSONObject Jobject = null;
            if (jsonData != null) {

                try {
                    Jobject = new JSONObject(jsonData);
                    success = Jobject.getString("success");

                } catch (JSONException e) {
                    Log.e("error", e.getMessage());

                }
            }

            result = success;
        } catch (Exception e) {
        }

        return result;
    }

    @SuppressLint("ResourceType")
    @Override
    protected void onPostExecute(String result) {
        if ("1".equals(result)) {
            Toast.makeText(getApplicationContext(), "ปิดงาน " + id + " เรียบร้อยแล้ว", Toast.LENGTH_LONG).show();
            Intent smIntent = new Intent(getApplicationContext(), Main.class);
            // NEW_TASK together with CLEAR_TASK empties the existing back stack, so Main is left
            // as the only activity and Back cannot return here.
            smIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(smIntent);
        } else {
            // Both a failed request (null) and any value other than "1" end up here.
            Toast.makeText(getApplicationContext(), "เกิดข้อผิดพลาด กรุณาลองอีกครั้ง", Toast.LENGTH_LONG).show();

        }
    }
}

}
