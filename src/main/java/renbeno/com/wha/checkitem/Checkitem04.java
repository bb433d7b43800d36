/*
 * Reviews a finished scan for one department and then sends it. onCreate joins the scanned codes
 * from Checkitem03 into allitem, with '#' after each code. Every onResume queries two lists
 * through Retrofit with the department and allitem, a "yet" list and an "over" list, each shown in
 * its own RecyclerView. Tapping an "over" row stores that row's code, bc_code and name, then asks
 * for confirmation. If confirmed, machine_move posts them and the row is removed. The send button
 * posts the list to checkitem_jobsend.php, and on success opens Checkitem05 with the same extras.
 */
package renbeno.com.wha.checkitem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.CheckItemOverAdapter;
import renbeno.com.wha.adapter.ShowDepartmantAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Overfound;
import renbeno.com.wha.model.ShowDepartment;
import renbeno.com.wha.service.ApiClient;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Checkitem04 extends AppCompatActivity {
    private Button btn_backscan, btn_jobcsend;
    private TextView txt_department, txt_departname;
    private RecyclerView recyclerView_yet, recyclerView_over;
    /**
     * department, departname and mc_checkid come from the starting Intent; StaffFAC and userId
     * come from preferences, and userId goes into both POST requests.
     */
    private String department, departname, departcode, mc_checkid, StaffFAC, userId;
    /**
     * allitem starts empty and is built once in onCreate, so every later query and send uses the
     * same string.
     */
    private String arrsize, allitem = "";
    private ArrayList<String> item;
    private int size;
    private ShowDepartmantAdapter DepartmentAdapter;
    private CheckItemOverAdapter CheckOverAdapter;
    ArrayList<ShowDepartment> listYet = new ArrayList<ShowDepartment>();
    ArrayList<Overfound> listOver = new ArrayList<Overfound>();
    /**
     * itemcode, itembc_code and itemname are set by a tap on the "over" list. They are then read
     * by Confirmmove's message and machine_move's request body.
     */
    private String itemcode, itembc_code, itemname, programpath;
    /**
     * Adapter position of the last tapped "over" row; machine_move removes this row after the move
     * request returns.
     */
    private int newposition;
    private SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem04);
        Log.e("#### PrintPageName ####", "Checkitem04");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        StaffFAC = sharedpreferences.getString("StaffFAC", "");
        userId = sharedpreferences.getString("userId", "");
        department = getIntent().getStringExtra("department");
        departname = getIntent().getStringExtra("departname");
        mc_checkid = getIntent().getStringExtra("mc_checkid");

        btn_backscan = (Button) findViewById(R.id.btn_backscan);
        btn_backscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts like the system back key, returning to the previous screen.
                onBackPressed();
            }
        });

        btn_jobcsend = (Button) findViewById(R.id.btn_jobsend);
        btn_jobcsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a separate JobSend, so repeated taps send repeated requests.
                new JobSend().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        txt_department = (TextView) findViewById(R.id.txt_department);
        txt_department.setText(department);

        txt_departname = (TextView) findViewById(R.id.txt_departname);
        txt_departname.setText(departname);

        recyclerView_yet = (RecyclerView) findViewById(R.id.recyclerview_yet);
        recyclerView_yet.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_yet.setLayoutManager(layoutManager);

        recyclerView_over = (RecyclerView) findViewById(R.id.recyclerview_over);
        recyclerView_over.setHasFixedSize(true);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getApplicationContext());
        layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_over.setLayoutManager(layoutManager2);

        arrsize = getIntent().getStringExtra("arrsize");
        Log.e("mmm","" + arrsize);
        // Integer.parseInt throws if the "arrsize" extra is missing or not numeric; Checkitem03
        // always supplies it as a decimal string.
        size = Integer.parseInt(arrsize);
        item = getIntent().getStringArrayListExtra("item");

        // Join the scanned machine codes into a '#'-separated list
        String[] array = new String[size];
        // toArray fills the given array when it is large enough, else it returns a new one; size
        // is then taken from the array, so the loop follows the actual list.
        array = item.toArray(array);
        size = array.length;
        for (int i = 0; i< size; i++){
            Log.e("ppp","" + array[i]);
            // For codes A1 and B2, allitem becomes "A1#B2#", with '#' after the last code too; an
            // empty list leaves allitem as "".
            allitem += array[i] + "#";
        }
        Log.e("iii","" + allitem);
    }

    /**
     * Asynchronous Retrofit call whose callbacks Retrofit delivers on the Android main thread. A
     * failed call changes nothing and shows nothing.
     */
    private void ShowItemYet(String departmentcode, String str_mac){
        APIService request = ApiClient.getClient().create(APIService.class);
        request.getItemYet(departmentcode,str_mac).enqueue(new Callback<ShowDepartment>() {
            @Override
            public void onResponse(Call<ShowDepartment> call, Response<ShowDepartment> response) {
                // A missing body, such as after an HTTP error, leaves the list as it is.
                if (response.body() != null && response.body().getData() != null) {
                    listYet.clear();
                    Log.e("mmmww", "" + response.body().getData().size());
                    // Each pass adds the same response body, so listYet holds one reference per
                    // data entry; with three entries, rows 0 to 2 each read data entry 0 to 2
                    // through getData().get(position). The adapter is rebuilt on each pass, and
                    // the last one stays attached.
                    for (int i = 0; i < response.body().getData().size(); i++){
                        listYet.add(response.body());
                        DepartmentAdapter = new ShowDepartmantAdapter(getApplicationContext(), listYet);
                        recyclerView_yet.setAdapter(DepartmentAdapter);
                        DepartmentAdapter.notifyDataSetChanged();
                        DepartmentAdapter.setOnItemClickListener(new ShowDepartmantAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                String code = listYet.get(position).getData().get(position).getCode();
                                String name = listYet.get(position).getData().get(position).getNameth();
                                // A tap only shows the row's name as a toast.
                                Toast.makeText(getApplicationContext(), name, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(Call<ShowDepartment> call, Throwable t) {}
        });
    }

    /**
     * Same pattern as ShowItemYet, but for the "over" list. The adapter built here is the one
     * machine_move later removes a row from.
     */
    private void ShowItemOver(String departmentcode, String str_mac){
        APIService request = ApiClient.getClient().create(APIService.class);
        request.getItemOver(departmentcode,str_mac).enqueue(new Callback<Overfound>() {
            @Override
            public void onResponse(Call<Overfound> call, Response<Overfound> response) {
                if (response.body() != null && response.body().getData() != null) {
                    listOver.clear();
                    Log.e("mmmww", "" + response.body().getData().size());
                    for (int i = 0; i < response.body().getData().size(); i++){
                        listOver.add(response.body());
                        CheckOverAdapter = new CheckItemOverAdapter(getApplicationContext(), listOver);
                        recyclerView_over.setAdapter(CheckOverAdapter);
                        CheckOverAdapter.notifyDataSetChanged();
                        CheckOverAdapter.setOnItemClickListener(new CheckItemOverAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // The tapped row's fields are stored before Confirmmove so the
                                // dialog text and any later move request refer to this row.
                                itemcode = listOver.get(position).getData().get(position).getCode();
                                itembc_code = listOver.get(position).getData().get(position).getBc_code();
                                itemname = listOver.get(position).getData().get(position).getNameth();
                                Confirmmove();
                                // Set after Confirmmove returns; dialog.show does not block, so
                                // this is in place before either dialog button can be pressed.
                                newposition = position;
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(Call<Overfound> call, Throwable t) {}
        });
    }

    private class JobSend extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Posts userid, department, the '#'-joined allitem as string_mac, and mc_checkid.
                String URL = programpath + "checkitem_jobsend.php";
                Log.e("mmm", URL);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = new FormBody.Builder()
                        .add("userid", userId)
                        .add("department", department)
                        .add("string_mac", allitem)
                        .add("mc_checkid", mc_checkid)
                        .build();

                Request request = new Request.Builder()
                        .url(URL)
                        .post(body)
                        .build();

                okhttp3.Response response = null;
                response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }
        /**
         * Moves on to Checkitem05 once the list is sent; a failed request or an error status (null
         * result) shows the connection toast and stays here.
         */
        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(Checkitem04.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            // Checkitem05 gets the same item list and extras that this screen received.
            Intent intent = new Intent(
                    getApplicationContext(),Checkitem05.class);
            intent.putStringArrayListExtra("item",item);
            intent.putExtra("arrsize","" + item.size());
            intent.putExtra("department",department);
            intent.putExtra("departname",departname);
            intent.putExtra("mc_checkid",mc_checkid);
            startActivity(intent);
            Log.e("eee", mc_checkid);
            Log.e("eee", allitem);
            Log.e("eee", userId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and on every return to this screen, so both lists reload
        // each time it becomes visible.
        ShowItemYet(department, allitem);
        ShowItemOver(department, allitem);
    }

    /**
     * Shows a confirmation dialog built from dialog_confirmmove, whose message combines itemname
     * and departname. Cancel only dismisses it; submit dismisses it and starts machine_move.
     */
    private void Confirmmove() {
        AlertDialog.Builder UserAlert = new AlertDialog.Builder(Checkitem04.this);
        LayoutInflater inflater = getLayoutInflater();
        final View popupView = inflater.inflate(R.layout.dialog_confirmmove, null);

        TextView txt_mac = (TextView) popupView.findViewById(R.id.txt_mac);
        txt_mac.setText(itemname + " ไม่ได้อยู่ในแผนก " + departname + " ต้องทำการย้ายหรือไม่");

        final Button btn_cancel = (Button) popupView.findViewById(R.id.btn_cancel);
        final Button btn_submit = (Button) popupView.findViewById(R.id.btn_submit);

        UserAlert.setView(popupView);
        final AlertDialog dialog = UserAlert.create();
        dialog.show();
        // The dialog is already showing, but this still applies: back and outside touches do not
        // close it, only its two buttons do.
        dialog.setCancelable(false);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                new machine_move().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    private class machine_move extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                // Posts the stored itemcode and itembc_code with userid, department, mc_checkid
                // and an empty username.
                String URL = programpath + "machine_move.php";
                Log.e("mmm", URL);
                OkHttpClient client = new OkHttpClient();
                RequestBody body = new FormBody.Builder()
                        .add("username", "")
                        .add("userid", userId)
                        .add("department", department)
                        .add("itemcode", itemcode)
                        .add("itembc_code", itembc_code)
                        .add("mc_checkid", mc_checkid)
                        .build();

                Request request = new Request.Builder()
                        .url(URL)
                        .post(body)
                        .build();

                okhttp3.Response response = null;
                response = client.newCall(request).execute();
                // The reply text is returned but never read; onPostExecute refreshes the list
                // whether the move succeeded or not.
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }
        @Override
        protected void onPostExecute(String result) {
            // ShowItemOver only enqueues its call, so removeItemAtPosition runs first on the
            // current adapter; the server's reply later replaces that adapter with a fresh one.
            // CheckOverAdapter is set here because a move can start only from a tap in that
            // adapter.
            ShowItemOver(department, allitem);
            CheckOverAdapter.removeItemAtPosition(newposition);
        }
    }

}
