/*
 * Sends a form POST in the background when its button is pressed and turns the reply into a JSON
 * string. onCreate reads the address and base path from the same preference file as the other
 * screens and wires the button to start vertifySMS. SimpleTask posts an empty form to
 * job_close_list.php under the saved base path.
 */
package renbeno.com.wha.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import renbeno.com.wha.R;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Wha_test extends AppCompatActivity {

    private String IP;
    private String programpath;

    private TextView txt6;
    private Button btn_run;
    private ImageView imageView;
    private String image_url = "https://vignette.wikia.nocookie.net/vsbattles/images/6/6e/Luffy_Post_Time_Skip.png/revision/latest?cb=20140115052048";

    SharedPreferences sharedpreferences;
    public static final String mypreference = "ip_address";

    private String[] params;

    /**
     * Holds a single success string, the shape Gson would map a reply with a "success" field onto.
     */
    public class Project {
        private String success;

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wha_test);

        Log.e("#### PrintPageName ####","Wha_test");

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        // Both settings default to an empty string when they were never saved.
        IP = sharedpreferences.getString("ip","");
        programpath = sharedpreferences.getString("programpath","");

        imageView = (ImageView) findViewById(R.id.image_view);
        txt6 = (TextView) findViewById(R.id.textView6);
        btn_run = (Button) findViewById(R.id.btn_run);

        btn_run.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new task on the thread pool, so quick repeated taps send
                // requests in parallel.
                new vertifySMS().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

    private class vertifySMS extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient();
                // A multipart form with the fixed fields user_id and vertify.
                MultipartBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("user_id", "225")
                        .addFormDataPart("vertify", "788333")
                        .build();

                Request request = new Request.Builder()
                        .url("https://webboard-host.example/test/web/api/webboard/vertify_sms.php")
                        .post(formBody)
                        .build();
                // The blocking call is allowed here because doInBackground runs on a worker
                // thread; any exception leaves result as null.
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (Exception e) {
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            Gson gson = new Gson();

            // Gson serializes the reply as a JSON string literal, quoting and escaping it, so abc
            // becomes "abc" in quotes; a null result becomes the text null.
            String json = gson.toJson(result);
        }
    }

    /**
     * Posts an empty form to job_close_list.php with an empty staffcode query parameter; the reply
     * is read whole and returned, or null on any exception.
     */
    private class SimpleTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            String result = null;

            try {
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath+"job_close_list.php?staffcode="+"")
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
            } catch (Exception e) {
                result = null;
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
        }
    }

}
