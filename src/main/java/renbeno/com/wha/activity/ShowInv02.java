/*
 * Shows one inventory item's details and the stores and locations that hold it, for the code and
 * amount ShowInv passes as intent extras. onCreate reads two base paths from preferences and
 * starts two independent requests. InvDetailShow posts the code to invdetail.php and fills the
 * text views and image, while getInventoryDetail posts it to get_inv_by_code.php and fills the
 * location list. The first runs on the thread pool and the second on the serial executor, so they
 * finish in either order; each touches views only in onPostExecute on the main thread.
 */
package renbeno.com.wha.activity;

import android.content.Context;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.InventoryDetailAdapter;
import renbeno.com.wha.model.InventoryDetail;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowInv02 extends AppCompatActivity {

    /**
     * invcode and invamount come from the intent; the other four fields are filled from the
     * invdetail.php reply.
     */
    String invcode,invamount,invimg,invname,invmodel,invsize;
    /**
     * programpath prefixes the request URLs; programpath2 prefixes the image path from the reply.
     */
    private String programpath,programpath2;
    private ImageView imginv;
    private TextView txt01,txt02,txt03,txt04,txt05;

    private ArrayList<InventoryDetail> inventoryDetailArrayList;
    private RecyclerView inventoryDetailRecyclerView;
    private InventoryDetailAdapter inventoryDetailAdapter;

    private String IP;
    SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_inv02);

        txt01 = (TextView)findViewById(R.id.txt01);
        txt02 = (TextView)findViewById(R.id.txt02);
        txt03 = (TextView)findViewById(R.id.txt03);
        txt04 = (TextView)findViewById(R.id.txt04);
        txt05 = (TextView)findViewById(R.id.txt05);
        imginv = (ImageView) findViewById(R.id.img_invImageView);
        inventoryDetailRecyclerView = (RecyclerView) findViewById(R.id.inventoryDetailRecyclerView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");
        programpath2 = sharedpreferences.getString("programpath2","");

        //Get code,amt from prev act
        invcode = getIntent().getStringExtra("invcode");
        invamount = getIntent().getStringExtra("invamount");
        // Started before setRecyclerView, which is fine because this task only updates the text
        // views and image.
        new InvDetailShow().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The list and adapter exist before getInventoryDetail's onPostExecute runs, since that
        // callback is posted to the main thread and cannot run until onCreate returns.
        setRecyclerView();
        //getInventoryDetail to search for available location
        new getInventoryDetail().execute();
    }

    private void setRecyclerView(){
        inventoryDetailArrayList = new ArrayList<>();
        inventoryDetailAdapter = new InventoryDetailAdapter(getApplicationContext(),inventoryDetailArrayList);
        // A span count of 1 lays the rows out as a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(),1);
        inventoryDetailRecyclerView.setLayoutManager(layoutManager);
        inventoryDetailRecyclerView.setItemAnimator(new DefaultItemAnimator());
        inventoryDetailRecyclerView.setAdapter(inventoryDetailAdapter);
    }

    private class getInventoryDetail extends AsyncTask<String, Void, String> {

        /** The rows read in the background; handed to the adapter's list on the main thread. */
        private ArrayList<InventoryDetail> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .add("inv_code", invcode)
                        .build();

                Request request = new Request.Builder()
                        .url(programpath+"get_inv_by_code.php")
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
                // Parsing happens on the background thread into rows; the shared list is filled
                // from them in onPostExecute, which tells the adapter about it.
                if(result!=null){
                    //To extract data
                    try {
                        // The reply is expected to be an object with a "data" array; if the key is
                        // missing or the text is not JSON, the exception is logged, rows stays
                        // empty and the raw result is still returned.
                        JSONArray mdata = new JSONObject(result).getJSONArray("data");

                        if(mdata!=null){
                            Gson gson = new Gson();
                            for(int i=0;i<mdata.length();i++){
                                InventoryDetail inventoryDetail = gson.fromJson(mdata.get(i).toString(),InventoryDetail.class);
                                // Only store code and name, location code and name, and amount are
                                // copied into each row.
                                rows.add(new InventoryDetail(inventoryDetail.getStore_code(),inventoryDetail.getStore_name(),inventoryDetail.getLoca_code(),inventoryDetail.getLoca_name(),inventoryDetail.getAmt()));
                            }
                        }

                    }
                    catch (JSONException e){
                        Log.e("Error",e.getMessage());
                    }
                }

            } catch (Exception e) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs even when the request failed; rows is then empty and the list stays as it was.
            inventoryDetailArrayList.addAll(rows);
            inventoryDetailAdapter.notifyDataSetChanged();
        }
    }

    private class InvDetailShow extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                    OkHttpClient client = new OkHttpClient();
                    RequestBody formBody = new FormBody.Builder()
                            .add("invcode", invcode)
                            .build();
                    Request request = new Request.Builder()
                            .url(programpath + "invdetail.php")
                            .post(formBody)
                            .build();
                    Response response = client.newCall(request).execute();
                    result = response.body().string();

            } catch (Exception e) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {
            // A null result comes from a network error or exception and closes the screen instead
            // of showing empty fields.
            if (result == null) {
                finish();
                return;
            }

            Log.e("ccc",result);

            try {
                // The keys are read in order, so a missing key stops the reads at that point: for
                // example without inv_model, invimg and invname are set, invmodel and invsize stay
                // null, and their labels end in "null".
                JSONObject invDetailShow = new JSONObject(result);
                invimg = invDetailShow.getString("inv_img");
                invname = invDetailShow.getString("inv_name");
                invmodel = invDetailShow.getString("inv_model");
                invsize = invDetailShow.getString("inv_size");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.e("ccc",invname+"dd");
            Log.e("ccc",invamount+"ee");

            txt01.setText("รหัส : "+ invcode);
            txt02.setText(invname);
            txt03.setText("แบบ/รุ่น : " + invmodel);
            txt04.setText("ขนาด : " + invsize);
            // The amount shown is the one passed from ShowInv, not a value from this reply.
            txt05.setText(invamount);

            // The image is loaded only when the reply gave a non-empty path; Glide fetches
            // programpath2 plus that path asynchronously into imginv.
            if(invimg != null && !invimg.equals("")){
                String image_url = programpath2+invimg;
                Log.e("IMGURL",image_url);

                Glide.with(getApplicationContext()).load(image_url).into(imginv);
                imginv.setVisibility(View.VISIBLE);
            }
        }
    }

}
