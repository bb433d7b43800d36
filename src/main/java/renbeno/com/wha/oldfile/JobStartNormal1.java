/*
 * Lists the departments of the staff member's factory and, when a row is tapped, opens
 * JobStartNormal2 with that department's code and Thai name. onCreate reads StaffFAC from the
 * private "ip_address" preferences and sets up the toolbar and a vertical RecyclerView. onResume
 * then calls ShowDepartment, which fetches the list asynchronously through Retrofit and fills
 * listDepartment and the adapter in its callback. The fetch runs on every resume, so coming back
 * from the next screen reloads the list.
 */
package renbeno.com.wha.oldfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.ShowDepartmantAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.ShowDepartment;
import renbeno.com.wha.service.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobStartNormal1 extends AppCompatActivity {

    private ShowDepartmantAdapter DepartmentAdapter;
    private RecyclerView recyclerView;


    /**
     * Name of the private SharedPreferences file; MainInformer opens a file with the same name.
     */
    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private String programpath, StaffFAC;
    private String URL;

    /**
     * Filled only by ShowDepartment's callback and cleared on each usable response, so repeated
     * onResume calls do not pile up rows.
     */
    ArrayList<ShowDepartment> listDepartment = new ArrayList<ShowDepartment>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start_normal1);
        // If StaffFAC was never stored, the empty default is what gets sent as FACCode.
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        StaffFAC = sharedpreferences.getString("StaffFAC", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("เลือกแผนก");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        // The up arrow shown here is wired just below to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);

        // Tells the RecyclerView that changes to its items do not change its own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager featuredLayoutManager = new LinearLayoutManager(getApplicationContext());
        featuredLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(featuredLayoutManager);

    }

    /**
     * Builds an APIService from ApiClient and enqueues getDepartment; enqueue returns at once and
     * Retrofit on Android runs the callback on the main thread, so the callback may touch
     * recyclerView directly.
     */
    private void ShowDepartment(String userKey, String FACCode) {
        APIService apiService = ApiClient.getClient().create(APIService.class);
        Call<ShowDepartment> call = apiService.getDepartment(userKey, FACCode);


        call.enqueue(new Callback<ShowDepartment>() {
            @Override
            public void onResponse(Call<ShowDepartment> call, Response<ShowDepartment> response) {
                // An error response has no body; like a failure, it leaves the list as it was.
                if (response.body() != null && response.body().getData() != null) {
                    // Clearing first means a response of 3 items leaves exactly 3 entries, not 3
                    // more on top of the previous load.
                    listDepartment.clear();
                    Log.e("mmmww", "" + response.body().getData().size());
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        // The same response object is added once per data item, so listDepartment holds
                        // N references to one ShowDepartment, and row N's data item is reached by
                        // position on both levels.
                        listDepartment.add(response.body());
                        // A new adapter over the same list is attached on each pass; after the
                        // last pass the view shows all entries, for example 3 rows for 3 data
                        // items.
                        DepartmentAdapter = new ShowDepartmantAdapter(getApplicationContext(), listDepartment);
                        recyclerView.setAdapter(DepartmentAdapter);
                        DepartmentAdapter.notifyDataSetChanged();

                        // The tapped row's code and nameth become the "department" and
                        // "departname" extras that JobStartNormal2 reads in its onCreate.
                        DepartmentAdapter.setOnItemClickListener(new ShowDepartmantAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                String departcode = listDepartment.get(position).getData().get(position).getCode();
                                String departname = listDepartment.get(position).getData().get(position).getNameth();

                                Intent i = new Intent(getApplicationContext(), JobStartNormal2.class);
                                i.putExtra("department", departcode);
                                i.putExtra("departname", departname);
                                startActivity(i);
                                Toast.makeText(JobStartNormal1.this, departname, Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            }

            // On failure nothing changes; on the first load the list simply stays empty.
            @Override
            public void onFailure(Call<ShowDepartment> call, Throwable t) {

            }
        });
    }

    /**
     * Loading here rather than in onCreate refreshes the list on first display and on every return
     * to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // StaffFAC is the staff member's factory, read from preferences in onCreate.
        ShowDepartment("ddd", StaffFAC);
    }
}
