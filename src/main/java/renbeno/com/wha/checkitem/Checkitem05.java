/*
 * Shows one department's items that still need checking and lets the owner of the check job close
 * it. onCreate reads the server base path and user from shared preferences. It takes the
 * department, check id and item list from the launching intent and joins the items into allitem.
 * onResume then passes department and allitem to ShowItemYet to fill the list. Two background
 * POSTs send the same userid, department and mc_checkid fields: OwnerJob decides whether the close
 * button appears, and JobClose performs the close and returns to Main.
 */
package renbeno.com.wha.checkitem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.adapter.ShowDepartmantAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.ShowDepartment;
import renbeno.com.wha.service.ApiClient;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Checkitem05 extends AppCompatActivity {
    private Button btn_backscan,btn_main,btn_jobclose;
    private RecyclerView recyclerView_yet;

    /**
     * programpath, StaffFAC and userId come from preferences and the rest from intent extras;
     * onCreate sets all of them before any request reads them.
     */
    private String programpath,StaffFAC,userId,department,departname,mc_checkid;
    /**
     * Starts empty so the loop in onCreate can append to it; only onCreate builds it, so every
     * onResume resends the same string.
     */
    private String allitem = "";
    private int size;
    private String arrsize;
    private ArrayList<String> item;
    /**
     * Stays null until OwnerJob parses a reply; if parsing fails it stays null, which the
     * "1".equals check treats as not the owner.
     */
    private String success;
    private ShowDepartmantAdapter DepartmentAdapter;
    /**
     * ShowItemYet refills this with one entry per data row, and every entry is the same response
     * object.
     */
    ArrayList<ShowDepartment> listYet = new ArrayList<>();

    private SharedPreferences sharedpreferences;
    /**
     * Name of the preferences file that holds programpath, StaffFAC and userId.
     */
    public static final String mypreference = "ip_address" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem05);
        //---------------sharedPreference---------------------//
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Missing keys read as empty strings, so a blank programpath leaves a request URL made of
        // the script name alone.
        programpath = sharedpreferences.getString("programpath","");
        StaffFAC = sharedpreferences.getString("StaffFAC","");
        userId = sharedpreferences.getString("userId","");

        //----------callData----------------//
        department = getIntent().getStringExtra("department");
        departname = getIntent().getStringExtra("departname");
        mc_checkid = getIntent().getStringExtra("mc_checkid");

        //----------RecyclerView----------------//
        recyclerView_yet = (RecyclerView) findViewById(R.id.recyclerview_yet);
        recyclerView_yet.setHasFixedSize(true);
        LinearLayoutManager lim_department = new LinearLayoutManager(getApplicationContext());
        lim_department.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView_yet.setLayoutManager(lim_department);
        btn_backscan = (Button)findViewById(R.id.btn_backscan);
        btn_backscan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_main = (Button)findViewById(R.id.btn_main);
        btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Main is started on top without finish(), so this screen stays on the back stack.
                Intent intent = new Intent(getApplicationContext(), Main.class);
                startActivity(intent);
            }
        });

        btn_jobclose = (Button)findViewById(R.id.btn_jobclose);
        btn_jobclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // THREAD_POOL_EXECUTOR lets this request run beside OwnerJob instead of queuing
                // behind it on AsyncTask's serial default executor.
                new JobClose().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        //-----Array_List-----//
        // join the passed items into one "#"-separated string
        arrsize = getIntent().getStringExtra("arrsize");
        Log.e("mmm",""+arrsize);
        // A missing or non-numeric arrsize extra makes parseInt throw NumberFormatException, which
        // ends onCreate.
        size = Integer.parseInt(arrsize);
        item = getIntent().getStringArrayListExtra("item");
        String[] arr = new String[size];
        // toArray fills arr when it is large enough and otherwise returns a new array sized to the
        // list, so finish.length is the larger of arrsize and item.size().
        String[] finish = item.toArray(arr);
        size = finish.length;
        for (int i = 0; i < size; i++){
            Log.e("ppp",""+finish[i]);
            // Every item, the last one included, gets a trailing separator; for example, items A12
            // and B7 with arrsize "2" give "A12#B7#".
            allitem = allitem + finish[i] + "#";
        }

        // the close button is shown only once the server confirms the user owns the job
        btn_jobclose.setVisibility(View.INVISIBLE);
        // The button is revealed later in OwnerJob's onPostExecute, which runs on the main thread
        // and may touch views.
        new OwnerJob().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    /**
     * Loads the department's items on Retrofit's callback thread; response.body() is null on a
     * non-2xx reply, which leaves the list as it is.
     */
    private void ShowItemYet(String department,String allitem){
        APIService retrofitinterface = ApiClient.getClient().create(APIService.class);
        Call<ShowDepartment> responseCall = retrofitinterface.getItemYet(department,allitem);
        responseCall.enqueue(new Callback<ShowDepartment>() {
            @Override
            public void onResponse(Call<ShowDepartment> call, Response<ShowDepartment> response) {
                if (response.body() != null && response.body().getData() != null){
                    // Clearing first keeps repeated onResume calls from stacking copies of the
                    // list.
                    listYet.clear();
                    Log.e("mmmww",""+response.body().getData().size());
                    for (int i = 0; i<response.body().getData().size(); i++){
                        // Adds the whole response body rather than the i-th row, so a reply with 3
                        // rows gives listYet 3 references to one object. A new adapter is built
                        // and attached on each pass, and the last one stays in place.
                        listYet.add(response.body());
                        DepartmentAdapter = new ShowDepartmantAdapter(getApplicationContext(),  listYet);

                        recyclerView_yet.setAdapter(DepartmentAdapter);
                        DepartmentAdapter.notifyDataSetChanged();

                        //---------listener----------//
                        DepartmentAdapter.setOnItemClickListener(new ShowDepartmantAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick (View itemView,int position){
                                // Since every listYet entry is the same body, this picks the
                                // response row matching the tapped position; for example, tapping
                                // position 2 reads row 2.
                                String code = listYet.get(position).getData().get(position).getCode();
                                String depname = listYet.get(position).getData().get(position).getNameth();
                                Toast.makeText(getApplicationContext(),depname,Toast.LENGTH_SHORT).show();
                            }

                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<ShowDepartment> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so department and allitem are set before the first
        // call, and coming back to this screen reloads the list.
        ShowItemYet(department,allitem);
    }

    /**
     * Posts the close request, then goes to Main with the "closed" toast; a failed request or an
     * error status gives null, which shows the connection toast and stays here.
     */
    private class JobClose extends AsyncTask<String, Void,String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                // programpath is joined with no separator added, so the stored value must already
                // end where a script name can follow.
                String path =  programpath+"checkitem_jobclose.php";
                Log.e("mmm",""+path);
                OkHttpClient client = new OkHttpClient();

                FormBody requestBody = new FormBody.Builder()
                        .add("userid",userId)
                        .add("department",department)
                        .add("mc_checkid",mc_checkid)
                        .build();

                Request request = new Request.Builder()
                        .url(path)
                        .post(requestBody)
                        .build();

                // execute() blocks, which is allowed because doInBackground runs off the main
                // thread; an IOException goes to the catch and becomes null.
                okhttp3.Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    return null;
                }
                // onPostExecute treats any non-null body as success and does not inspect its
                // contents.
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(Checkitem05.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(getApplicationContext(), Main.class);
            startActivity(intent);
            Toast.makeText(Checkitem05.this,"่ทำการปิดการตรวจสอบแล้ว",Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Asks the server whether this user owns the department's check; the close button becomes
     * visible only for a JSON reply whose success field reads "1".
     */
    private class OwnerJob extends AsyncTask<String, Void,String> {

        @Override
        protected String doInBackground(String... params) {
            try {
                String path =  programpath+"checkitem_jobcloseuser.php";
                Log.e("mmm",""+path);
                OkHttpClient client = new OkHttpClient();

                FormBody requestBody = new FormBody.Builder()
                        .add("userid",userId)
                        .add("department",department)
                        .add("mc_checkid",mc_checkid)
                        .build();

                Request request = new Request.Builder()
                        .url(path)
                        .post(requestBody)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                // The status code is not checked, so the body of an error reply is passed on too
                // and then fails JSON parsing in onPostExecute.
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String json) {
            // A null result from a network error leaves the close button hidden.
            if (json == null) {
                Toast.makeText(Checkitem05.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonObjuserver= new JSONObject(json);
                // getString throws when the key is absent, and Android's org.json converts a
                // number to text, so {"success":1} and {"success":"1"} both give "1".
                success = jsonObjuserver.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any other value, such as "0" or a failed parse, leaves the button INVISIBLE, so it
            // still takes up its layout space.
            if ("1".equals(success)) {
                btn_jobclose.setVisibility(View.VISIBLE);
            }
        }


    }
}
