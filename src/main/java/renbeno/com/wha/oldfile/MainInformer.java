/*
 * Serves as the home screen for logged-in staff who are not "high" level. It reads login state,
 * staff level and staff details from the private "ip_address" preferences, sending the user to
 * LoginPage when LoginStatus is "false" and to Main when StaffLevel is "high". Otherwise it shows
 * the staff code and name and wires icons to logout, job end, all jobs, machine move and a
 * barcode-based service request screen. It also builds two URLs from the stored programpath, and
 * passes the plan URL to AllJob. A camera permission result handler reads the grant for its
 * request code.
 */
package renbeno.com.wha.oldfile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.AllJob;
import renbeno.com.wha.activity.LoginPage;
import renbeno.com.wha.activity.Main;
import renbeno.com.wha.activity.MoveActivity;

public class MainInformer extends AppCompatActivity {
    /**
     * Request code that onRequestPermissionsResult matches on.
     */
    private static final int REQUEST_CAMERA_RESULT = 1;

    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;

    private ImageView ic_jobclose, ic_logout, img_machine;
    String userId;
    TextView txt_user_login;
    ImageView ic_plan, ic_tellservice;
    /**
     * Both are built in onCreate from programpath; urlPlan is passed to AllJob as the "url" extra.
     */
    String urlSave, urlPlan;

    private String IP;
    private String programpath, StaffCODE, StaffNAME, StaffDEPT, LoginStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_informer);

        Log.e("#### PrintPageName ####", "MainInformer");

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // With no stored path the default is empty, leaving bare relative URLs such as
        // "overview.php?state=".
        programpath = sharedpreferences.getString("programpath", "");


        LoginStatus = sharedpreferences.getString("LoginStatus", "");
        // Only the exact string "false" redirects; a missing key yields "" and falls through to
        // the normal screen.
        if (LoginStatus.equals("false")) {
            Intent i = new Intent(getApplicationContext(), LoginPage.class);
            startActivity(i);
            // finish() does not stop onCreate, so return here, before the level check below can
            // start Main as well.
            finish();
            return;
        }

        userId = sharedpreferences.getString("userId", "");
        StaffCODE = sharedpreferences.getString("StaffCODE", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");

        // With programpath P and userId 7 this gives P + "repair_order.php?userId=7".
        urlSave = programpath + "repair_order.php?userId=" + userId;
        // Ends at "state=" with no value appended here.
        urlPlan = programpath + "overview.php?state=";

        String StaffLevel = sharedpreferences.getString("StaffLevel", "");
        Log.e("kkk",StaffLevel);
        // High-level staff are moved to Main; the code below still runs for this instance.
        if(StaffLevel.equals("high")){
            Intent i = new Intent(getApplicationContext(), Main.class);
            startActivity(i);
            finish();
        }

        txt_user_login = (TextView) findViewById(R.id.txt_);
        // Staff code and name are separated by two spaces.
        txt_user_login.setText(StaffCODE + "  " + StaffNAME);

        ic_logout = (ImageView) findViewById(R.id.icon_logout);
        ic_logout.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // Writes the exact "false" value that onCreate tests for, so the next start of
                // this screen goes to LoginPage; commit writes synchronously before the new
                // activity starts.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("LoginStatus", "false");
                editor.commit();

                Intent i = new Intent(getApplicationContext(), LoginPage.class);
                startActivity(i);
                // Finishing removes this screen, so pressing back on LoginPage does not return
                // here.
                finish();
            }
        });

        ic_jobclose = (ImageView) findViewById(R.id.icon_jobclose);
        ic_jobclose.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), JobEnd.class);
                startActivity(intent);
            }
        });

        ic_plan = (ImageView) findViewById(R.id.icon_joball);
        ic_plan.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AllJob.class);
                // AllJob receives the plan URL and the stored userId.
                intent.putExtra("url", urlPlan);
                intent.putExtra("userId", userId);
                startActivity(intent);
            }
        });


        img_machine = (ImageView) findViewById(R.id.icon_movemac);
        img_machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MoveActivity is started with no extras.
                Intent in = new Intent(getApplicationContext(), MoveActivity.class);
                startActivity(in);
            }
        });

        ic_tellservice = (ImageView) findViewById(R.id.icon_tellserviceLayout);
        ic_tellservice.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // The service icon opens JobStartBarcode1 with no extras.
                Intent intent = new Intent(getApplicationContext(), JobStartBarcode1.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For REQUEST_CAMERA_RESULT only the first grant result is read, into a local; any other
        // request code is handed to the superclass.
        switch (requestCode) {
            case REQUEST_CAMERA_RESULT: {
                int grantResult = grantResults[0];
            }
            break;

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
