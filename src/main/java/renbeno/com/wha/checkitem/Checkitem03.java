/*
 * Builds a list of scanned machines for one check before it is closed. The scan button opens
 * ScannerActivity with request code 2. Each returned code is posted to get_mc.php on a background
 * thread, and CheckMachine reads the "location" from the JSON reply. A code is accepted only when
 * the location is non-empty: it is appended to item and shown as a Machine row. The close-check
 * button hands item, its size and the department and check id received at creation on to
 * Checkitem04.
 */
package renbeno.com.wha.checkitem;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.activity.ScannerActivity;
import renbeno.com.wha.adapter.CustomAdapter;
import renbeno.com.wha.model.Machine;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class Checkitem03 extends AppCompatActivity {

    private Button btn_main, btn_scan, btn_closecheck;
    /**
     * One Machine per accepted scan, kept in step with item, since both grow only together in
     * CheckMachine.
     */
    ArrayList<Machine> ar = new ArrayList<Machine>();
    CustomAdapter customAdapter;
    private RecyclerView recyclerView;
    ListView sp;
    private String mc_checkid;
    /**
     * message holds the most recent scanned code; getMachine.onPostExecute sets it back to that
     * task's own code before CheckMachine reads it.
     */
    private String message, code, location ,department, departname,programpath;
    public int number = 0;
    /**
     * Accepted codes in scan order; a code scanned twice is added twice, because nothing checks
     * for duplicates.
     */
    ArrayList<String> item = new ArrayList<String>();
    SharedPreferences sharedpreferences;
    static Retrofit retrofit;
    /**
     * Name of the SharedPreferences file whose "programpath" entry is the URL prefix; if it is
     * unset the prefix is empty, the request URL cannot be built, and the lookup ends in the
     * connection toast.
     */
    public static final String mypreference = "ip_address";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem03);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");

        department = getIntent().getStringExtra("department");
        departname = getIntent().getStringExtra("departname");
        mc_checkid = getIntent().getStringExtra("mc_checkid");

        sp = (ListView) findViewById(R.id.ListView01);

        btn_scan = (Button) findViewById(R.id.btn_scan);
        btn_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        getApplicationContext(),
                        ScannerActivity.class);
                // Request code 2 must match the check in onActivityResult, or the scan result is
                // ignored.
                intent.putExtra("type", "2");
                startActivityForResult(intent,2);
            }
        });

        btn_main = (Button) findViewById(R.id.btn_main);
        btn_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                   getApplicationContext(),
                   Main.class);
                 startActivity(intent);
            }
        });

        btn_closecheck = (Button) findViewById(R.id.btn_closecheck);
        btn_closecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] array = new String[item.size()];
                array = item.toArray(array);
                int size = array.length;
                for (int i = 0; i < size; i++){
                }
                Intent intent = new Intent(
                        getApplicationContext(),Checkitem04.class);
                // arrsize is sent as a decimal string because Checkitem04 reads it with
                // Integer.parseInt.
                intent.putStringArrayListExtra("item",item);
                intent.putExtra("arrsize","" + item.size());
                intent.putExtra("department",department);
                intent.putExtra("departname",departname);
                intent.putExtra("mc_checkid",mc_checkid);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked, so any result from request 2 that carries data starts a
        // lookup; a null data Intent is skipped.
        if (requestCode == 2) {
            if (data != null) {
                message = data.getStringExtra("MESSAGE");
                // getMachine keeps its own copy of message, so a second scan before the first reply
                // returns does not change the code that is looked up or added.
                new getMachine().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
             }
        }
    }

    /**
     * Runs on the UI thread from onPostExecute. A null response, a reply that is not JSON, or a
     * reply without "location" shows the connection toast and returns. An empty location shows a
     * different toast. Any other value accepts the scan.
     */
    private void CheckMachine(String response) {

        JSONObject jObj = null;
        if (response == null) {
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.e("ttt", response);
        try {
            jObj = new JSONObject(response);
            location = jObj.getString("location");
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }

        if (location.equals("")) {
            Toast.makeText(getApplicationContext(), "ไม่มีเครื่องจักรนี้ในระบบ", Toast.LENGTH_SHORT).show();
        } else {
            // message was just restored from the task's own code, so item and ar stay paired index
            // by index.
            item.add(message);
            Machine machine = new Machine();
            machine.setNameTh(location);
            ar.add(machine);
            if (ar != null) {
                // The adapter is rebuilt over the whole list on every accepted scan, and the row
                // click listener is set again; a tap calls setCheckBox with the row position.
                customAdapter = new CustomAdapter(getApplicationContext(), ar);
                sp.setAdapter(customAdapter);
                customAdapter.notifyDataSetChanged();

                sp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v,
                                            int position, long id) {
                        customAdapter.setCheckBox(position);
                    }
                });
            }
        }
    }

    /**
     * Back is swallowed, so the screen can be left only through the main or close-check buttons.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }

    private class getMachine extends AsyncTask<String, Void, String> {
        /**
         * Captured when the task is constructed on the UI thread, before executeOnExecutor runs.
         */
        private final String scanned = message;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The code is sent as the mc_code query parameter; the form body carries only an
                // empty username field.
                String URL = programpath + "get_mc.php?mc_code=" + scanned;
                Log.e("mmm", URL);
                OkHttpClient client = new OkHttpClient();

                RequestBody body = new FormBody.Builder()
                        .add("username", "")
                        .build();

                Request request = new Request.Builder()
                        .url(URL)
                        .post(body)
                        .build();

                Response response = null;
                response = client.newCall(request).execute();
                // The body is read whatever the HTTP status, so an error page reaches CheckMachine
                // and usually fails JSON parsing there.
                return response.body().string();
            } catch (Exception e) {
                // Any network or I/O failure yields null, which reaches CheckMachine.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            message = scanned;
            CheckMachine(result);
        }
    }
}
