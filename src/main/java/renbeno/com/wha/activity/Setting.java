/*
 * Edits the server address and secret code kept in the "ip_address" preferences, which the other
 * screens read. Opening fills the fields from saved values, and tapping textView5 swaps the
 * address between two preset string resources. Accept saves the fields, derives programpath and
 * programpath2 from the address and closes the screen.
 */
package renbeno.com.wha.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import renbeno.com.wha.R;

public class Setting extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    /**
     * The preferences file name; the other activities open it by the same literal.
     */
    public static final String mypreference = "ip_address";
    ImageView backImageView;
    Button btn_accept;
    String type;
    /**
     * lastPreset starts null and only ever holds the "0" or "1" literals.
     */
    private String IP,lastPreset,secretcode;
    private TextView textView5;
    EditText td_ip,td_code;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        backImageView =(ImageView)findViewById(R.id.backImageView);
        Log.e("#### PrintPageName ####","Setting");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sharedpreferences = getSharedPreferences(mypreference, MODE_PRIVATE);
        IP = sharedpreferences.getString("ip","");
        secretcode = sharedpreferences.getString("secretcode","");
        sharedpreferences.getString("LoginStatus","");
        td_ip = (EditText)findViewById(R.id.td_ip);
        td_ip.setText(IP);
        td_code = (EditText)findViewById(R.id.td_code);
        td_code.setText(secretcode);
        textView5 = (TextView)findViewById(R.id.textView5);
        // Toggles the address field between the two preset paths
        textView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // == compares references. Since lastPreset starts null, the first tap sets myPath
                // and stores "0"; that same literal matches on the next tap, so taps alternate
                // between customerPath and myPath.
                if(lastPreset == "0")
                {
                    td_ip.setText(getString(R.string.customerPath));
                    lastPreset = "1";
                }else{
                    td_ip.setText(getString(R.string.myPath));
                    lastPreset = "0";
                }
            }
        });
        btn_accept = (Button)findViewById(R.id.btn_accept);
        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString("ip",td_ip.getText().toString());
                editor.putString("secretcode",td_code.getText().toString());
                // The address is used as typed: "X" becomes "X/service/", the base the other
                // screens append script names to; an address already ending in "/" gets a double
                // slash.
                editor.putString("programpath",td_ip.getText().toString()+"/service/");
                editor.putString("programpath2",td_ip.getText().toString()+"/");
                // commit writes synchronously before returning, so the next screen to read these
                // preferences sees the new values.
                editor.commit();
                Toast.makeText(getApplicationContext(),"บันทึกสำเร็จ",Toast.LENGTH_SHORT).show();
                // Back closes this screen after saving.
                onBackPressed();
            }
        });
    }
}
