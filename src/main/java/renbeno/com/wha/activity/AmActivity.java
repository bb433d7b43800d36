/*
 * Lists the AM records for the logged-in user, fetched with Retrofit from programpath and the
 * stored userId. onCreate only reads preferences and finds the RecyclerView. onResume calls
 * getAmList each time the screen comes to the foreground, so the list is fetched again and a new
 * adapter replaces the old one. enqueue runs the call off the main thread, and on Android Retrofit
 * delivers onResponse and onFailure on the main thread.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.AMAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.AM;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AmActivity extends AppCompatActivity {
    private String userId;
    private SharedPreferences sharedPreferences;
    private String programpath;
    private RecyclerView recyclerView;
    private AMAdapter amAdapter;
    private ArrayList<AM> amArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_am);
        setTitle("บันทึก AM");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        sharedPreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        programpath = sharedPreferences.getString("programpath", "");
        userId = sharedPreferences.getString("userId", "");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Retrofit's baseUrl needs an absolute URL ending in "/"; otherwise the Builder throws
     * IllegalArgumentException on the main thread.
     */
    private void getAmList() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(programpath)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService apiService = retrofit.create(APIService.class);
        apiService.getAmList(userId).enqueue(new Callback<List<AM>>() {
            @Override
            public void onResponse(Call<List<AM>> call, Response<List<AM>> response) {
                // body() is null on a non-2xx response.
                if (response.body() == null) {
                    Toast.makeText(AmActivity.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Each response gets a fresh list and adapter instead of updating the old ones in
                // place.
                amArrayList = new ArrayList<>();
                amArrayList.addAll(response.body());

                recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                amAdapter = new AMAdapter(AmActivity.this, amArrayList);
                recyclerView.setAdapter(amAdapter);
            }

            @Override
            public void onFailure(Call<List<AM>> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for replies that cannot be
                // converted into List<AM>.
                Toast.makeText(AmActivity.this,t.getLocalizedMessage(),Toast.LENGTH_SHORT).show();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not in onCreate, reloads the list every time the user returns from
        // another screen.
        getAmList();
    }
}
