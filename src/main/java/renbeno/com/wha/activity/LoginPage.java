/*
 * Signs a user in and keeps the result in the "ip_address" shared preferences. At creation, a
 * stored LoginStatus of "true" sends the user straight to Main. onResume reloads the server
 * address saved under "programpath" and hands it to ApiClient. login builds its own Retrofit
 * client from that same address. When the reply's success is "1", the staff fields are written to
 * the preferences for the other screens, and Main replaces this screen.
 */
package renbeno.com.wha.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import renbeno.com.wha.R;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Login;
import renbeno.com.wha.service.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The launcher. Logs in against the server address saved in Setting (opened from here) and stores
 * the staff keys the other screens read; a user still logged in goes straight to Main.
 */
public class LoginPage extends AppCompatActivity {

    /**
     * Preference file name; OrderActivity opens the same name, so both read the same keys.
     */
    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private String programpath;
    private EditText usernameEditText, passwordEditText;
    private Button loginButton, settingButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Log.e("#### PrintPageName ####", "LoginPage");
        sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        // finish() does not end onCreate, so the views below are still looked up and wired while
        // the activity closes.
        if (sharedpreferences.getString("LoginStatus", "").equals("true")) {
            startActivity(new Intent(getApplicationContext(), Main.class));
            finish();
        }
        usernameEditText = (EditText) findViewById(R.id.usernameEditText);
        passwordEditText = (EditText) findViewById(R.id.passwordEditText);
        loginButton = (Button) findViewById(R.id.loginButton);
        settingButton = (Button) findViewById(R.id.settingButton);
        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginPage.this, Setting.class));
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login(usernameEditText.getText().toString(), passwordEditText.getText().toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so an address just saved in Setting is used.
        programpath = sharedpreferences.getString("programpath", "");
        ApiClient.setBaseUrl(programpath);
    }

    private void login(String username, String password) {
        // Checks run before any request, in this order: an empty username or password, then an
        // empty server address. Each stops with a toast.
        if (username.equals("") || password.equals("")) {
            Toast.makeText(getApplicationContext(), "กรุณากรอกชื่อผู้ใช้และรหัสผ่าน", Toast.LENGTH_SHORT).show();
            return;
        }
        // programpath is set in onResume, which always runs before a tap can reach this method, so
        // it is never null here.
        if (programpath.equals("")) {
            Toast.makeText(getApplicationContext(), "กรุณาตั้งค่าที่อยู่เซิร์ฟเวอร์ก่อน", Toast.LENGTH_SHORT).show();
            return;
        }
        APIService service = new Retrofit.Builder().baseUrl(programpath).addConverterFactory(GsonConverterFactory.create()).build().create(APIService.class);
        Call<Login> call = service.login(username, password);
        call.enqueue(new Callback<Login>() {
            @Override
            public void onResponse(Call<Login> call, Response<Login> response) {
                Login login = response.body();
                // A null body, as with an HTTP error status, and any success other than "1" are
                // both treated as a wrong login.
                if (login != null && "1".equals(login.getSuccess())) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoginStatus", "true");
                    editor.putString("userId", login.getUserid());
                    editor.putString("StaffCODE", login.getStaffCODE());
                    editor.putString("StaffNAME", login.getStaffNAME());
                    editor.putString("StaffDEPT", login.getStaffDEPT());
                    editor.putString("StaffLevel", login.getStaffLEVEL());
                    editor.putString("StaffFAC", login.getStaffFAC());
                    // commit() writes before returning, so Main, started next, finds LoginStatus
                    // and the staff keys in place.
                    editor.commit();
                    startActivity(new Intent(getApplicationContext(), Main.class));
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "ชื่อผู้ใช้หรือรหัสผ่านไม่ถูกต้อง", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Login> call, Throwable t) {
                // Network or parsing failures show only a toast; the preferences are left
                // unchanged.
                Toast.makeText(LoginPage.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
