/*
 * Fetches the user's PM orders from the server and lists them one per row. programpath and userId
 * come from intent extras. onCreate finds the views, builds the adapter over an empty pmArrayList,
 * and then starts getPM. getPM posts userid to get_pm_order.php, parses the "data" array with Gson
 * in the background, and appends the rows on the main thread. A null result from doInBackground
 * marks a failed load.
 */
package renbeno.com.wha.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.PMAdapter;
import renbeno.com.wha.model.PM;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PMActivity extends AppCompatActivity {

    //Variable
    private RecyclerView recyclerViewPM;
    private AVLoadingIndicatorView progressBar;
    private ArrayList<PM> pmArrayList;
    private PMAdapter pmAdapter;

    //Parameter
    private String programpath, userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm);
        setView();
        setRecyclerView();
        // The task is started last because onPostExecute uses progressBar and pmAdapter.
        // THREAD_POOL_EXECUTOR lets it run alongside other AsyncTasks instead of waiting in the
        // serial queue.
        new getPM().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private class getPM extends AsyncTask<String, Void, String> {

        /** The rows read in the background; handed to the adapter's list on the main thread. */
        private ArrayList<PM> rows = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... urls) {

            try {

                OkHttpClient client = new OkHttpClient();
                // Here the user id goes in the form body, not in the URL.
                RequestBody formBody = new FormBody.Builder()
                        .add("userid", userId)
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "get_pm_order.php")
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();
                if (jsonData != null) {

                    try {

                        JSONObject Jobject = new JSONObject(jsonData);
                        JSONArray Jarray = Jobject.getJSONArray("data");

                        if (Jarray != null) {

                            Log.e("pmArrayList", Jarray.toString());
                            Gson gson = new Gson();

                            for (int i = 0; i < Jarray.length(); i++) {

                                // Each element is parsed by Gson and then copied into a new PM
                                // through the seven-argument constructor.
                                PM pm = gson.fromJson(Jarray.get(i).toString(), PM.class);
                                // Rows are collected apart from the list the adapter holds; they
                                // join it in onPostExecute on the main thread.
                                rows.add(new PM(pm.getId(), pm.getCode(), pm.getMachine_code() , pm.getMachine_name(), pm.getStatus(), pm.getResponsible(), pm.getOrder_date()));
                            }
                        }
                        // Returning the raw body marks success. A JSONException, including a
                        // missing "data" key, or any other exception ends at the null return
                        // instead.
                        return jsonData;

                    } catch (JSONException e) {
                        Log.e("Error", e.getMessage());
                    }
                }
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // The spinner is hidden whether or not any rows were loaded; a failed load says so.
            progressBar.setVisibility(View.GONE);
            if (strFromDoInBg == null) {
                Toast.makeText(PMActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
            // If parsing stopped partway through, the rows collected before the error are still
            // shown, alongside the failure toast.
            pmArrayList.addAll(rows);
            pmAdapter.notifyDataSetChanged();
        }
    }

    private void setView() {

        Intent intent = getIntent();
        programpath = intent.getStringExtra("programpath");
        userId = intent.getStringExtra("userId");

        recyclerViewPM = (RecyclerView) findViewById(R.id.recyclerViewPM);

        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar);

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    private void setRecyclerView() {

        pmArrayList = new ArrayList<>();
        // The adapter is built with the application context, not the activity.
        pmAdapter = new PMAdapter(getApplicationContext(), pmArrayList);
        RecyclerView.LayoutManager layoutManager
                = new GridLayoutManager(getApplicationContext(), 1);
        recyclerViewPM.setLayoutManager(layoutManager);
        recyclerViewPM.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPM.setAdapter(pmAdapter);
    }
}
