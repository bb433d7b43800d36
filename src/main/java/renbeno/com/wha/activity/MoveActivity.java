package renbeno.com.wha.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

/**
 * Move-machine screen of the old menu (MainInformer); nothing current starts it.
 */
public class MoveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No layout is set, so the screen shows nothing.
        super.onCreate(savedInstanceState);
        Log.e("#### PrintPageName ####", "MoveActivity");
    }
}
