/*
 * Shows one work order's detail page in a WebView and sends the user on to JobClose3 to choose a
 * cause. onCreate reads the server path, login state and staff fields from preferences, and takes
 * the order number from the "i_wono" extra. It then starts SimpleTask, which posts to
 * job_receive_detail.php for that order. When the task finishes, showData loads the same URL into
 * the WebView. The button forwards the order number and symptom from the starting Intent to
 * JobClose3.
 */
package renbeno.com.wha.oldfile;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.LoginPage;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class JobClose2 extends AppCompatActivity{

    /**
     * Filled by showData after the detail request completes.
     */
    private WebView mWebView;
    private Button btn_jobclose;
    private Button btn_jobcancel;
    /**
     * Used both in the background request and in the WebView URL, so it must be set before
     * SimpleTask starts.
     */
    private String i_wono;
    private String programpath;

    public static final String mypreference = "ip_address";
    SharedPreferences sharedpreferences;
    private String StaffCODE,StaffNAME,StaffDEPT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_close2);
        Log.e("#### PrintPageName ####", "JobClose2");

        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");
        String login_status = sharedpreferences.getString("LoginStatus","");
        // Only the exact stored value "false" redirects to LoginPage; any other value, including a
        // missing key, keeps this screen.
        if(login_status.equals("false")){
            startActivity(new Intent(getApplicationContext(),LoginPage.class));
            finish();
        }
        StaffCODE = sharedpreferences.getString("StaffCODE","");
        StaffNAME = sharedpreferences.getString("StaffNAME","");
        StaffDEPT = sharedpreferences.getString("StaffDEPT","");

        Intent in = getIntent();
        i_wono = in.getStringExtra("i_wono");

        final Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle("รายละเอียดใบงาน");
        mToolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_jobclose = (Button) findViewById(R.id.btn_main);
        btn_jobclose.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

                // getIntent returns the Intent that started this screen, so these are the values
                // JobClose put in, including the symptom not kept in a field.
                Intent in = getIntent();
                String symptom = in.getStringExtra("i_symptom");
                String wono = in.getStringExtra("i_wono");

                Intent intent = new Intent(getApplicationContext(), JobClose3.class);
                intent.putExtra("i_symptom", symptom);
                intent.putExtra("i_wono", wono);
                startActivity(intent);
            }
        });

        // The WebView must be bound before the task starts, because showData writes to mWebView.
        mWebView = (WebView) findViewById(R.id.webview);

                SimpleTask st = new SimpleTask();
                st.execute(programpath);
    }

    private class SimpleTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String...arg0){String result=null;
            try{
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                // The order number is joined into the query string, and the empty form makes the
                // call a POST.
                Request request = new Request.Builder()
                        .url(programpath+"job_receive_detail.php?wono="+i_wono)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                // The body is read regardless of HTTP status.
                result = response.body().string();
            }catch(Exception e){}
            return result;
        }

        @Override
        protected void onPostExecute(String result){
            showData(result);
        }

    }

    // The response is not used; the detail page is loaded again into the WebView.
    private void showData(String result){
        // The same URL the task just posted to, so the page shown is the one fetched through the
        // WebView itself.
        String mWebviewUrl = programpath+"job_receive_detail.php?wono="+i_wono;
        // A plain WebViewClient keeps links opened inside this WebView instead of handing them to
        // an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        // JavaScript is turned on for the loaded detail page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mWebviewUrl);
    }

    /**
     * Posts an empty form to job_close_update.php with the order number, staff code and department
     * in the query string, and returns the body or null.
     */
    private class JobCloseTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String...arg0){String result=null;
            try{
                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath+"job_close_update.php?wono="+i_wono+"&staffCODE="+StaffCODE+"&staffDEPT="+StaffDEPT)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
            }catch(Exception e){}
            return result;
        }
    }

}
