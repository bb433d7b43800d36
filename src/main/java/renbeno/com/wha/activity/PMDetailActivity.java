/*
 * Shows one preventive-maintenance job's equipment and check items and lets the user close the
 * job. onCreate must run setView before setRecyclerView and the load task. setView fills the
 * static id, code and programpath that the static getMaintenance task reads, and setRecyclerView
 * creates the static list and adapter that the task fills on the UI thread. Tapping Done posts the
 * same request again and reads only its check_result; when that is "1", a second task posts the
 * close request and, on success, restarts Main as a fresh task. Each request is a form POST to a
 * script name appended to programpath.
 */
package renbeno.com.wha.activity;

import android.app.ProgressDialog;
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

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.MaintenanceAdapter;
import renbeno.com.wha.model.Maintenance;
import renbeno.com.wha.model.MaintenanceDetail;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMDetailActivity extends AppCompatActivity {

    private TextView machineTextView;
    /**
     * Static so the static getMaintenance task can read it; a later PMDetailActivity overwrites it
     * for every instance.
     */
    private static String id;
    private RecyclerView maintenanceRecyclerView;
    /**
     * Static and recreated in setRecyclerView, so the list and adapter belong to the most recently
     * created screen.
     */
    public static ArrayList<Maintenance> maintenanceArrayList;
    public static MaintenanceAdapter maintenanceAdapter;
    /**
     * Base URL read from preferences. An empty value leaves each request URL without a scheme,
     * which OkHttp's Request.Builder refuses, so the tasks fall to their exception branches.
     */
    private static String programpath;
    private String status, responsible, order_date,machine_name;
    private TextView headTextView;
    private static String code;
    private String userId;
    private Button doneButton;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pmdetail);
        setView();
        setRecyclerView();
        // The thread-pool executor lets this task run alongside others instead of queueing behind
        // them on the serial executor.
        new getMaintenance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        setOnClickDoneButton();
    }

    /**
     * Each tap starts its own check; the non-cancelable dialog covers the screen while a check
     * runs, so taps cannot stack up then.
     */
    private void setOnClickDoneButton(){
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new checkResultMaintenance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    /**
     * Checks whether the job may be closed. It returns the server's check_result, "0" when the
     * reply is not JSON or lacks that field, and null when the request itself fails.
     */
    private class checkResultMaintenance extends AsyncTask<String,Void,String> {
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(PMDetailActivity.this);
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user can't dismiss the dialog, so it stays until onPostExecute removes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        @Override
        protected String doInBackground(String... strings) {
            String check_result = "0";
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("code", code)
                        .add("id", id)
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "get_pm_maintenance.php")
                        .post(formBody)
                        .build();
                // execute() blocks until the reply arrives, which is allowed only because
                // doInBackground runs off the UI thread.
                Response response = client.newCall(request).execute();
                String result = response.body().string();;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getString throws when the field is missing; the catch below logs it and
                        // check_result keeps "0", which shows the not-complete message rather than
                        // the connection one.
                        check_result = jsonObject.getString("check_result");
                    } catch (JSONException ex) {
                        Log.e("error",ex.getMessage());
                    }
                }
                return check_result;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String check_result) {
            // Dismissed first so the dialog closes on every branch.
            mProgressDialog.dismiss();
            // Only the exact string "1" lets the close go ahead. A null result is a failed
            // request.
            if ("1".equals(check_result)) {
                new updatePMCloseMaintenance().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else if (check_result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "กรุณาตรวจสอบให้ครบถ้วนก่อนปิดงาน", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the signed-in user id from preferences with the job id. Like the check task, it yields
     * the server's success value, "0" when that can't be parsed, or null on a failed request; any
     * value but "1" shows the same retry message.
     */
    private class updatePMCloseMaintenance extends AsyncTask<String,Void,String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... strings) {
            String success = "0";
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("userid", userId)
                        .add("id", id)
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "update_pm_close_maintenance.php")
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                String result = response.body().string();;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        success = jsonObject.getString("success");
                    } catch (JSONException ex) {
                        Log.e("error",ex.getMessage());
                    }
                }
                return success;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String success) {
            if ("1".equals(success)) {
                Toast.makeText(getApplicationContext(), "ปิดงาน " + id + " เรียบร้อยแล้ว", Toast.LENGTH_LONG).show();
                Intent i = new Intent(getApplicationContext(),Main.class);
                // CLEAR_TASK with NEW_TASK removes this screen and everything below it, so Back
                // from Main can't return to the closed job.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                Toast.makeText(getApplicationContext(), "เกิดข้อผิดพลาด กรุณาลองอีกครั้ง", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads the equipment list and its check items into the shared static list. It parses on a
     * background thread and fills the list and refreshes the adapter on the UI thread.
     */
    public static class getMaintenance extends AsyncTask<String,Void,String> {

        /** The rows read in the background; null until a "data" array has been read. */
        private ArrayList<Maintenance> rows;

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... strings) {
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("code", code)
                        .add("id", id)
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "get_pm_maintenance.php")
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                String result = response.body().string();;
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // getJSONArray throws when "data" is missing; rows then stays null and the
                        // shown list is kept.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            // The rows replace the list's contents in onPostExecute, so running the
                            // task again does not append to them.
                            rows = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ArrayList<MaintenanceDetail> maintenanceDetailArrayList = new ArrayList<>();
                                // Each element is parsed with Gson, then its eq_detail is turned
                                // back into a JSON tree so each item can be parsed as a
                                // MaintenanceDetail.
                                Maintenance maintenance = gson.fromJson(jsonArray.get(i).toString(), Maintenance.class);
                                JsonArray eq_Detail = gson.toJsonTree(maintenance.getEq_detail()).getAsJsonArray();
                                if (eq_Detail != null) {
                                    for (int j = 0; j < eq_Detail.size(); j++) {
                                        MaintenanceDetail maintenanceDetail = gson.fromJson(eq_Detail.get(j), MaintenanceDetail.class);
                                        // The detail is rebuilt with the job id, its equipment's
                                        // eq_code and its index j, so the third item of an
                                        // equipment carries j = 2.
                                        maintenanceDetail = new MaintenanceDetail(maintenanceDetail.getMainten_code()
                                                , maintenanceDetail.getMainten_name(), maintenanceDetail.getPattern()
                                                , maintenanceDetail.getMin(), maintenanceDetail.getMax()
                                                , maintenanceDetail.getNote(), maintenanceDetail.getResult(), id, maintenance.getEq_code(), j);
                                        maintenanceDetailArrayList.add(maintenanceDetail);
                                    }
                                }
                                // The equipment is rebuilt from its code, its name and the rebuilt
                                // detail list.
                                maintenance = new Maintenance(maintenance.getEq_code(), maintenance.getEq_name(), maintenanceDetailArrayList);
                                rows.add(maintenance);
                            }
                        }
                    } catch (JSONException ex) {
                        Log.e("error",ex.getMessage());
                    }
                }
                // The result value is unused. onPostExecute fills the list from rows and
                // notifies the adapter.
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread, where the adapter's list is changed and the adapter notified.
         */
        @Override
        protected void onPostExecute(String result) {
            if (rows != null) {
                maintenanceArrayList.clear();
                maintenanceArrayList.addAll(rows);
            }
            // Called even when rows is null, so a failed load just redraws the current list.
            maintenanceAdapter.notifyDataSetChanged();
        }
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
        // The same "ip_address" file that Setting writes; userId is read here and sent when
        // closing the job.
        sharedpreferences = getSharedPreferences("ip_address", MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        userId = sharedpreferences.getString("userId", "");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headTextView = (TextView) findViewById(R.id.headTextView);
        // The header shows the job id.
        headTextView.setText(id);
    }

    /**
     * Makes a new list and adapter each time and binds them to this screen's RecyclerView; a
     * one-span GridLayoutManager lays items out as a single column.
     */
    private void setRecyclerView() {
        maintenanceArrayList = new ArrayList<>();
        maintenanceAdapter = new MaintenanceAdapter(PMDetailActivity.this, maintenanceArrayList);
        RecyclerView.LayoutManager eLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
        // Item changes don't resize the RecyclerView itself, so layout can skip measuring it
        // again.
        maintenanceRecyclerView.setHasFixedSize(true);
        maintenanceRecyclerView.setLayoutManager(eLayoutManager);
        maintenanceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        maintenanceRecyclerView.setAdapter(maintenanceAdapter);
    }

}
