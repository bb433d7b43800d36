/*
 * Runs the home screen after login. It reads the signed-in staff details and the server base path
 * from private preferences, wires each tile to open its own screen, and shows pending counts per
 * section. getStatus fetches the counts through Retrofit and stores four totals in fields, and
 * setView then shows or hides each number badge and its spinner. getStatus runs once in onCreate,
 * again on each onResume, and then every five seconds from a Timer that onPause cancels. onCreate
 * also asks a separate endpoint for the latest version and offers a download when that version is
 * newer.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.leolin.shortcutbadger.ShortcutBadger;

import renbeno.com.wha.R;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.customtab.CustomTabActivityHelper;
import renbeno.com.wha.model.Status;
import renbeno.com.wha.model.WO;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Main extends AppCompatActivity {
    ImageView img_machine;
    private CustomTabActivityHelper mCustomTabActivityHelper;
    /**
     * Name of the private preferences file that holds the login session, the staff details and
     * programpath; the logout handler writes LoginStatus back into the same file.
     */
    public static final String mypreference = "ip_address";
    /**
     * Request code that onRequestPermissionsResult handles itself instead of passing to the
     * superclass.
     */
    private static final int REQUEST_CAMERA_RESULT = 1;
    TextView txt_user_login;
    ImageView ic_plan,ic_setting,ic_save;
    private ImageView ic_logout;
    TextView  txt_jobfriendcount,txt_logout;
    private ImageView imageView;
    private TextView txt_item;
    private ImageView ic_jobreceive;
    private ImageView ic_pm;
    private ImageView ic_jobclose;
    private ImageView ic_jobwaitclose;
    private ImageView icon_jobcomplete;
    private Button btn_checkitem;
    private ImageView img_picall;
    private ConstraintLayout icon_jobtake,woOrderLayout,dashboardLayout;
    private ConstraintLayout icon_tellservice;
    private AVLoadingIndicatorView progressBar;
    private AVLoadingIndicatorView progressBar3;
    private AVLoadingIndicatorView invProgressBar,woOrderProgressBar,amProgressBar;
    private ConstraintLayout icon_pm,img_inv,icon_am;
    private TextView ball_wo,ball_pm,ball_inv,amTextView,woOrderTextView;


    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    private String programpath;

    /**
     * Latest counts from the status call, kept as the strings the server sent; setView reads them
     * and expects decimal integers.
     */
    private String wo,total_am , total_wo , total_pm , total_order;
    private String pm,inv_threshold;
    private ArrayList<WO> arrayListWo ;
    private String StaffDEPT;
    private String StaffLevel;
    String StaffNAME;
    private String StaffFAC;
    String StaffCODE;
    private String LoginStatus;
    private String IP;
    String jsonString;

    String success;
    String data;
    int backpass = 0;
    String userId;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Shared by onBackPressed and the logout icon. A back press followed within two seconds by a
     * logout tap logs out at once, and a logout tap followed by a back press leaves the screen.
     */
    boolean doubleBackToExitPressedOnce = false;

    private String URL ="";
    /**
     * Installed build number, compared as an integer with the server's answer in checkUpdate; a
     * server answer of "6" against "5" triggers the update prompt.
     */
    private String version = "5";
    String urlPlan , urlSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        amTextView = (TextView)findViewById(R.id.amTextView);
        icon_am = (ConstraintLayout)findViewById(R.id.icon_am);
        amProgressBar = (AVLoadingIndicatorView)findViewById(R.id.amProgressBar);
        icon_am.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this,AmActivity.class);
                startActivity(intent);
            }
        });
        imageView = (ImageView)findViewById(R.id.imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this,DashboardUserActivity.class);
                // The extra key here is the lowercase "userid", unlike the "userId" key sent to
                // PMActivity, so each receiving screen must read its own spelling.
                intent.putExtra("userid",userId);
                startActivity(intent);
            }
        });
        Log.e("#### PrintPageName ####","Main");
        ic_pm = (ImageView)findViewById(R.id.ic_pm);
        ic_pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this, RFIDActivity.class);
                startActivity(intent);
            }
        });

        progressBar = (AVLoadingIndicatorView)findViewById(R.id.progressBar);
        progressBar3 = (AVLoadingIndicatorView)findViewById(R.id.progressBar3);
        invProgressBar = (AVLoadingIndicatorView)findViewById(R.id.invProgressBar);
        woOrderProgressBar = (AVLoadingIndicatorView)findViewById(R.id.woOrderProgressBar);
        woOrderTextView = (TextView)findViewById(R.id.woOrderTextView);
        dashboardLayout= (ConstraintLayout)findViewById(R.id.dashboardLayout);
        dashboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this,DashboardActivity.class);
                startActivity(intent);
            }
        });
        woOrderLayout = (ConstraintLayout)findViewById(R.id.woOrderLayout);
        woOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this,OrderActivity.class);
                // Passes whatever the field holds at tap time, which is null while it is unset.
                intent.putExtra("jsonString",jsonString);
                startActivity(intent);
            }
        });

        // Sets the launcher icon's badge count to zero each time the screen is created.
        ShortcutBadger.applyCount(getApplicationContext(), 0);

        // Session values are read before any URL is built, because programpath is the prefix for
        // the status call and for both page URLs below; missing keys come back as empty strings.
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        programpath = sharedpreferences.getString("programpath", "");
        userId = sharedpreferences.getString("userId","");
        StaffCODE = sharedpreferences.getString("StaffCODE","");
        StaffNAME = sharedpreferences.getString("StaffNAME","");
        StaffDEPT = sharedpreferences.getString("StaffDEPT","");
        StaffLevel = sharedpreferences.getString("StaffLevel","");
        StaffFAC = sharedpreferences.getString("StaffFAC","");
        Log.e("kkk", StaffFAC);

        // urlSave appends the user id as a query parameter, while urlPlan stops at "state=" with
        // no value.
        urlSave = programpath +"repair_order.php?userId="+userId;
        urlPlan = programpath +"PMII_barcode_vt/overview.php?state=";

        ball_wo = (TextView)findViewById(R.id.ball_wo);
        ball_pm = (TextView)findViewById(R.id.ball_pm);
        ball_inv = (TextView)findViewById(R.id.ball_inv);

        img_inv = (ConstraintLayout) findViewById(R.id.img_inv);
        img_inv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), InvActivity.class);
                startActivity(intent);
            }
        });

        LoginStatus = sharedpreferences.getString("LoginStatus", "");
        // Only the exact string "false", which logout writes, sends the user to the login page; a
        // missing key gives "" and the home screen stays.
        if(LoginStatus.equals("false")) {
            Intent home = new Intent( getApplicationContext ( ), LoginPage.class );
            startActivity(home);
            finish();
        }
        icon_pm = (ConstraintLayout)findViewById(R.id.icon_pm);
        icon_pm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Main.this,PMActivity.class);
                intent.putExtra("userId",userId);
                intent.putExtra("programpath",programpath);
                startActivity(intent);
            }
        });

        // Count badges and their spinners start hidden and stay hidden until setView receives a
        // non-zero count; the order badge is not reset here.
        ball_wo.setVisibility(View.GONE);
        ball_pm.setVisibility(View.GONE);
        ball_inv.setVisibility(View.GONE);
        invProgressBar.setVisibility(View.GONE);
        progressBar3.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        txt_user_login = (TextView) findViewById(R.id.txt_);
        txt_user_login.setText(StaffNAME);

        ic_logout = (ImageView) findViewById(R.id.icon_logout);

        // Logging out needs a second tap within two seconds
        ic_logout.setOnClickListener( new View.OnClickListener( ) {
            @Override
            public void onClick(View view) {

                // On the second tap the session is marked logged out with commit(), which writes
                // synchronously, before the login page opens and this activity finishes.
                if (doubleBackToExitPressedOnce) {
                    SharedPreferences.Editor editor = sharedpreferences.edit ( );
                    editor.putString( "LoginStatus", "false" );
                    editor.commit ( );

                    Intent i = new Intent( getApplicationContext ( ), LoginPage.class );
                    startActivity( i );
                    finish ( );

                } else {
                    // The first tap only arms the flag and shows a prompt. The delayed runnable
                    // clears the flag after 2000 ms, so a later tap counts as a first tap again.
                    doubleBackToExitPressedOnce = true;
                    Toast.makeText(getApplicationContext(), "กดอีกครั้งเพื่อออกจากระบบ", Toast.LENGTH_SHORT).show();

                    new Handler( ).postDelayed( new Runnable( ) {

                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000 );
                }

            }

        } );

        icon_tellservice = (ConstraintLayout) findViewById(R.id.icon_tellserviceLayout);
        icon_tellservice.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), JobStartBegin.class);
                startActivity(i);
            }
        });

        icon_jobtake =(ConstraintLayout) findViewById(R.id.icon_jobtake);
        icon_jobtake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), JobReceive01.class);
                startActivity(i);
            }
        });

        // The first status load and the version check both start asynchronously here; onResume,
        // which follows onCreate, issues another status call straight away.
        getStatus(userId);
        checkUpdate(version);
    }


    // Offers to download the newer build when the server reports a higher version number
    private void checkUpdate(String version) {
        // The version check uses its own client with a fixed base URL instead of programpath.
        APIService service = new Retrofit.Builder().baseUrl("http://updates.example/pmii/").addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
        retrofit2.Call<String> call = service.checkUpdate();
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
              // A null body means an error status, and then no prompt is shown; failed calls are
              // ignored in onFailure.
              if (response.body() != null) {
                  // Both values must be decimal integers because Integer.parseInt throws
                  // otherwise. Example: server "6" and version "5" give 6 > 5, so the dialog
                  // appears; an equal or lower value does nothing.
                  int newVersion = Integer.parseInt(response.body());
                  int oldVersion = Integer.parseInt(version);
                  if(newVersion > oldVersion) {
                      AlertDialog ad = new AlertDialog.Builder(Main.this).setMessage("กรุณาติดตั้งเวอร์ชั่นล่าสุด").setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                              // The download link appends the returned version text and ".apk" to
                              // a fixed path, so a reply of "6" gives a file name ending in 6.apk.
                              Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://updates.example/pmii/pmii" + response.body() + ".apk"));
                              startActivity(intent);
                          }
                      }).setNegativeButton(android.R.string.no, null).show();
                      // Dialog buttons can only be fetched after show(), so the colors are set on
                      // the shown dialog; the negative button only dismisses, since its listener
                      // is null.
                      ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimary));
                      ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.black));
                  }
              }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes at once so the counts are current when the user returns from another screen,
        // and only then starts polling.
        getStatus(userId);
        try {
            // Reload the status every 5 seconds while the screen is visible
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Log.e("RELOAD", "Status");
                    getStatus(userId);
                }
            };
            // The first run comes after 5000 ms and then repeats every 5000 ms on the Timer's
            // background thread; Retrofit delivers each getStatus callback on the main thread, so
            // setView can touch views.
            timer.schedule(timerTask, 5000, 5000);
        }catch (IllegalStateException e){
            Log.i("Damn", "resume error");
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Stops polling while the screen is hidden; onResume creates a new Timer because a
        // cancelled Timer cannot be scheduled again.
        timer.cancel();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Results for this request code stop here and are not passed to the superclass; the
            // granted branch does nothing.
            case REQUEST_CAMERA_RESULT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onBackPressed() {
        // Works like the logout icon: the second press within 2000 ms calls the default back
        // handling, and the first press only arms the flag and shows a prompt.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }

        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "กดอีกครั้งเพื่อออก", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void getStatus(String userId) {
        // A new client is built on every call, including each timer tick; programpath must be a
        // full URL ending in '/', or Retrofit's builder throws when the base URL is set.
        APIService service = new Retrofit.Builder().baseUrl(programpath).addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
        Call<Status> call = service.getStatus(userId);
        call.enqueue(new Callback<Status>() {
            @Override
            public void onResponse(Call<Status> call, Response<Status> response) {
                // body() is null on an error status.
                if (response.body() == null) {
                    // When a response has no body, the previous totals stay in the fields and on
                    // screen.
                    Toast.makeText(Main.this, "การเชื่อมต่อขัดข้อง",  Toast.LENGTH_SHORT).show();
                    return;
                }
                // All four totals are replaced together before setView reads them, so the screen
                // shows the counts from a single response.
                total_am = response.body().getTotalAm();
                total_order = response.body().getTotalOrder();
                total_wo = response.body().getTotalWo();
                total_pm = response.body().getTotalPm();
                setView();
            }
            @Override
            public void onFailure(Call<Status> call, Throwable t) {

                Toast.makeText(Main.this, "การเชื่อมต่อขัดข้อง",  Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Maps each total to its badge: "0" hides the number and its spinner, and any other value
     * shows them with padding. Example: "7" becomes "  7  " with two spaces on each side, and "12"
     * becomes " 12 " with one.
     */
    private void setView() {
            // The order count is optional. When the response has none, the order tile keeps its
            // current visibility; when it is present, the tile is made visible.
            if(total_order!=null) {
                Log.e("hello", total_order);
                woOrderLayout.setVisibility(View.VISIBLE);
                if(!total_order.equals("0")) {
                    if(Integer.parseInt(total_order)>=10) {
                        woOrderTextView.setText(" " + total_order + " ");
                    }else {
                        woOrderTextView.setText("  " + total_order + "  ");
                    }
                    woOrderTextView.setVisibility(View.VISIBLE);
                    woOrderProgressBar.setVisibility(View.VISIBLE);
                }else {
                    // A zero order count uses INVISIBLE, which keeps the badge's space in the
                    // layout, while the other badges use GONE.
                    woOrderTextView.setVisibility(View.INVISIBLE);
                    woOrderProgressBar.setVisibility(View.INVISIBLE);
                }
            }
            // From here on each total must be a non-null decimal string, since equals needs an
            // object and parseInt throws on non-digits.
            if (total_pm.equals("0")) {
                ball_pm.setVisibility(View.GONE);
                progressBar3.setVisibility(View.GONE);
            } else {
                if (Integer.parseInt(total_pm) >= 10) {
                    ball_pm.setText(" " + total_pm + " ");
                } else {
                    ball_pm.setText("  " + total_pm + "  ");
                }
                ball_pm.setVisibility(View.VISIBLE);
                progressBar3.setVisibility(View.VISIBLE);
            }

            if (total_am.equals("0")) {
                amTextView.setVisibility(View.GONE);
                amProgressBar.setVisibility(View.GONE);
            } else {
                if (Integer.parseInt(total_am) >= 10) {
                    amTextView.setText(" " + total_am + " ");
                } else {
                    amTextView.setText("  " + total_am + "  ");
                }
                amTextView.setVisibility(View.VISIBLE);
                amProgressBar.setVisibility(View.VISIBLE);
            }

            // The work-order count drives ball_wo and progressBar by the same rule as the counts
            // above.
            if (total_wo.equals("0")) {
                ball_wo.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            } else {
                if (Integer.parseInt(total_wo) >= 10) {
                    ball_wo.setText(" " + total_wo + " ");
                } else {
                    ball_wo.setText("  " + total_wo + "  ");
                }
                ball_wo.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }

    }
}
