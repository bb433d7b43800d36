/*
 * Opens the inventory issue layout and looks up its RecyclerView. It also reads programpath and
 * userId from the "ip_address" preferences; userId defaults to "" here rather than null.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import renbeno.com.wha.R;

public class InvIssueActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private SharedPreferences sharedPreferences;
    private String programpath;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inv_issue);
        sharedPreferences = getSharedPreferences("ip_address",Context.MODE_PRIVATE);
        programpath = sharedPreferences.getString("programpath","");
        userId = sharedPreferences.getString("userId","");
        setFindViewById();
    }

    private void setFindViewById(){
        recyclerView = findViewById(R.id.recyclerView);
    }
}
