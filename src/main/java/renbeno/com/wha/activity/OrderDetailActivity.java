/*
 * Shows one work order received through intent extras and lets the user assign it by choosing an
 * equipment item, a responsible person, a work type, a need-by date and time, a machine-stop flag
 * and inventory items picked on another screen. These choices are kept in activity fields such as
 * equipmentCode, orderHrUserid, wo_type, stop, mYear to mMinute and postArrayList. The list
 * dialogs, pickers and result callback write those fields, and the order button reads them. Each
 * server call is an AsyncTask subclass that posts a form with OkHttp to a PHP path under the
 * stored programpath, then parses the JSON reply with org.json and Gson on the main thread.
 * onCreate must run getIntentData before setView and the click wiring, because those read the
 * fields it fills. Pressing order starts the update and one requisition post per inventory item; a
 * successful update then fires a notification call and restarts Main on a cleared task.
 */
package renbeno.com.wha.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.EquipmentAdapter;
import renbeno.com.wha.adapter.InvAdapter;
import renbeno.com.wha.adapter.OrderHrAdapter;
import renbeno.com.wha.model.Equipment;
import renbeno.com.wha.model.OrderHr;
import renbeno.com.wha.model.Post;
import renbeno.com.wha.service.RecyclerItemClickListener;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * Work order values taken from intent extras, plus the selections made on this screen. stop
     * starts as "1" but is always overwritten from the checkbox when ordering, while wo_type keeps
     * "BM" unless the user picks a type in the work type dialog. equipmentCode and orderHrUserid
     * stay null until chosen, and the order button refuses to proceed while either is missing.
     */
    private String department_code, machine_code, symptom_code, wo_symptom,
            responsibled, requestor, issuedate, etc, wono, machine_name,
            symptom_name, department_name, userId, chk_mcstop,
            equipmentCode, equipmentNameth, equipmentNamen, orderHrUserid, stop = "1"
            ,wo_type = "BM",picfi_loca;
    /**
     * One spinner dialog shared by every task: the list loaders and updateWoOrder show it before
     * their request and dismiss it in onPostExecute.
     */
    private ProgressDialog mProgressDialog;
    private TextView dateTextView, machineTextView, titleTextView,
            symptomTextView, departmentTextView, equipTextView, orderHrTextView
            , requestorTextView, etcTextView, etcTitleTextView;

    /**
     * Base URLs read from shared preferences; programpath prefixes every PHP endpoint and
     * programpath2 prefixes the uploaded request photo path.
     */
    private String programpath, programpath2;
    /**
     * Backing list of adapterEquipment, used by both the equipment dialog and the work type
     * dialog; each clears and refills it, so whichever dialog loaded last decides its contents.
     */
    private ArrayList<Equipment> arrayListEquipment;
    /**
     * Inventory items returned by OrderDetailInvActivity; it stays null until that screen returns
     * a result.
     */
    private ArrayList<Post> postArrayList;
    /**
     * Name of the SharedPreferences file that holds userId, programpath and programpath2.
     */
    public static final String mypreference = "ip_address";
    private SharedPreferences sharedpreferences;
    private Button cancelButton, orderButton;
    private EquipmentAdapter adapterEquipment;
    private RecyclerView postRecyclerView;
    private InvAdapter invAdapter;
    private CheckBox stopCheckBox;
    private TextView invTextView,begin_symtomTextView,dateTimeTextView,timeTextView,typeTextView;

    private ImageView woImageView;

    /**
     * Need-by date and time sent with the order; mMonth is zero-based as in Calendar, so one is
     * added wherever it is shown or sent.
     */
    private int mYear, mMonth, mDay,mHour, mMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        dateTimeTextView = (TextView) findViewById(R.id.dateTimeTextView);
        timeTextView = (TextView) findViewById(R.id.timeTextView);
        // Seeds both labels and pickers with the current moment. With MONTH index 2, day 5 and
        // time 9:07 the labels read 5-3-year and 9:7, since no field is zero padded.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMinute = c.get(Calendar.MINUTE);
        dateTimeTextView.setText(mDay + "-" + (mMonth + 1) + "-" + mYear);
        timeTextView.setText(mHour + ":" + mMinute);

        dateTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on the last chosen date because the listener writes the choice
                // back into mYear, mMonth and mDay.
                DatePickerDialog datePickerDialog = new DatePickerDialog(OrderDetailActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                  int dayOfMonth) {
                                dateTimeTextView.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                                mYear = year;
                                mMonth = monthOfYear;
                                mDay = dayOfMonth;

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();
                // AlertDialog buttons exist only after show() has built the dialog, so the colours
                // are set after showing.
                datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            }
        });


        timeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentTime = Calendar.getInstance();

                TimePickerDialog mTimePicker;
                // The false argument selects a 12-hour display; onTimeSet still delivers the hour
                // as 0 to 23, and it is stored unchanged in mHour.
                mTimePicker = new TimePickerDialog(OrderDetailActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        timeTextView.setText( selectedHour + ":" + selectedMinute);
                        mHour = selectedHour;
                        mMinute = selectedMinute;
                    }
                }, mHour, mMinute, false);
                mTimePicker.show();
                mTimePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
                mTimePicker.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);


            }
        });


        stopCheckBox = (CheckBox)findViewById(R.id.stopCheckBox);
        typeTextView = (TextView) findViewById(R.id.typeTextView);
        typeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the work types from the server; the dialog it opens sets wo_type.
                new showWoType().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);            }
        });

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // The back arrow just finishes this screen without sending anything.
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // userId is later sent as the approving user in wo_order.php; both reads fall back to an
        // empty string when the key is absent.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        userId = sharedpreferences.getString("userId","");
        programpath = sharedpreferences.getString("programpath", "");


        arrayListEquipment = new ArrayList<Equipment>();
        // Created once here and shared by the showWoType and showEquip dialogs, which both fill
        // arrayListEquipment.
        adapterEquipment = new EquipmentAdapter(OrderDetailActivity.this,arrayListEquipment);

        mProgressDialog = new ProgressDialog(this);

        // Must run before the chk_mcstop check and setView, both of which read the fields it
        // fills.
        getIntentData();
        // The checkbox starts checked only when the extra is exactly "1"; the user may change it,
        // and the order button reads its state at click time.
        if(chk_mcstop.equals("1")){
            stopCheckBox.setChecked(true);
        }else{
            stopCheckBox.setChecked(false);
        }
        setView();
        setOnClickCancelButton();
        setOnClickEquipTextView();
        setOnClickOrderHrTextView();
        setOnClickOrderButton();
        setOnClickInvTextView();
        // The request photo is shown only when the extra names a file. Its URL is programpath2,
        // then the upload folder, then the file name, loaded by Glide into woImageView, which
        // setView has already looked up.
        if(picfi_loca != null && !picfi_loca.equals("")){
            woImageView.setVisibility(View.VISIBLE);
            programpath2 = sharedpreferences.getString("programpath2","");
            String img = programpath2+"fileupload/workOrder/uploadReqst/"+picfi_loca;
            Glide.with(this).load(img).into(woImageView);
        }

    }

    /**
     * Opens the inventory picker with the current selection; request code 0 matches the check in
     * onActivityResult.
     */
    private void setOnClickInvTextView() {
        invTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderDetailActivity.this,OrderDetailInvActivity.class);
                intent.putParcelableArrayListExtra("postArrayList",postArrayList);
                startActivityForResult(intent,0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 0 with result code 1 is handled; any other result, such as backing out,
        // leaves postArrayList and the shown list unchanged.
        if(requestCode== 0 && resultCode==1){
            // Replaces the whole selection with the returned list and builds a new InvAdapter and
            // layout manager each time rather than updating the old adapter.
            postArrayList = data.getParcelableArrayListExtra("postArrayList");
            for(Post p:postArrayList){
                Log.e("detail",p.getCode());
            }
            invAdapter = new InvAdapter(OrderDetailActivity.this,postArrayList);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(OrderDetailActivity.this);
            postRecyclerView.setLayoutManager(mLayoutManager);
            postRecyclerView.setItemAnimator(new DefaultItemAnimator());
            postRecyclerView.setAdapter(invAdapter);

        }
    }

    /**
     * Looks up the views used elsewhere and fills the header labels from the intent fields, so
     * getIntentData must already have run.
     */
    private void setView() {
        woImageView = (ImageView)findViewById(R.id.woImageView);
        postRecyclerView = (RecyclerView)findViewById(R.id.postRecyclerView);
        invTextView = (TextView)findViewById(R.id.amountTextView);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        dateTextView = (TextView) findViewById(R.id.dateTextView);
        departmentTextView = (TextView) findViewById(R.id.departmentTextView);
        machineTextView = (TextView) findViewById(R.id.machineTextView);
        symptomTextView = (TextView) findViewById(R.id.symptomTextView);
        cancelButton = (Button) findViewById(R.id.cancelButton);
        equipTextView = (TextView) findViewById(R.id.equipTextView);
        orderHrTextView = (TextView) findViewById(R.id.orderHrTextView);
        orderButton = (Button) findViewById(R.id.orderButton);
        requestorTextView = (TextView) findViewById(R.id.requestorTextView);
        etcTextView = (TextView) findViewById(R.id.etcTextView);
        etcTitleTextView = (TextView) findViewById(R.id.etcTitleTextView);


        titleTextView.setText(wono);
        dateTextView.setText(issuedate);
        departmentTextView.setText(department_name);
        machineTextView.setText(machine_name);
        symptomTextView.setText(symptom_name);
        requestorTextView.setText(requestor);
        // When the remark is empty, both the remark and its title are hidden, and the rest of the
        // layout closes the gap.
        if(!etc.equals("")){
            etcTextView.setText(etc);
        }else{
            etcTextView.setVisibility(View.GONE);
            etcTitleTextView.setVisibility(View.GONE);
        }

    }

    private void setOnClickOrderButton() {
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order needs both a responsible person and an equipment item; wo_type, the
                // date and the stop flag always have values, so they are not checked.
                if(orderHrUserid==null||equipmentCode==null||orderHrUserid.equals("")){
                    Toast.makeText(getApplicationContext(), "กรุณาเลือกอุปกรณ์และผู้รับผิดชอบ",
                            Toast.LENGTH_SHORT).show();
                }else{
                    // stop is sent as "1" or "0" from the checkbox state at the moment of the
                    // click.
                    if(stopCheckBox.isChecked()){
                        stop="1";
                    }else{
                        stop="0";
                    }
                    // The update runs on the thread pool, while each requisition uses execute(),
                    // which runs them one after another on AsyncTask's serial executor. The two
                    // groups are started together and the requisitions do not wait for the
                    // update's result.
                    new updateWoOrder().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                    // Posts one requisition per chosen item with its code and amount; an empty
                    // list posts nothing.
                    if(postArrayList != null && postArrayList.size() >=0 ){
                        for(Post p:postArrayList){
                            new insertWoInvRequisition(wono,p.getCode(),p.getAmt()).execute();
                        }

                    }

                }
            }
        });
    }

    private void setOnClickEquipTextView() {
        equipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new showEquip().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        });
    }

    private void setOnClickOrderHrTextView() {
        orderHrTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Loads the people who can take the order; the dialog it opens sets orderHrUserid.
                new showOrderHr().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);



            }
        });
    }

    private void setOnClickCancelButton() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the work order details to JobCancel; symptom_detail gets the same value as
                // symptom_name.
                Intent intent = new Intent(getApplicationContext(),
                        JobCancel.class);
                intent.putExtra("wono", wono);
                intent.putExtra("department_code", department_code);
                intent.putExtra("machine_code", machine_code);
                intent.putExtra("machine_name", machine_name);
                intent.putExtra("symptom_code", symptom_code);
                intent.putExtra("symptom_name", symptom_name);
                intent.putExtra("symptom_detail", symptom_name);
                intent.putExtra("issuedate", issuedate);
                intent.putExtra("department_name",department_name);
                startActivity(intent);


            }
        });
    }

    /**
     * Reads every field as a string extra; any extra that is absent leaves its field null.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        chk_mcstop = intent.getStringExtra("chk_mcstop");
        department_code = intent.getStringExtra("department_code");
        machine_code = intent.getStringExtra("machine_code");
        symptom_code = intent.getStringExtra("symptom_code");
        wo_symptom = intent.getStringExtra("wo_symptom");
        responsibled = intent.getStringExtra("responsibled");
        requestor = intent.getStringExtra("requestor");
        issuedate = intent.getStringExtra("issuedate");
        etc = intent.getStringExtra("etc");
        wono = intent.getStringExtra("wono");
        machine_name = intent.getStringExtra("machince_name");
        symptom_name = intent.getStringExtra("symptom_name");
        department_name = intent.getStringExtra("department_name");
        picfi_loca = intent.getStringExtra("picfi_loca");
    }

    /**
     * Fetches the people who can be made responsible and shows them in a list dialog; tapping one
     * sets orderHrUserid and the label.
     */
    private class showOrderHr extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                OkHttpClient client = new OkHttpClient();

                // The form body is empty; wono is sent in the query string instead.
                RequestBody formBody = new FormBody.Builder()
                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "get_order_hr.php?wono="+wono)
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                // Returns the body text whatever the HTTP status; only an exception produces null.
                return response.body().string();

            } catch (Exception e) {
                // Any network failure gives null, which onPostExecute reports as a failed
                // connection.
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(OrderDetailActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reuses the equipment dialog layout and switches it to its person form further down.
            final Dialog dialog = new Dialog(OrderDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_equipment);
            dialog.setCancelable(true);

            TextView txtHead = (TextView) dialog.findViewById(R.id.txt_head);
            TextView txtAmount = (TextView) dialog.findViewById(R.id.amountTextView);
            TextView txtTitleOrderHr = (TextView) dialog.findViewById(R.id.titleOrderHrTextView);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewDialog);

            // Shows the amount column and its title and hides the generic heading, turning the
            // shared layout into the person list.
            txtTitleOrderHr.setVisibility(View.VISIBLE);
            txtAmount.setVisibility(View.VISIBLE);
            txtHead.setVisibility(View.INVISIBLE);

            final ArrayList<OrderHr> arrayListOrderHr = new ArrayList<OrderHr>();
            final OrderHrAdapter adapter = new OrderHrAdapter(getApplicationContext(),arrayListOrderHr);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);

            try {
                Log.e("JSON",result);
                // Expects an object holding a "data" array. Each element is mapped to OrderHr by
                // Gson and copied field by field into a new OrderHr. A reply without a usable
                // "data" array throws JSONException, which is caught with no message, so the
                // dialog opens with an empty list.
                JSONObject jsonRootObject = new JSONObject(result);
                JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                if (jsonArray != null) {
                    Gson gson = new Gson();
                    arrayListOrderHr.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        OrderHr orderHr = gson.fromJson(jsonArray.get(i).toString(), OrderHr.class);
                        arrayListOrderHr.add(new OrderHr(orderHr.getHr_group(),orderHr.getUserid(),orderHr.getNameth(),orderHr.getNameen(),
                                orderHr.getHr_title(),orderHr.getAmount_work()));
                    }

                    adapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
            }

            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getApplicationContext(),
                            recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {

                            // The tapped row's userid becomes the responsible person for the
                            // order, and its getNameth value is shown on the label and later in
                            // the success toast.
                            orderHrTextView.setText(arrayListOrderHr.get(position).getNameth());
                            orderHrUserid = arrayListOrderHr.get(position).getUserid();
                            dialog.dismiss();

                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );
            dialog.show();
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Loads the work types for this machine and work order; picking one sets wo_type and the type
     * label.
     */
    private class showWoType extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("machine_code", machine_code)
                        .add("wono", wono)

                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "get_wo_type.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(OrderDetailActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            final Dialog dialog = new Dialog(OrderDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_equipment);
            dialog.setCancelable(true);
            TextView txtHead = (TextView) dialog.findViewById(R.id.txt_head);
            // Only this dialog sets a heading; the equipment dialog keeps the layout's default
            // text.
            txtHead.setText("เลือกประเภทงาน");
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewDialog);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Reuses the equipment adapter and list, so work type rows are parsed as Equipment:
            // code becomes wo_type and getNameth is the label.
            recyclerView.setAdapter(adapterEquipment);
            recyclerView.setHasFixedSize(true);

            try {
                JSONObject jsonRootObject = new JSONObject(result);
                JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                if (jsonArray != null) {
                    Gson gson = new Gson();
                    // Clearing the shared list also changes what the equipment dialog shows until
                    // it reloads.
                    arrayListEquipment.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Equipment equipment = gson.fromJson(jsonArray.get(i).toString(), Equipment.class);
                        arrayListEquipment.add(new Equipment(equipment.getCode(), equipment.getNameth(), equipment.getNameen()));

                    }

                    adapterEquipment.notifyDataSetChanged();
                }

            } catch (JSONException e) {
            }

            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getApplicationContext(),
                            recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // Replaces the default "BM" with the picked code; it is sent as
                            // wo_type when ordering.
                            wo_type = arrayListEquipment.get(position).getCode();
                            typeTextView.setText(arrayListEquipment.get(position).getNameth());
                            dialog.dismiss();
                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );

            dialog.show();
            dialog.setCancelable(true);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Loads the equipment for this machine and work order; picking one sets equipmentCode and the
     * stored names.
     */
    private class showEquip extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... args) {
            try {
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("machine_code", machine_code)
                        .add("wono", wono)

                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "get_equipment.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(OrderDetailActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            final Dialog dialog = new Dialog(OrderDetailActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_equipment);
            dialog.setCancelable(true);
            Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
            RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerViewDialog);

            RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapterEquipment);
            recyclerView.setHasFixedSize(true);

            try {
                Log.e("JSON",result);
                JSONObject jsonRootObject = new JSONObject(result);
                JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                if (jsonArray != null) {
                    Gson gson = new Gson();
                    // Same parsing as the work type dialog: the shared list is cleared, then each
                    // element of "data" is copied into a new Equipment.
                    arrayListEquipment.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Equipment equipment = gson.fromJson(jsonArray.get(i).toString(), Equipment.class);
                        arrayListEquipment.add(new Equipment(equipment.getCode(), equipment.getNameth(), equipment.getNameen()));

                    }

                    adapterEquipment.notifyDataSetChanged();
                }

            } catch (JSONException e) {
            }

            recyclerView.addOnItemTouchListener(
                    new RecyclerItemClickListener(getApplicationContext(),
                            recyclerView, new RecyclerItemClickListener.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {

                            // The code is what the order sends as eq_code; the two names are kept
                            // only for display.
                            equipmentCode = arrayListEquipment.get(position).getCode();
                            equipmentNameth = arrayListEquipment.get(position).getNameth();
                            equipmentNamen = arrayListEquipment.get(position).getNameen();

                            equipTextView.setText(equipmentNameth);
                            dialog.dismiss();


                        }

                        @Override
                        public void onLongItemClick(View view, int position) {

                        }
                    })
            );

            dialog.show();
            dialog.setCancelable(true);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Submits the assignment to wo_order.php. On success it notifies the assignee and returns to
     * Main; otherwise it shows an alert that also leads back to Main.
     */
    private class updateWoOrder extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // Builds the need-by value from the picker fields. Month index 2, day 5, 14:30
                // gives year-3-5 14:30:00, with no zero padding.
                String needdate = mYear+"-"+(mMonth+1)+"-"+mDay+" "+mHour+":"+mMinute+":00";
                OkHttpClient client = new OkHttpClient();

                // responsibled and eq_code come from the selections the order button checked;
                // userId is sent as approve_workorder.
                RequestBody formBody = new FormBody.Builder()
                        .add("responsibled", orderHrUserid)
                        .add("eq_code",equipmentCode)
                        .add("approve_workorder", userId)
                        .add("wono", wono)
                        .add("stop",stop)
                        .add("wo_type",wo_type)
                        .add("needdate",needdate)
                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "wo_order.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            mProgressDialog.dismiss();
            if (result == null) {
                Toast.makeText(OrderDetailActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                JSONObject jsonRootObject = new JSONObject(result);

                // The reply's "success" value decides the outcome: "1" means the order was
                // accepted, and any other value is placed inside the alert's message text. If
                // "success" is missing, a JSONException is caught and nothing is shown.
                String checker = jsonRootObject.getString("success");

                if (checker.equals("1")){
                    Toast.makeText(OrderDetailActivity.this, "สั่งซ่อมเ "+wono+" ไปยัง "+orderHrTextView.getText().toString()+" เรียบร้อยแล้ว",
                            Toast.LENGTH_LONG).show();
                    // The notification is started on the thread pool and not awaited before Main
                    // is launched.
                    new sendNotification().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    Intent mainIntent = new Intent(getApplicationContext(),
                            Main.class);
                    // NEW_TASK together with CLEAR_TASK empties the current task, so this screen
                    // and those beneath it are removed and Main starts a fresh task.
                    mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(mainIntent);


                } else {

                    final Dialog dialog = new Dialog(OrderDetailActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dialog_alert);
                    // The alert cannot be dismissed by back or outside touches, so its button,
                    // which also restarts Main, is the only way out.
                    dialog.setCancelable(false);


                    Button cancel = (Button) dialog.findViewById(R.id.btn_cancel);
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                dialog.dismiss();
                            Intent mainIntent = new Intent(getApplicationContext(),
                                    Main.class);
                            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mainIntent);
                        }
                    });

                    TextView messageTextView = (TextView) dialog.findViewById(R.id.messageTextView);
                    messageTextView.setText("งานนี้ได้ถูกสั่งซ่อมไปยัง "+jsonRootObject.getString("success")+" แล้ว");

                    dialog.show();


                }

            } catch (JSONException e) {
            }

        }
    }

    /**
     * Asks the server to notify the assigned person about the new order. The reply is read and
     * discarded, and a caught IOException is ignored, so the user never sees the outcome.
     */
    private class sendNotification extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {

                String url = programpath + "mobile_notification_new_order.php";
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("userid", orderHrUserid)
                        .add("wono", wono)
                        .build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();

                // The body is read to complete the call; its contents are not used.
                response.body().string();


            } catch (IOException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(final String result) {

        }
    }

    /**
     * Posts one inventory item used by the work order. The work order number, item code and amount
     * are captured in the constructor, so each task keeps its own values even when several run in
     * a row.
     */
    private class insertWoInvRequisition extends AsyncTask<String, Void, String> {

        String wono,invcode,used_amt;
        public insertWoInvRequisition(String wono,String invcode,String used_amt){
            this.wono = wono;
            this.invcode = invcode;
            this.used_amt = used_amt;
        }

        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... args) {
            try {
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("wono", wono)
                        .add("invcode",invcode)
                        .add("used_amt", used_amt)
                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "insert_wo_inv_requisition.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            // Dismisses the shared progress dialog as each requisition finishes, whatever its
            // result.
            mProgressDialog.dismiss();


        }
    }
}
