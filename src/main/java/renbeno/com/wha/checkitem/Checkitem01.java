/*
 * Lists departments for an asset check and opens Checkitem02 for the one tapped. onCreate reads
 * StaffFAC from the "ip_address" preferences file and sets up the toolbar and a vertical
 * RecyclerView. onResume then calls ShowDepartment, which fetches the department list with
 * getDepartment and binds it through ShowDepartmantAdapter. A tap passes that row's department
 * code and Thai name to Checkitem02 as extras.
 */
package renbeno.com.wha.checkitem;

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
import retrofit2.Response;

public class Checkitem01 extends AppCompatActivity {
    /**
     * Holds one reference to the same response object for each of its data entries; rows reach
     * their own entry through their position.
     */
    ArrayList<ShowDepartment> listDepartment = new ArrayList<>();

    private RecyclerView recyclerView;
    SharedPreferences sharedpreferences;
    /**
     * Name of the SharedPreferences file; Checkitem02 reads the same file.
     */
    public static final String mypreference = "ip_address";
    private String URL;
    private String programpath;
    private String StaffFAC;

    private ShowDepartmantAdapter DepartmentAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkitem01);

        sharedpreferences = this.getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = this.sharedpreferences.getString("programpath", "");

        // Defaults to an empty string when unset; it is sent as the factory field on every resume.
        StaffFAC = this.sharedpreferences.getString("StaffFAC", "");

        Log.e("eeee",StaffFAC);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("ตรวจสอบทรัพย์สิน");
        toolbar.setTitleTextColor(Color.WHITE);

        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // Item changes never resize the RecyclerView itself, so it can skip re-measuring when the
        // adapter changes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager LayoutManager;
        LayoutManager = new LinearLayoutManager(getApplicationContext());
        LayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(LayoutManager);



    }


    /**
     * enqueue runs the request off the main thread, and Retrofit on Android delivers onResponse
     * and onFailure back on the main thread, so the callbacks can touch views.
     */
    private void ShowDepartment(String userid,String staffFAC ) {
        APIService  apiService = ApiClient.getClient().create(APIService.class);

        Call<ShowDepartment> call = apiService.getDepartment(userid,staffFAC);
        call.enqueue(new retrofit2.Callback<ShowDepartment>() {
            @Override
            public void onResponse(Call<ShowDepartment> call, Response<ShowDepartment> response) {
                // A null body (HTTP error or unparsable reply) or missing data leaves the list
                // exactly as it was.
                if(response.body() != null && response.body().getData() != null) {
                    // Clearing first keeps repeated onResume calls from appending the same
                    // departments again.
                    listDepartment.clear();
                    Log.e("mmmww", String.valueOf(response.body().getData().size()));
                    // With three data entries the list ends up holding three references to one
                    // response, and each pass replaces the adapter and listener, so only the last
                    // pair stays attached.
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        listDepartment.add(response.body());
                        DepartmentAdapter = new ShowDepartmantAdapter(getApplicationContext(), listDepartment);
                        recyclerView.setAdapter(DepartmentAdapter);
                        DepartmentAdapter.notifyDataSetChanged();

                        DepartmentAdapter.setOnItemClickListener(new ShowDepartmantAdapter.OnItemClickListener() {

                            @Override
                            public void onItemClick(View v, int position) {

                                // position selects both the list entry and the data entry; since
                                // every entry is the same response, a tap on row 2 reads
                                // getData().get(2).
                                String code = listDepartment.get(position).getData().get(position).getCode();
                                String name = listDepartment.get(position).getData().get(position).getNameth();

                                Intent intent = new Intent(getApplicationContext(), Checkitem02.class);

                                intent.putExtra("department", code);
                                intent.putExtra("departname", name);
                                startActivity(intent);

                                Toast.makeText(Checkitem01.this, name, Toast.LENGTH_SHORT).show();
                            }
                        });

                    }
                }



            }

            // Failures are ignored, so the screen keeps whatever list it showed before.
            @Override
            public void onFailure(Call<ShowDepartment> call, Throwable t) {
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The user id sent is this literal, not a value read from preferences.
        String userid = "ddd";

        // Runs on every resume, so coming back from Checkitem02 fetches the department list again.
        ShowDepartment(userid,StaffFAC);

    }
}
