/*
 * Reads RFID tags with a trigger-driven reader and looks up inventory for the tags read.
 * RFIDHandler calls back into this activity: a trigger press starts a fresh batch and an
 * inventory, each tag read is appended to the batch, and release stops the inventory, removes
 * repeated ids, lists them and sends them to the server. The reply replaces the inventory list
 * shown below. Pause, post-resume and destroy are forwarded to the handler so it follows the
 * activity lifecycle.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.zebra.rfid.api3.TagData;

import java.util.ArrayList;
import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.InventoryAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Inventory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.converter.gson.GsonConverterFactory;

public class RFIDActivity extends AppCompatActivity implements RFIDHandler.ResponseHandlerInterface{

    RFIDHandler rfidHandler;
    static final String TAG="RFID_SAMPLE";
    public TextView statusTextView =null;
    /**
     * Raw ids of the current batch in read order; one tag seen many times appears many times.
     */
    private ArrayList<String> rfidArrayList = new ArrayList<String>();
    private ArrayList<Inventory> inventoryArrayList = new ArrayList<Inventory>();
    private InventoryAdapter inventoryAdapter;
    private RecyclerView recyclerView;
    private SharedPreferences sharedPreferences;
    private String programpath;
    private TextView dataTextView;
    /**
     * Ids of the last batch with repeats removed, in first-seen order.
     */
    ArrayList<String> distinctTagList = new ArrayList<String>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rfid);
        findViewById();

        setTitle("RFID Scanner");

        rfidHandler = new RFIDHandler();
        rfidHandler.onCreate(this);

    }

    private void findViewById() {
        sharedPreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        programpath = sharedPreferences.getString("programpath", "");
        dataTextView = (TextView) findViewById(R.id.dataTextView);
        statusTextView = (TextView)findViewById(R.id.statusTextView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        rfidHandler.onPause();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The handler's onResume returns the status text shown here.
        statusTextView.setText(rfidHandler.onResume());
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        rfidHandler.onDestroy();
    }

    @Override
    public void handleTagdata(TagData[] tagData) {
        final StringBuilder sb = new StringBuilder();
        for(int index=0;index<tagData.length;index++)
        {
            sb.append(tagData[index].getTagID() + ",");
            // Every id read is kept, repeats included; the list is replaced on the next press.
            rfidArrayList.add(tagData[index].getTagID());
        }
    }

    @Override
    public void handleTriggerPress(boolean pressed) {
        if(pressed) {
            // A new list, not a cleared one, so each press begins an empty batch.
            rfidArrayList = new ArrayList<String>();
            rfidHandler.performInventory();
        } else {
            rfidHandler.stopInventory();
            distinctTagList =new ArrayList<String>();
            // Keep each scanned tag id only once
            for(String value : rfidArrayList){
                // A linear scan per value keeps the first occurrence of each id: reads A, B, A, C
                // give A, B, C.
                if(distinctTagList.size()==0){
                    distinctTagList.add(value);
                }else{
                    boolean isNew = true;
                    for(String checkExist : distinctTagList){
                        if(checkExist.equals(value)){
                            isNew=false;
                            break;
                        }
                    }
                    if(isNew){
                        distinctTagList.add(value);
                    }
                }
            }
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // there otherwise, so the views are only touched from that thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared first so the text holds only this batch, one id per line.
                    dataTextView.setText("");
                    for(String tagId : distinctTagList){
                        dataTextView.append(tagId + "\n");
                    }
                    getInvRFID(distinctTagList);

                }
            });
        }
    }

    /**
     * Sends the distinct tag ids in one request. Retrofit requires the base URL to end in "/",
     * which the "/service/" suffix from Setting provides; an address that is not saved, or has no
     * scheme, is refused by the builder and no request is made.
     */
    private void getInvRFID(ArrayList<String> alEpcs) {
        retrofit2.Retrofit retrofit;
        try {
            retrofit = new retrofit2.Retrofit.Builder()
                        .baseUrl(programpath)
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
        } catch (IllegalArgumentException e) {
            Toast.makeText(RFIDActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            return;
        }
        APIService service = retrofit.create(APIService.class);
        Call<List<Inventory>> call = service.getInvRFID(alEpcs);
        call.enqueue(new Callback<List<Inventory>>() {
            @Override
            public void onResponse(Call<List<Inventory>> call, Response<List<Inventory>> response) {
                // Each reply replaces the list. Retrofit gives a null body for an unsuccessful
                // status, which leaves the list empty.
                inventoryArrayList = new ArrayList<Inventory>();
                if (response.body() != null) {
                    inventoryArrayList.addAll(response.body());
                }
                // A new adapter and layout manager are set on each reply; Retrofit delivers
                // callbacks on the Android main thread, so the views can be touched here.
                setRecyclerView();
            }

            @Override
            public void onFailure(Call<List<Inventory>> call, Throwable t) {
                // Called for network failures and for replies that can't be converted; only the
                // message is shown and the list is left as it was.
                Toast.makeText(RFIDActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setRecyclerView() {
        inventoryAdapter = new InventoryAdapter(RFIDActivity.this, inventoryArrayList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(inventoryAdapter);

    }
}
