/*
 * Shows, in a WebView, the saveWoAttach.php page under the base path stored as programpath2 in the
 * ip_address preferences, with the wono intent extra as its id parameter.
 */
package renbeno.com.wha.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import renbeno.com.wha.R;

public class FileActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file);

        Intent intent = getIntent();

        String wono = intent.getStringExtra("wono");

        WebView myWebView = (WebView) findViewById(R.id.webView);
        myWebView.loadUrl(getSharedPreferences("ip_address", MODE_PRIVATE).getString("programpath2", "") + "workOrder/saveWoAttach.php?id=" + wono);
    }
}
