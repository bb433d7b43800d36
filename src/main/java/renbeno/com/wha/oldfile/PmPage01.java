/*
 * Shows the activity_pm_page01 layout and logs its page name under the "#### PrintPageName ####"
 * tag when created.
 */
package renbeno.com.wha.oldfile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import renbeno.com.wha.R;

public class PmPage01 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pm_page01);
        Log.e("#### PrintPageName ####", "PmPage01");
    }
}
