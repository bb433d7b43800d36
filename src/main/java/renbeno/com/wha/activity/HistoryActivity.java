/*
 * Lists a user's work order requests in a RecyclerView. The user id comes from the launching
 * intent and the server base path from the "ip_address" preferences. onResume calls getWoRequest,
 * so the list is fetched again each time the screen comes back to the front, not only on first
 * display. Retrofit delivers the reply on the main thread, where a non-null body replaces the
 * adapter.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.NewWoAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.NewWo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HistoryActivity extends AppCompatActivity {

    private RecyclerView requestRecyclerView;
    private NewWoAdapter newWoAdapter;
    private ArrayList<NewWo> newWoArrayList;
    private String programpath;
    private SharedPreferences sharedPreferences;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        setTitle("รายการแจ้งซ่อม");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPreferences = getSharedPreferences("ip_address",Context.MODE_PRIVATE);
        programpath = sharedPreferences.getString("programpath","");
        // Read from the intent extra, unlike the inventory screens, which read userId from
        // preferences.
        userId = getIntent().getStringExtra("userId");
        setFindViewById();

    }

    private void setFindViewById() {
        requestRecyclerView = findViewById(R.id.requestRecyclerView);
    }

    private void getWoRequest() {
        // Retrofit's baseUrl throws IllegalArgumentException unless programpath is a full URL
        // ending in a slash.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(programpath)
                .addConverterFactory(GsonConverterFactory.create()).build();
        APIService apiService = retrofit.create(APIService.class);

        Call<List<NewWo>> call = apiService.getWoRequest(userId);

        call.enqueue(new Callback<List<NewWo>>() {
            @Override
            public void onResponse(Call<List<NewWo>> call, Response<List<NewWo>> response) {
                newWoArrayList = new ArrayList<>();
                // A null body, as on a non-2xx reply, leaves the list shown before; the adapter
                // and layout manager are set only when data arrives.
                if(response.body() != null){
                    newWoArrayList.addAll(response.body());
                    newWoAdapter = new NewWoAdapter(HistoryActivity.this,newWoArrayList);
                    requestRecyclerView.setLayoutManager(new LinearLayoutManager(HistoryActivity.this));
                    requestRecyclerView.setAdapter(newWoAdapter);
                }
            }

            @Override
            public void onFailure(Call<List<NewWo>> call, Throwable t) {
                Toast.makeText(HistoryActivity.this, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {

        // Runs on every resume, including the first one after onCreate, so returning from another
        // screen reloads the list.
        getWoRequest();
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishes the screen through back handling before the superclass navigation runs.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
