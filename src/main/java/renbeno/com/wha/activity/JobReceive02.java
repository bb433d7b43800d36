/*
 * Shows one work order passed in through the intent extras and lets the signed-in staff member
 * start and stop timed work on it against a server whose base path comes from shared preferences.
 * Every server call is an AsyncTask whose onPostExecute runs on the UI thread and writes the
 * shared string fields success, timestatus and closestatus. TimeListShow reads the time records
 * and sets the button state, and each start or stop task finishes by running it again. When
 * timestatus is "1", the time button fetches wait causes and starts work with or without one;
 * otherwise it opens a dialog prefilled by getFixdetail and sends the typed repair text through
 * TimeEnd. Close-job opens JobReceive03 only after a list load has moved both flags away from "0",
 * and cancel hands the order to JobCancel.
 */
package renbeno.com.wha.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.OkShowDepartmentAdapter;
import renbeno.com.wha.adapter.TimeShowListAdapter;
import renbeno.com.wha.adapter.WoStateListAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class JobReceive02 extends AppCompatActivity {
    /**
     * Name of the private SharedPreferences file that onCreate reads for programpath and
     * StaffCODE, and for programpath2 when the order has a picture.
     */
    public static final String mypreference = "ip_address";
    /**
     * State shared by the tasks' onPostExecute methods. timestatus and closestatus start at "0",
     * so until the first TimeListShow returns, close-job only shows the warning toast and the time
     * button takes the stop path. success stays null until a task sets it.
     */
    String  wono, programpath,StaffCODE, symptom_code, symptom_name, cause_code="", cause_name, symptom_detail, issuedate, requestor, machine_name, machine_code, department_code, btn_starttime, success, waitcause, timestatus = "0", closestatus="0", fixdetail;
    private TextView equipTextView , requestorTextView;
    TextView txtdepartmentname, txtissuedate, txtsymptomname, txtmachinename, txtwono, txtsymptomdetail, txt_headworktime, txt_cost, txtsolution;
    Button btnclosejob, btnorderfix, btnstarttime, btnstoptime, btncancel, btn_timeend, btn_timeadd, btn_next;
    ListView listView;
    ListView waitCauseListView;
    TimeShowListAdapter mAdapter;
    WoStateListAdapter waitCauseAdapter;
    OkShowDepartmentAdapter zAdapter;
    SharedPreferences sharedpreferences;
    /**
     * Repair-detail dialog from the latest stop press. It is rebuilt on each press, and its
     * EditText is kept in fixdetailEditText so getFixdetail can fill it later.
     */
    Dialog dialog;
    EditText fixdetailEditText;
    /**
     * Repair text last returned by get_wo_cause.php; it is only used to prefill the dialog.
     */
    String savedFixdetail;
    private String equip_nameth;
    private ImageView woImageView;
    private String picfi_loca, programpath2;
    private TextView emptyTextView;
    private TextView descriptionTextView;
    /**
     * mListView is found by the same id as listView, so TimeListShow sets the list's visibility
     * through one reference and its adapter through the other, both on the same view.
     */
    private ListView mListView,zListView;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_receive_new02);

        Log.e("#### PrintPageName ####", "JobReceive02");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
        // Each request appends a script name directly to programpath. With the empty default the
        // URL is invalid, OkHttp throws, the task returns null and a connection toast appears.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath", "");
        // Sent as the username on start and stop requests.
        StaffCODE = sharedpreferences.getString("StaffCODE", "");

        wono = getIntent().getStringExtra("wono");
        department_code = getIntent().getStringExtra("department_code");
        machine_code = getIntent().getStringExtra("machine_code");
        machine_name = getIntent().getStringExtra("machine_name");
        symptom_code = getIntent().getStringExtra("symptom_code");
        symptom_name = getIntent().getStringExtra("symptom_name");
        symptom_detail = getIntent().getStringExtra("symptom_detail");
        equip_nameth = getIntent().getStringExtra("equip_nameth");
        issuedate = getIntent().getStringExtra("issuedate");
        requestor = getIntent().getStringExtra("requestor");
        picfi_loca = getIntent().getStringExtra("picfi_loca");


        emptyTextView = (TextView) findViewById(R.id.emptyTextView);
        woImageView = (ImageView) findViewById(R.id.woImageView);
        mListView = (ListView) findViewById(R.id.listView);
        txtdepartmentname = (TextView) findViewById(R.id.txt_departmentname);
        txtissuedate = (TextView) findViewById(R.id.txt_issuedate);
        txtsymptomname = (TextView) findViewById(R.id.txt_symptomname);
        equipTextView = (TextView) findViewById(R.id.equipTextView);
        equipTextView.setText(equip_nameth);
        txtmachinename = (TextView) findViewById(R.id.txt_machinename);
        txtwono = (TextView) findViewById(R.id.txt_wono);
        btnclosejob = (Button) findViewById(R.id.btn_closejob);
        btnstoptime = (Button) findViewById(R.id.btn_stoptime);
        btnstarttime = (Button) findViewById(R.id.btn_starttime);
        listView = (ListView) findViewById(R.id.listView);
        btnorderfix = (Button) findViewById(R.id.btn_orderfix);
        btncancel = (Button) findViewById(R.id.btn_cancel);
        txtsymptomdetail = (TextView) findViewById(R.id.txt_symptomdetail);

        txtwono.setText(wono);
        txtdepartmentname.setText(department_code);
        txtmachinename.setText(machine_name);
        txtsymptomname.setText(symptom_name);
        txtsymptomdetail.setText(symptom_detail);
        requestorTextView = (TextView) findViewById(R.id.requestorTextView);
        requestorTextView.setText(requestor);
        txtissuedate.setText(issuedate);
        // An empty symptom detail hides both the text and its label instead of leaving a blank
        // row.
        if(symptom_detail.equals("")){
            txtsymptomdetail.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
        }
        btnstarttime.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // "1" is the blue start state set by TimeListShow: it starts work by first
                // checking the wait-cause list. Any other value takes the stop path through the
                // repair-detail dialog.
                if (timestatus.equals("1")) {

                    new TimeWaitListShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {

    		        // The dialog and fixdetailEditText are assigned before getFixdetail starts,
    		        // because that task's onPostExecute writes into fixdetailEditText.
    		        dialog = new Dialog(JobReceive02.this);
    		        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    		        dialog.setContentView(R.layout.dialog_fixdetail);
    		        dialog.setCancelable(true);
    		        Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
    		        fixdetailEditText = (EditText) dialog.findViewById(R.id.fixdetailEditText);

                    // The dialog is shown at once, and the saved text is inserted whenever this
                    // request returns.
                    new getFixdetail().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		        btn_cancel.setOnClickListener(new View.OnClickListener() {
    		            @Override
    		            public void onClick(View v) {
    		                // The text is read before dismissing and kept in fixdetail, which
    		                // TimeEnd reads in both onPreExecute and doInBackground. This
    		                // btn_cancel button is what submits the stop; closing the cancelable
    		                // dialog any other way sends nothing.
    		                fixdetail = fixdetailEditText.getText().toString();
    		                dialog.dismiss();
                            new TimeEnd().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    		            }
    		        });
    		        dialog.show();

                }
            }
        });

        btncancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // JobCancel receives the same order fields this screen was opened with, except
                // equip_nameth and picfi_loca. This activity stays on the back stack.
                Intent myIntent = new Intent(getApplicationContext(), JobCancel.class);
                myIntent.putExtra("wono", wono);
                myIntent.putExtra("department_code", department_code);
                myIntent.putExtra("machine_code", machine_code);
                myIntent.putExtra("machine_name", machine_name);
                myIntent.putExtra("symptom_code", symptom_code);
                myIntent.putExtra("symptom_name", symptom_name);
                myIntent.putExtra("symptom_detail", symptom_detail);
                myIntent.putExtra("issuedate", issuedate);
                myIntent.putExtra("requestor", requestor);
                startActivity(myIntent);
            }
        });


        btnclosejob.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Closing needs a loaded time list (closestatus "1") and a timestatus other than
                // "0". For example, after a stop whose reload returns records with timestatus "1",
                // both checks pass and JobReceive03 opens with the base path and the order number.
                if (closestatus.equals("0") || timestatus.equals("0")) {
                    Toast.makeText(getApplicationContext(), "กรุณาบันทึกเวลาการทำงานให้ถูกต้อง", Toast.LENGTH_SHORT).show();
                } else {
                    Intent myIntent = new Intent(JobReceive02.this, JobReceive03.class);
                    myIntent.putExtra("programpath", programpath);
                    myIntent.putExtra("wono", wono);
                    startActivity(myIntent);
                }
            }
        });
        // The first load sets the button state and both flags. Presses made before it returns use
        // the starting "0" values.
        new TimeListShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


        // The request picture is optional; with no file name the ImageView keeps its layout
        // visibility. The URL uses programpath2, a separate preference from programpath. For
        // example, file "a.jpg" loads programpath2 + "fileupload/workOrder/uploadReqst/a.jpg".
        if(picfi_loca !=null && !picfi_loca.equals("")){
            woImageView.setVisibility(View.VISIBLE);
            programpath2 = sharedpreferences.getString("programpath2", "");
            String mainImageUrl = programpath2 + "fileupload/workOrder/uploadReqst/" + picfi_loca;
            Glide.with(this).load(mainImageUrl).into(woImageView);
        }

    }

    /**
     * Fetches the repair text already saved for this order and puts it into the open dialog's
     * EditText.
     */
    private class getFixdetail extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                // The POST body is empty; the order number travels in the query string.
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "get_wo_cause.php?wono=" + wono)
                        .post(formBody)
                        .build();
                // The HTTP status is not checked here. An error body goes straight to the JSON
                // parse, and if it does not parse, the field stays empty.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPreExecute() {

        }

        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(result);
                savedFixdetail = jObject.getString("fixdetail");

                // Non-empty saved text gets a trailing newline so new typing starts on a fresh
                // line. For example, "Replaced belt" is shown as "Replaced belt\n". TimeEnd strips
                // trailing newlines and spaces, so an unchanged note is sent without that newline.
                if (!savedFixdetail.equals(""))
                    fixdetailEditText.setText(savedFixdetail + "\n");

                // Moves the cursor to the end: for "Replaced belt\n", pos is 14.
                int pos =fixdetailEditText.getText().length();
                fixdetailEditText.setSelection(pos);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_IMPLICIT asks for the soft keyboard so the user can type straight away.
                imm.showSoftInput(fixdetailEditText, InputMethodManager.SHOW_IMPLICIT);

            } catch (JSONException e) {
            }
        }
    }

    /**
     * Sends the stop request with the repair text in the form body, then reloads the time list.
     */
    private class TimeEnd extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            Log.e("FIXfixdetail", fixdetail);
            // The non-cancelable spinner blocks further presses until the response arrives;
            // onPostExecute dismisses it first on every path.
            mProgressDialog = new ProgressDialog(JobReceive02.this);
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                String url_select = programpath + "time_endupdate.php";
                OkHttpClient client = new OkHttpClient();
                // Strips trailing newlines and spaces one character at a time. For example,
                // "Replaced belt\n \n" becomes "Replaced belt", and text made only of spaces and
                // newlines becomes "". Leading and inner whitespace are kept, and the length check
                // stops substring from running on an empty string.
                while (fixdetail.length() > 0 && (fixdetail.substring(fixdetail.length()-1).equals("\n") || fixdetail.substring(fixdetail.length()-1).equals(" "))) {
                    fixdetail = fixdetail.substring(0, fixdetail.length() - 1);
                }
                // Unlike the other requests, the parameters go in a form body, which FormBody
                // encodes.
                RequestBody formBody = new FormBody.Builder()
                        .add("wono", wono)
                        .add("username", StaffCODE)
                        .add("fixdetail", fixdetail)
                        .build();
                Request request = new Request.Builder()
                        .url(url_select)
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                // A non-2xx status becomes null, so onPostExecute shows the connection toast and
                // does not reload.
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            // A failed stop request shows the failure and reloads nothing.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                if (result != null) {
                    JSONObject jObject = new JSONObject(result);
                    success = jObject.getString("success");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // success is a shared field. If the stop request returned bad JSON, this check sees
            // the value left by the previous task. Either way the list is reloaded so the buttons
            // reflect the server state.
            if (success.equals("0")) {
                // When success is "0", a notice is shown before the reload.
                Toast.makeText(getApplicationContext(), "ไม่มีงานที่เริ่มทำ", Toast.LENGTH_SHORT).show();
            }
            new TimeListShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Loads the order's time records, sets timestatus, closestatus and success, and updates the
     * time button, the close button and the list.
     */
    private class TimeListShow extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "time_showlist.php?wono=" + wono)
                        .post(formBody)
                        .build();

                // A non-2xx status or a network error returns null.
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPreExecute() {
        }

        protected void onPostExecute(String result) {
            // A failed load leaves the buttons and flags as they were.
            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(result);
                // If the body does not parse, both fields keep their earlier values and the code
                // below uses them. If only "timestatus" is missing, success is still updated.
                success = jObject.getString("success");
                timestatus = jObject.getString("timestatus");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only "0" and "1" change the buttons; any other value leaves them as they were.
            if (timestatus.equals("0")) {
                btnstarttime.setText("กดเพื่อหยุดงาน");
                btnstarttime.setBackgroundResource(R.color.colorRed);
                btnclosejob.setVisibility(View.INVISIBLE);
            }
            if (timestatus.equals("1")) {
                btnstarttime.setText("กดเพื่อเริ่มงาน");
                btnstarttime.setBackgroundResource(R.color.colorBlue);
                btnclosejob.setVisibility(View.VISIBLE);
            }

            // display
            if (success.equals("1")) {
                listView.setVisibility(View.VISIBLE);
                emptyTextView.setVisibility(View.GONE);

                // The same response text is parsed a second time, this time with Gson into Blog,
                // to get the records for the adapter.
                final List<Post> posts = new Gson().fromJson(result, Blog.class).getPosts();
                mAdapter = new TimeShowListAdapter(JobReceive02.this, posts);
                mListView.setAdapter(mAdapter);
                // Tapping a time record does nothing.
                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                    }
                });
                // Records exist, so close-job is allowed as long as timestatus is not "0".
                closestatus = "1";
            } else {
                // With no records, closing is blocked and timestatus is forced to "1". The next
                // time press then takes the start path, although the button label was already set
                // from the server value above.
                closestatus = "0";
                timestatus = "1";
            }

        }
    }

    /**
     * Starts a plain work record without a wait cause. The order number and username go in the
     * query string.
     */
    private class TimeInsert extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            try {
                String datatosend = programpath + "time_insert.php?wono=" + wono + "&username=" + StaffCODE;
                Log.e("qww", datatosend);
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()

                        .build();
                Request request = new Request.Builder()
                        .url(datatosend)
                        .post(formBody)
                        .build();
                // The HTTP status is not checked, so an error body is parsed like a normal reply.
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPreExecute() {

        }

        protected void onPostExecute(String result) {

            if (result == null) {
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jObject = new JSONObject(result);
                success = jObject.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When success is "1", a warning toast is shown.
            if (success.equals("1"))
                Toast.makeText(getApplicationContext(), "ต้องทำการบันทึกเวลาหยุดทำงานก่อน", Toast.LENGTH_SHORT).show();
            // Both branches reload the time list, so the outcome only decides whether the toast
            // appears, and the button follows the server as after a start with a wait cause.
            if (success.equals("5")) {
                new TimeListShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new TimeListShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Fetches the wait-cause list. If causes are returned, the user picks one; otherwise work
     * starts directly through TimeInsert.
     */
    private class TimeWaitListShow extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;

        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(JobReceive02.this);
            mProgressDialog.setMessage("โปรดรอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        protected String doInBackground(String... params) {
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "wo_state_list.php")
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String result) {
            // A failed request starts nothing.
            if (result == null) {
                mProgressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            Log.e("jsonprint", result);
            // The spinner is dismissed before parsing so the chooser dialog can appear.
            mProgressDialog.dismiss();

            try {
                JSONObject jObject = new JSONObject(result);
                success = jObject.getString("success");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // If the body does not parse, success keeps whatever the previous task left in it, and
            // that value picks the branch.
            if (success.equals("1")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JobReceive02.this);
                LayoutInflater inflater = JobReceive02.this.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_timehavewait, null);
                Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);

                Gson gson = new Gson();
                Blog blog = gson.fromJson(result, Blog.class);
                final List<Post> posts = blog.getPosts();

                waitCauseAdapter = new WoStateListAdapter(JobReceive02.this, posts);
                waitCauseListView = (ListView) dialogView.findViewById(R.id.listview);
                waitCauseListView.setAdapter(waitCauseAdapter);

                builder.setView(dialogView);
                final AlertDialog dialog = builder.create();
                dialog.show();
                // The chooser cannot be dismissed with back. It closes only by picking a cause or
                // pressing its button.
                dialog.setCancelable(false);

                waitCauseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped row's code is stored in waitcause before the task starts,
                        // because the task reads that field in the background. For example,
                        // tapping position 2 sends posts.get(2).getCode().
                        waitcause = posts.get(position).getCode();
                        new TimeInsertTypeTimeWait().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        dialog.dismiss();
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the chooser without starting any work.
                        dialog.dismiss();
                    }
                });

            } else {
                // The server returned no causes, so a plain start record is made.
                new TimeInsert().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    /**
     * Starts work with the chosen wait cause. The order number, waitcause and username go in the
     * query string.
     */
    private class TimeInsertTypeTimeWait extends AsyncTask<String, Void, String> {
        protected String doInBackground(String... params) {
            try {
                String datatosend = programpath + "time_inserttypewait.php?wono=" + wono + "&waitcause=" + waitcause + "&username=" + StaffCODE;
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(datatosend)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        protected void onPreExecute() {

        }

        protected void onPostExecute(String result) {
            // The reply is ignored, and the list is reloaded even when the request failed;
            // TimeListShow then shows its own toast if its load also fails.
            new TimeListShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }


}
