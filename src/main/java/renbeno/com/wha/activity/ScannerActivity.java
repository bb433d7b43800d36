/*
 * A full-screen camera scanner that returns the first decoded code to the caller and then closes.
 * The caller's "type" extra, parsed as an integer, becomes the result code. If the camera
 * permission is missing, Dexter asks for it. The camera runs only between onResume and onPause.
 */
package renbeno.com.wha.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.zxing.Result;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Scans one 1D or 2D barcode. The code goes back as both "JOBSTART" and "MESSAGE" with the result
 * code given by the "type" extra; back returns RESULT_CANCELED with no data.
 */
public class ScannerActivity extends AppCompatActivity implements ZXingScannerView.ResultHandler {

    /**
     * Parsed only in handleResult; it must hold an integer string, for example "2" gives result
     * code 2, and a null or non-numeric value throws NumberFormatException when a code is scanned.
     */
    private ZXingScannerView scannerView;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("#### PrintPageName ####", "ScannerActivity");
        type = getIntent().getStringExtra("type");
        scannerView = new ZXingScannerView(this);
        setContentView(scannerView);
        // The camera starts in onResume, which runs again once the permission screen closes.
        if (ActivityCompat.checkSelfPermission(ScannerActivity.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // The listeners are empty; the outcome matters only through onResume, which starts the
            // camera again once the permission screen closes.
            Dexter.withActivity(ScannerActivity.this)
                    .withPermission(android.Manifest.permission.CAMERA)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse response) {

                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse response) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {

                        }
                    }).check();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting the handler and starting the camera on every resume pairs with stopCamera in
        // onPause, so the camera is held only while the screen is visible.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        Intent data = new Intent();
        data.putExtra("JOBSTART", result.getText());
        data.putExtra("MESSAGE", result.getText());
        // The caller tells scan purposes apart by this result code; finish() right after delivers
        // the result to its onActivityResult.
        setResult(Integer.parseInt(type), data);
        finish();
    }
}
