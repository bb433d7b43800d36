/*
 * Shows job-overview pages from the server inside a WebView, with four buttons that switch among
 * the alljobwait, alljobbetween, alljobclose and alljobcancel pages under the stored programpath.
 * onCreate reads that path and sends the user to LoginPage when LoginStatus is "false". It then
 * sets up the toolbar and loads the waiting-jobs page first.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import renbeno.com.wha.R;

public class AllJob extends AppCompatActivity {
    public static final String mypreference = "ip_address";
    private String programpath;
    SharedPreferences sharedpreferences;
    private WebView mWebView;
    private Button btn_jobclose,btn_jobcancel,btn_jobwait,btn_jobbetween;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_job);
        Log.e("#### PrintPageName ####", "AllJob");
        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
       programpath = sharedpreferences.getString("programpath", "");

        String LoginStatus = sharedpreferences.getString("LoginStatus", "");
        // Only the exact string "false" redirects; a missing key gives "" and the page loads
        // normally. finish() does not return early from this method, so the rest of onCreate still
        // runs.
        if (LoginStatus.equals("false")) {
            startActivity(new Intent(getApplicationContext(), LoginPage.class));
            finish();
        }
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("ภาพรวมงาน");
        toolbar.setTitleTextColor(Color.WHITE);
        // The toolbar has to become the support action bar before getSupportActionBar() can show
        // its up arrow.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
        mWebView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links open inside this WebView instead of being handed to an
        // external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // JavaScript is turned on so the server pages can run their scripts.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.loadUrl(programpath+"alljobwait.php");

        btn_jobwait = (Button) findViewById(R.id.btn_jobwait);
        btn_jobwait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(programpath+"alljobwait.php");
            }
        });
        btn_jobbetween = (Button) findViewById(R.id.btn_jobbetween);
        btn_jobbetween.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(programpath+"alljobbetween.php");
            }
        });
        // The close-jobs button is looked up by the layout id btn_main.
        btn_jobclose = (Button) findViewById(R.id.btn_main);
        btn_jobclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(programpath+"alljobclose.php");
            }
        });
        btn_jobcancel = (Button) findViewById(R.id.btn_jobcancel);
        btn_jobcancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWebView.loadUrl(programpath+"alljobcancel.php");
            }
        });
    }
}
