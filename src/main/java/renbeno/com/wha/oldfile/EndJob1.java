package renbeno.com.wha.oldfile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * First step of the old close chain, started from JobReceive2 with "wono"; nothing current starts
 * it.
 */
public class EndJob1 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, as AppCompatActivity requires.
        super.onCreate(savedInstanceState);
        Log.e("#### PrintPageName ####", "EndJob1");
    }
}
