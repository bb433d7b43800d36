/*
 * Inventory picker with live search and barcode lookup. Every change to the search box stores the
 * text in search and calls getInv, which asks the server for items matching userId, search and
 * type and redraws the list. The barcode button opens ScannerActivity. A scan that comes back with
 * result code 5 is saved under MACHINECODE and resolved by getInvCodeFromBarcode, which opens
 * ShowInv02 for the matching item. Every reply arrives through Retrofit callbacks on the main
 * thread.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.InvNewAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Inventory;
import renbeno.com.wha.model.Master;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InvActivity extends AppCompatActivity {

    private ArrayList<Master> masterArrayList;
    private ConstraintLayout barcodeLayout;
    private ConstraintLayout cancelLayout;
    private ConstraintLayout backLayout;
    private RecyclerView recyclerView;
    private InvNewAdapter invNewAdapter;
    private EditText searchEditText;
    /**
     * Current search text, sent as-is with each getInv call; it starts empty, so the first load
     * sends "".
     */
    private String search = "";
    private String programpath;
    private SharedPreferences sharedPreferences;
    private String userId;
    /**
     * Fixed filter value sent with every list request; nothing on this screen changes it.
     */
    private String type = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_inv);

        sharedPreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        programpath = sharedPreferences.getString("programpath", "");
        userId = sharedPreferences.getString("userId", null);

        searchEditText = findViewById(R.id.searchEditText);
        barcodeLayout = findViewById(R.id.barcodeLayout);
        cancelLayout = findViewById(R.id.cancelLayout);
        backLayout = findViewById(R.id.backLayout);
        recyclerView = findViewById(R.id.recyclerView);

        // Puts focus on the search box so typing goes there at once.
        searchEditText.requestFocus();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search = s.toString();
                // The clear button is shown only while there is text to clear.
                if (!search.equals("")){
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }
                // Sends one request per keystroke, each with its own Retrofit instance.
                getInv();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search = "";
                // Clearing the field fires onTextChanged, which hides this button and reloads the
                // list, so no separate getInv call is needed here.
                searchEditText.setText("");
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        barcodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InvActivity.this, ScannerActivity.class);
                // Sends request code 5, but onActivityResult below tests the result code, not this
                // one.
                intent.putExtra("type", "5");
                startActivityForResult(intent, 5);
            }
        });

        getInv();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Tests resultCode, so this runs only when ScannerActivity finishes with result code 5;
        // RESULT_CANCELED and any other code are ignored, and requestCode is not checked.
        if (resultCode == 5){

            // The scanned text is read from the JOBSTART extra.
            String barcode = data.getStringExtra("JOBSTART");
            sharedPreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("MACHINECODE", barcode);
            // commit writes synchronously, so the scanned code is stored before the lookup starts.
            editor.commit();
            getInvCodeFromBarcode(barcode);
        }
    }

    private void getInvCodeFromBarcode(String barcode) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(programpath)
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);

        Call<Inventory> call = apiService.getInvCodeFromBarcode(barcode);

        call.enqueue(new Callback<Inventory>() {
            @Override
            public void onResponse(Call<Inventory> call, Response<Inventory> response) {
                // The body is null on a non-2xx reply or a reply of null.
                Inventory inventory = response.body();
                if (inventory == null) {
                    Toast.makeText(InvActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent i = new Intent(InvActivity.this, ShowInv02.class);
                i.putExtra("invcode", inventory.getCode());
                // The amount is turned into a string for the extra, so ShowInv02 receives it as
                // text.
                i.putExtra("invamount", inventory.getAmt().toString());
                startActivity(i);
            }

            @Override
            public void onFailure(Call<Inventory> call, Throwable t) {
                Toast.makeText(InvActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getInv() {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(programpath)
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);

        Call<List<Master>> call = apiService.getInv(userId, search, type);

        call.enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                // A null body leaves the current list unchanged.
                if(response.body() != null){
                    masterArrayList = new ArrayList<>();
                    masterArrayList.addAll(response.body());
                    // A span count of 1 lays the grid out as a single column.
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
                    invNewAdapter = new InvNewAdapter(InvActivity.this,masterArrayList);
                    recyclerView.setAdapter(invNewAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                Toast.makeText(InvActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


}
