/*
 * Inventory picker that returns the chosen item to the activity that started it. Typing in the
 * search box stores the text and calls getInv, which fetches items matching userId, search and
 * type and redraws the list through InvOrderAdapter. The barcode button opens ScannerActivity. A
 * scan that returns with result code 5 is saved under MACHINECODE and looked up by
 * getInvCodeFromBarcode. That lookup puts the item's code, nameth and amt into a result with code
 * 1 and closes this screen.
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
import renbeno.com.wha.adapter.InvOrderAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Inventory;
import renbeno.com.wha.model.Master;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class InvOrderActivity extends AppCompatActivity {

    private ArrayList<Master> masterArrayList;
    private ConstraintLayout barcodeLayout;
    private ConstraintLayout cancelLayout;
    private ConstraintLayout backLayout;
    private RecyclerView recyclerView;
    private InvOrderAdapter invOrderAdapter;
    private EditText searchEditText;
    private String search = "";
    private String programpath;
    private SharedPreferences sharedPreferences;
    private String userId;
    /**
     * Fixed filter sent with each list request; nothing here changes it.
     */
    private String type = "all";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_inv);

        sharedPreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        programpath = sharedPreferences.getString("programpath", "");
        // Defaults to null when no user id is stored, unlike the "" default in InvIssueActivity.
        userId = sharedPreferences.getString("userId", null);

        searchEditText = findViewById(R.id.searchEditText);
        barcodeLayout = findViewById(R.id.barcodeLayout);
        cancelLayout = findViewById(R.id.cancelLayout);
        backLayout = findViewById(R.id.backLayout);
        recyclerView = findViewById(R.id.recyclerView);

        searchEditText.requestFocus();
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search = s.toString();
                // The clear button is visible only while the box holds text.
                if (!search.equals("")){
                    cancelLayout.setVisibility(View.VISIBLE);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                }
                // Each keystroke sends a fresh request and builds a new Retrofit instance.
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
                // Setting the text to "" fires onTextChanged, which hides the clear button and
                // reloads the list, so no direct getInv call is needed.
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
                Intent intent = new Intent(InvOrderActivity.this, ScannerActivity.class);
                intent.putExtra("type", "5");
                // Sends request code 5, but onActivityResult tests the returned result code
                // instead.
                startActivityForResult(intent, 5);
            }
        });

        getInv();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 5 from the scanner is handled; RESULT_CANCELED and any other code are
        // ignored, and requestCode is not looked at.
        if (resultCode == 5){

            // The barcode text comes back in the JOBSTART extra.
            String barcode = data.getStringExtra("JOBSTART");
            sharedPreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("MACHINECODE", barcode);
            // commit is synchronous, so MACHINECODE is stored before the lookup starts and stays
            // stored after this screen closes.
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
                // An error reply or an unknown code has no body: the failure is shown and the
                // picker stays open.
                Inventory inventory = response.body();
                if (inventory == null) {
                    Toast.makeText(InvOrderActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The scanned item is handed back to the caller as the result
                Intent i = new Intent();
                i.putExtra("code",inventory.getCode());
                i.putExtra("nameth",inventory.getNameth());
                // amt is put with whatever type getAmt returns, not turned into text as
                // InvActivity does, so the caller must read it with the matching getter.
                i.putExtra("amt",inventory.getAmt());
                // The caller has to test for result code 1 to pick up these extras.
                setResult(1,i);
                // Back handling finishes the activity and delivers the result set just above.
                onBackPressed();
            }

            @Override
            public void onFailure(Call<Inventory> call, Throwable t) {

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
                // A null body keeps the list already shown.
                if(response.body() != null){
                    masterArrayList = new ArrayList<>();
                    masterArrayList.addAll(response.body());
                    // A span count of 1 gives a single-column list.
                    recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(),1));
                    invOrderAdapter = new InvOrderAdapter(InvOrderActivity.this,masterArrayList);
                    recyclerView.setAdapter(invOrderAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                Toast.makeText(InvOrderActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }




}
