/*
 * Lists the machines of the department chosen in JobStartNormal1 and, when a row is tapped, opens
 * JobStartBarcode2 with that machine's details. onCreate takes the "department" and "departname"
 * extras and sets up the toolbar and a vertical RecyclerView. onResume calls ShowMachineList with
 * the department code, which fetches machines through Retrofit's getMachineList. The rows use the
 * same ShowDepartment model and ShowDepartmantAdapter as the department screen. Because the fetch
 * runs on every resume, the list reloads whenever the user comes back.
 */
package renbeno.com.wha.oldfile;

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

public class JobStartNormal2 extends AppCompatActivity {


    private ShowDepartmantAdapter DepartmentAdapter;
    private RecyclerView recyclerView;


    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private String programpath, StaffFAC;
    /**
     * Both come from JobStartNormal1's intent; department is null if the screen is started without
     * that extra, and it is the value sent as itemcode.
     */
    private String department, departname;
    private String URL;

    /**
     * Same shape as the department list: one entry per data item, each entry being the whole
     * response.
     */
    ArrayList<ShowDepartment> listMachine = new ArrayList<ShowDepartment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start_normal2);

        // Read once here, before onResume uses department for the first request.
        department = getIntent().getStringExtra("department");
        departname = getIntent().getStringExtra("departname");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("เลือกเครื่องจักร");
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        recyclerView = findViewById(R.id.recyclerview);

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager featuredLayoutManager = new LinearLayoutManager(getApplicationContext());
        featuredLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(featuredLayoutManager);
    }

    /**
     * Enqueues getMachineList for the given code; the callback below runs on the main thread and
     * rebuilds the list and adapter from the response.
     */
    private void ShowMachineList(String userKey, String itemcode) {
        APIService apiService = ApiClient.getClient().create(APIService.class);
        Call<ShowDepartment> call = apiService.getMachineList(userKey, itemcode);


        call.enqueue(new Callback<ShowDepartment>() {
            @Override
            public void onResponse(Call<ShowDepartment> call, Response<ShowDepartment> response) {
                // An error response has no body; like a failure, it leaves the list as it was.
                if (response.body() != null && response.body().getData() != null) {
                    // Clearing before the refill keeps the row count equal to the number of data
                    // items in the latest response.
                    listMachine.clear();
                    Log.e("mmmww", "" + response.body().getData().size());
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        // The same response is added once per data item, so row p later reads data
                        // item p of that one response.
                        listMachine.add(response.body());
                        DepartmentAdapter = new ShowDepartmantAdapter(getApplicationContext(), listMachine);
                        recyclerView.setAdapter(DepartmentAdapter);
                        DepartmentAdapter.notifyDataSetChanged();

                        DepartmentAdapter.setOnItemClickListener(new ShowDepartmantAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // mc_dept, machinecode and code all take the same getCode value of
                                // the tapped item, while departname carries its nameth.
                                String departno = listMachine.get(position).getData().get(position).getCode();
                                String mc_name = listMachine.get(position).getData().get(position).getNameth();
                                String machine_no = listMachine.get(position).getData().get(position).getCode();
                                String code = listMachine.get(position).getData().get(position).getCode();

                                // JobStartBarcode2 receives four extras: code, machinecode,
                                // mc_dept and departname.
                                Intent i = new Intent(getApplicationContext(), JobStartBarcode2.class);
                                i.putExtra("code", code);
                                i.putExtra("machinecode", machine_no);
                                i.putExtra("mc_dept", departno);
                                i.putExtra("departname", mc_name);
                                startActivity(i);
                                Toast.makeText(JobStartNormal2.this, mc_name, Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }
            }

            // A failed request leaves listMachine and the shown rows as they were.
            @Override
            public void onFailure(Call<ShowDepartment> call, Throwable t) {

            }
        });
    }

    /**
     * Runs after onCreate, so department is already set when the request is built.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ShowMachineList("ddd", department);
    }
}
