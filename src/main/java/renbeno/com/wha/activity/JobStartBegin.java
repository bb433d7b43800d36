/*
 * Lets a user raise a work order request for a machine by choosing a department, a machine and a
 * symptom, optionally attaching a camera photo, and posting it to PHP endpoints under the base URL
 * stored in shared preferences. Each picker fetches its list on a background AsyncTask and fills a
 * dialog. Choosing an earlier item clears the later ones, and a barcode scan can fill department
 * and machine in one step. Saving runs InsertWO, which receives the new work order number and date
 * and shows a summary. It then uploads the upright photo through Retrofit, links each returned
 * file code to that number and posts a notification. All selection state lives in activity fields
 * shared by the click handlers and the tasks.
 */
package renbeno.com.wha.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.MachineImageAdapter;
import renbeno.com.wha.adapter.MachineTextAdapter;
import renbeno.com.wha.adapter.OkShowDepartmentAdapter;
import renbeno.com.wha.adapter.OkShowSymptomAdapter;
import renbeno.com.wha.adapter.TimeShowListAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Inventory;
import renbeno.com.wha.model.Machine;
import renbeno.com.wha.model.Post;
import renbeno.com.wha.service.RecyclerItemClickListener;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen state is held in fields rather than passed between tasks. The pickers, the scan result
 * and the save task all read and write the same codes and names, and mCurrentPhotoPath together
 * with rotatedBitmap carry the photo from capture to upload.
 */
public class JobStartBegin extends AppCompatActivity {

    SharedPreferences sharedpreferences;
    /**
     * Name of the private preferences file that holds programpath, the staff values and userId
     * read in onCreate; onActivityResult also writes MACHINECODE to it.
     */
    public static final String mypreference = "ip_address";
    /**
     * Upright copy of the last captured photo, set by setPic; InsertWO uploads a photo only when
     * both this and mCurrentPhotoPath are non-null.
     */
    Bitmap rotatedBitmap;
    private EditText editdetailsymptom;
    private String programpath,StaffNAME;
    /**
     * The three codes start as empty strings, meaning not chosen yet. The click handlers and the
     * save button test for that value to enforce the order department, then machine, then symptom.
     */
    String mCurrentPhotoPath,machine_name,department_name,department_code = "",machine_code = "",symptom_code = "",jsonString,StaffDEPT,userId,symptom_name;
    private String issuedate,wono;
    /**
     * success holds the flag from the last get_mc.php reply; MACHINECODE holds the last scanned
     * code, which ScanBarcode sends.
     */
    String success,MACHINECODE;
    /**
     * One spinner dialog shared by ShowSymptom, ShowMachine and ShowDepartment; InsertWO creates
     * its own.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Flipped by the image toggle in the machine dialog to choose between the one-column text list
     * and the two-column image grid.
     */
    boolean isClicked = false;
    private OkShowSymptomAdapter symptomAdapter;
    private OkShowDepartmentAdapter departmentAdapter;
    private TimeShowListAdapter mAdapter;
    private Button cameraButton,btnsave,btnbarcode;
    private TextView txtsymptom,txtmachine,txtdetail,txtdepartment,txthead;
    private ListView pickerListView;
    private ImageView cameraImageView;
    private Toolbar toolbar;
    /**
     * Request code for the camera intent; the barcode scanner is started with 5.
     */
    static final int REQUEST_TAKE_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_start_begin);
        Log.e("#### PrintPageName ####","JobStartBegin");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mProgressDialog = new ProgressDialog(JobStartBegin.this);

        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);

        // The toolbar arrow closes this screen without saving anything.
        toolbar.setNavigationOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The server base URL and the staff identity are read here before any listener can fire,
        // because every request built later uses programpath and sends userId or StaffDEPT.
        sharedpreferences = getSharedPreferences(mypreference,
                Context.MODE_PRIVATE);

        // programpath is used as a plain prefix for endpoint names, as in programpath +
        // "wo_insert.php", and also as the Retrofit base URL, so it has to end with a slash;
        // Retrofit rejects a base URL that does not.
        programpath = sharedpreferences.getString("programpath", "");
        StaffNAME = sharedpreferences.getString("StaffNAME", "");
        StaffDEPT = sharedpreferences.getString("StaffDEPT", "");
        userId = sharedpreferences.getString("userId", "");

        cameraImageView = (ImageView) findViewById(R.id.cameraImageView);
        cameraButton = (Button) findViewById(R.id.cameraButton);
        editdetailsymptom = (EditText) findViewById(R.id.edit_detailsymptom);
        btnbarcode = (Button) findViewById(R.id.btn_barcode);
        btnsave = (Button) findViewById(R.id.btn_save);
        txtsymptom = (TextView) findViewById(R.id.txt_symptom);
        txtmachine = (TextView) findViewById(R.id.txt_machine);
        txtdetail = (TextView) findViewById(R.id.txt_detail);
        txtdepartment = (TextView) findViewById(R.id.txt_department);
        txthead = (TextView) findViewById(R.id.txt_head);

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission the tap only asks for it through Dexter and returns.
                // The listener callbacks do nothing, so after granting, the user taps again to
                // open the camera.
                if (ActivityCompat.checkSelfPermission(JobStartBegin.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {


                    Dexter.withActivity(JobStartBegin.this)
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
                    return;
                }
                dispatchTakePictureIntent();
            }
        });


        txtdepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The department list is loaded fresh from the server on every tap.
                new ShowDepartment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });


        txtmachine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The machine list is filtered by department, so it stays closed until a
                // department code has been set by the department picker or by a scan.
                if (department_code == ""){
                    Toast.makeText(getApplicationContext(), "โปรดเลือกแผนก", Toast.LENGTH_SHORT).show();
                }else{
                    new ShowMachine().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });



        txtsymptom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Symptoms are listed per machine, so a machine has to be chosen first.
                if (machine_code == ""){
                    Toast.makeText(getApplicationContext(), "โปรดเลือกเครื่องจักร", Toast.LENGTH_SHORT).show();
                }else{
                    new ShowSymptom().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });


        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // status starts at "0" and each missing code overwrites it. The checks run from
                // symptom up to department, so the earliest missing step wins. Example: with
                // nothing chosen status becomes 3, then 2, then 1, and only the department toast
                // shows.
                String status = "0";

                if (symptom_code.equals("")){
                    status = "3";
                }

                if (machine_code.equals("")) {
                    status = "2";
                }

                if (department_code.equals("")) {
                    status = "1";
                }

                // These == tests hold because status only ever holds string literals, which Java
                // interns, so equal literals are the same object.
                if(status == "1") {
                    Toast.makeText(getApplicationContext(), "โปรดเลือกแผนก", Toast.LENGTH_SHORT).show();
                }

                if(status == "2") {
                    Toast.makeText(getApplicationContext(), "โปรดเลือกเครื่องจักร", Toast.LENGTH_SHORT).show();
                }

                if(status == "3") {
                    Toast.makeText(getApplicationContext(), "โปรดเลือกอาการเสีย", Toast.LENGTH_SHORT).show();
                }

                if(status == "0") {
                    // The work order is posted only when all three codes are set.
                    new InsertWO().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });


        btnbarcode = (Button) findViewById(R.id.btn_barcode);
        btnbarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scanner is started with request code 5 and type "5". onActivityResult reacts
                // to a result code of 5 and reads the scanned code from the JOBSTART extra.
                Intent intent = new Intent(JobStartBegin.this, ScannerActivity.class);
                intent.putExtra("type","5");
                startActivityForResult(intent,5);
            }
        });
    }

    /**
     * Starts the camera app writing a full-size photo into a new file instead of returning a
     * thumbnail. If no app handles the capture intent or the file cannot be created, nothing
     * happens and no message is shown.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("ex", ex.getMessage());
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {

                Uri photoURI = FileProvider.getUriForFile(this,
                                getString(R.string.authority),
                                photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                // The result arrives in onActivityResult with REQUEST_TAKE_PHOTO; the image itself
                // is read back from mCurrentPhotoPath, not from the returned intent.
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
            }
        }
    }


    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures folder and records its
     * absolute path in mCurrentPhotoPath, which galleryAddPic, setPic and the upload in InsertWO
     * all read. createTempFile adds its own random part after the timestamp prefix, so two shots
     * in the same second still get different files.
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        mCurrentPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Handles two independent cases in one pass: a scan result keyed on result code 5, and a
     * finished photo keyed on REQUEST_TAKE_PHOTO with RESULT_OK. A cancelled camera leaves the
     * preview and rotatedBitmap as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("CODE",requestCode + ":" + resultCode);

        if(resultCode == 5) {
            // The scanned code is saved to preferences under MACHINECODE before ScanBarcode looks
            // it up on the server.
            MACHINECODE = data.getStringExtra("JOBSTART");
            sharedpreferences = getSharedPreferences(mypreference,
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString("MACHINECODE", MACHINECODE);
            editor.commit();
            new ScanBarcode().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        }

        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == RESULT_OK) {
            // The view is made visible before setPic reads its size; setPic falls back to 400
            // pixels when the size is still zero.
            cameraImageView.setVisibility(View.VISIBLE);
            galleryAddPic();
            setPic();
        }

    }

    /**
     * Asks the media scanner to index the new photo file so that gallery apps can list it.
     */
    private void galleryAddPic() {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    /**
     * Decodes the saved photo at reduced size for the preview and stores an upright copy in
     * rotatedBitmap. The first decode, with inJustDecodeBounds, reads only the width and height;
     * the second decodes the pixels using the computed sample size.
     */
    private void setPic() {
        // Get the dimensions of the View
        int targetW = cameraImageView.getWidth();
        int targetH = cameraImageView.getHeight();

        // Before layout a view reports 0, which would divide by zero in the scale step, so 400 is
        // used instead.
        if (targetH == 0) {
            targetH = 400;
        }

        if (targetW == 0) {
            targetW = 400;
        }
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);
        // Decode the image file into a Bitmap sized to fill the View
        bmOptions.inJustDecodeBounds = false;
        // Worked example: a 4000 by 3000 photo with a 400 by 400 target gives min(10, 7) = 7. The
        // decoder rounds that down to the power of two 4, giving a 1000 by 750 bitmap. A photo
        // smaller than the target gives 0, which the decoder treats as 1.
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        ExifInterface ei = null;

        try {
            ei = new ExifInterface(mCurrentPhotoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Camera apps often store the pixels unrotated and record the turn in the EXIF tag. The
        // bitmap is rotated here so the preview and the later upload appear upright. Unreadable
        // EXIF data leaves the bitmap as decoded.
        int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_UNDEFINED);

        rotatedBitmap = null;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                // An EXIF value of ROTATE_90 means the stored pixels have to be turned 90 degrees
                // clockwise to appear upright; the other cases follow the same rule.
                rotatedBitmap = rotateImage(bitmap, 90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotatedBitmap = rotateImage(bitmap, 180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotatedBitmap = rotateImage(bitmap, 270);
                break;
            default:
                rotatedBitmap = bitmap;
                break;
        }

        // The preview shows rotatedBitmap, the same bitmap that InsertWO later writes back to disk
        // before uploading.
        cameraImageView.setImageBitmap(rotatedBitmap);
    }

    /**
     * Returns a new bitmap turned clockwise by angle degrees; for 90 and 270 the width and height
     * swap. The true flag asks for pixel filtering while the matrix is applied.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);

        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Sends the photo file as the multipart part fileToUpload together with a fixed text part,
     * then links every code the server returns to the current work order. It relies on wono
     * already being set, which holds because InsertWO calls it only after parsing the reply. This
     * call and insertWoRequestFile both run through Retrofit's enqueue, so their callbacks arrive
     * after the summary dialog is showing.
     */
    private void uploadImage(File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("uploads/*"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("fileToUpload", file.getName(), requestFile);
        RequestBody name = RequestBody.create(MediaType.parse("text/plain"), "upload_test");


        // A new Retrofit instance is built for each upload from programpath; the Gson converter
        // turns the reply into a list of Inventory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(programpath)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);
        Call<List<Inventory>> fileUpload = service.uploadImage(body, name);

        fileUpload.enqueue(new Callback<List<Inventory>>() {

            @Override
            public void onResponse(Call<List<Inventory>> call, Response<List<Inventory>> response) {

                ArrayList<Inventory> invArrayList = new ArrayList<>();
                // response.body() is copied into a list and each returned code gets its own
                // insert_wo_request_file call. An error reply has no body and links nothing.
                if (response.body() == null) {
                    Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                    return;
                }
                invArrayList.addAll(response.body());
                for (Inventory inv : invArrayList) {
                   insertWoRequestFile(wono,inv.getCode());

                }
            }

            @Override
            public void onFailure(Call<List<Inventory>> call, Throwable t) {
                // A failed upload is only logged; the work order already exists and stays without
                // a file.
                Log.e("uploadImage2", ">" + t.getMessage());
            }
        });
    }


    /**
     * Tells the server that the uploaded file with code sysid belongs to work order wono; the
     * reply has no body. Retrofit calls onResponse for any HTTP reply, error statuses included,
     * while onFailure covers network and conversion errors; both are only logged.
     */
    private void insertWoRequestFile(String wono, String sysid) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(programpath)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        APIService service = retrofit.create(APIService.class);
        Call<Void> fileUpload = service.insert_wo_request_file(wono, sysid );

        fileUpload.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e("upload", "success");
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("upload","fail" + t.getMessage());
            }
        });
    }


    /**
     * Looks up the scanned MACHINECODE on get_mc.php. When the machine is found, it fills both
     * department and machine from the reply, skipping the two pickers. The code is sent twice, in
     * the query string and as the machine_code form field. Any exception during the request yields
     * null, which onPostExecute reports as a connection error.
     */
    private class ScanBarcode extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        protected String doInBackground(String... arg0) {
            try {
                String uri = programpath + "get_mc.php?mc_code="+ MACHINECODE;
                Log.e("mmm",programpath + "get_mc.php?mc_code="+ MACHINECODE);
                OkHttpClient client = new OkHttpClient();
                RequestBody formbody = new FormBody.Builder()
                        .add("machine_code", MACHINECODE)
                        .build();
                Request request = new Request.Builder()
                        .url(uri)
                        .post(formbody)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                return response.body().string();

            } catch (Exception e) {
                return null;
            }
        }

        protected void onPostExecute(String result) {

            final JSONObject jsonObj;
            if(result != null) {
                try {
                    jsonObj = new JSONObject(result);
                    success = jsonObj.getString("success");
                    machine_code = jsonObj.getString("machine_code");
                    machine_name = jsonObj.getString("nameth");
                    department_code = jsonObj.getString("department_code");
                    department_name = jsonObj.getString("department_name");

                } catch (JSONException e) {
                    // Keys read before a missing one are already stored in the fields; the
                    // remaining fields keep their previous values.
                    e.printStackTrace();
                }

                btnbarcode.setEnabled(true);

                // "1" means the machine was found and "0" means it is unknown. For "0" both codes
                // are cleared so the pickers gate again. A reply without success is a failure.
                if("1".equals(success)){
                    // Both fields get the active text colour and background, the same styling the
                    // pickers apply when a step becomes selectable.
                    txtdepartment.setText(department_name);
                    txtmachine.setText(machine_name);
                    txtmachine.setTextColor(getResources().getColor(R.color.colorText));
                    txtmachine.setBackground(getResources().getDrawable(R.drawable.style_txt01));
                    txtsymptom.setTextColor(getResources().getColor(R.color.colorText));
                    txtsymptom.setBackground(getResources().getDrawable(R.drawable.style_txt01));
                }else if("0".equals(success)){
                    txtdepartment.setText("แผนก");
                    txtmachine.setText("เครื่องจักร");
                    department_code = "";
                    machine_code = "";

                    Toast.makeText(getApplicationContext(), "ไม่มีเครื่องจักร " + MACHINECODE + " ในระบบ", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                }
                    // Every reply that reaches this point clears the symptom, because a symptom
                    // chosen for the previous machine no longer applies.
                    txtsymptom.setText("อาการเสีย");
                    symptom_code = "";

                    } else {
                Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the symptoms for machine_code from showsymptom.php behind the shared spinner and
     * shows them in a list dialog. The reply is parsed by Gson into Blog and its posts. Tapping a
     * row stores that post's code and getNameth value and closes the dialog; the cancel button
     * closes it without a change.
     */
    private class ShowSymptom extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }
        @Override
        protected String doInBackground(String... arg0) {
            try {

                String uri = programpath + "showsymptom.php";
                OkHttpClient client = new OkHttpClient();
                RequestBody formbody = new FormBody.Builder()
                        .add("machine_code", machine_code)
                        .build();
                Request request = new Request.Builder()
                        .url(uri)
                        .post(formbody)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                // An error status is a failed request; its body is not the list.
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }



        @Override
        protected void onPostExecute(String result) {
            // The spinner is closed before the result is checked, so it does not stay up when the
            // request fails.
            mProgressDialog.dismiss();
            Log.e("mmm", String.valueOf(result));
            if(result != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(JobStartBegin.this);
                final View mView = getLayoutInflater().inflate(R.layout.dialog_dropdown01, null);
                final Button btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
                // This local txthead hides the activity field of the same name; it is the heading
                // inside the dialog.
                final TextView txthead = (TextView) mView.findViewById(R.id.txt_head);
                txthead.setText("อาการเสีย");

                Gson gson = new Gson();
                final Blog blogApiResponse = gson.fromJson(result, Blog.class);
                final List<Post> posts = blogApiResponse.getPosts();
                builder.setView(mView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // With setCancelable(false), back and outside taps do not close the dialog; the
                // cancel button and a row tap are the only ways out.
                alertDialog.setCancelable(false);
                symptomAdapter = new OkShowSymptomAdapter(JobStartBegin.this, posts);
                pickerListView = (ListView) mView.findViewById(R.id.listview);
                pickerListView.setAdapter(symptomAdapter);
                pickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        symptom_code = posts.get(position).getCode();
                        symptom_name = posts.get(position).getNameth();
                        alertDialog.dismiss();
                        txtsymptom.setText(symptom_name);

                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                });
            }else {
                Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * Posts the three chosen codes, the requester's userId and department, and the free-text
     * detail to wo_insert.php, and expects JSON with wono and issuedate. On success it shows the
     * summary, then starts the photo upload and the notification, in that order, once wono is set.
     * It keeps its own ProgressDialog, which hides the activity's shared one inside this class.
     */
    private class InsertWO extends AsyncTask<String, Void, String> {

        private ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            this.mProgressDialog = new ProgressDialog(JobStartBegin.this);
            this.mProgressDialog.setMessage("กรุณารอสักครู่.....");
            this.mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.mProgressDialog.setCancelable(false);
            this.mProgressDialog.show();

        }
        @Override
        protected String doInBackground(String... arg0) {
            try {

                String uri = programpath + "wo_insert.php";
                Log.e("mmm",symptom_code);

                    OkHttpClient client = new OkHttpClient();
                    // etc carries the typed free-text detail, which may be empty.
                    RequestBody formbody = new FormBody.Builder()
                            .add("department_code", department_code)
                            .add("machine_code", machine_code)
                            .add("symptom_code", symptom_code)
                            .add("requestor", userId)
                            .add("requestor_dept_code", StaffDEPT)
                            .add("etc", editdetailsymptom.getText().toString() )
                            .build();
                    Request request = new Request.Builder()
                            .url(uri)
                            .post(formbody)
                            .build();

                    okhttp3.Response response = client.newCall(request).execute();

                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // A reply missing wono or issuedate lands in the catch below, which closes the spinner
            // and shows the connection error instead of the summary; nothing is uploaded in that
            // case.
            if(result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // wono is stored on the activity because uploadImage and send_notification
                    // read it later.
                    wono = jsonObject.getString("wono");
                    issuedate = jsonObject.getString("issuedate");

                } catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                    Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
                    return;
                }

                mProgressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(JobStartBegin.this);
                final View mView = getLayoutInflater().inflate(R.layout.dialog_showmessage01, null);

                final Button btnok = (Button) mView.findViewById(R.id.btnok);
                final TextView txthead = (TextView) mView.findViewById(R.id.txt_head);
                final TextView txtwono = (TextView) mView.findViewById(R.id.txt_wono);
                final TextView txtissuedate = (TextView) mView.findViewById(R.id.txt_issuedate);
                final TextView txtdepartmentname = (TextView) mView.findViewById(R.id.txt_departmentname);
                final TextView txtmachinename = (TextView) mView.findViewById(R.id.txt_machinename);
                final TextView txtsymptomename = (TextView) mView.findViewById(R.id.txt_symptomename);
                final TextView txtbeginsymptom = (TextView) mView.findViewById(R.id.txt_beginsymptom);
                final TextView txtheadsymptom = (TextView) mView.findViewById(R.id.txt_symptomhead);

                txtwono.setText(wono);
                txtissuedate.setText(issuedate);
                txtdepartmentname.setText(department_name);
                txtmachinename.setText(machine_name);
                txtsymptomename.setText(symptom_name);
                txthead.setText("เลขที่ใบงาน");
                txtbeginsymptom.setText(editdetailsymptom.getText().toString());
                // With no typed detail, both the detail label and its value are hidden from the
                // summary.
                if(editdetailsymptom.getText().toString().equals("")) {
                    txtbeginsymptom.setVisibility(View.GONE);
                    txtheadsymptom.setVisibility(View.GONE);
                }
                builder.setView(mView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setCancelable(false);

                btnok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // OK returns to Main in a fresh task, clearing this screen and everything
                        // below it from the back stack, so the saved form cannot be reached with
                        // back.
                        Intent intent = new Intent(getApplicationContext(), Main.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                    }
                });

                // Only upload when a photo was actually taken
                if(mCurrentPhotoPath != null && rotatedBitmap != null) {

                    File file = new File(mCurrentPhotoPath);
                    FileOutputStream fOut = null;

                    try {
                        // The upright bitmap is written back over the captured file as PNG. The
                        // quality 100 has no effect because PNG is lossless. The uploaded image is
                        // therefore correctly turned, even though its name still ends in .jpg.
                        fOut = new FileOutputStream(file);
                        rotatedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    uploadImage(file);
                }

                // The notification is sent even when no photo is attached, and it does not wait
                // for the upload to finish.
                new send_notification().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                mProgressDialog.dismiss();
                Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Posts the new wono to mobile_notification_newjob.php. The reply body is read and
         * discarded and I/O errors are ignored, so the user sees nothing in either case.
         */
        private class send_notification extends AsyncTask<String, Void, String> {
            protected void onPreExecute() {

            }

            protected String doInBackground(String... arg0) {
                try {

                    String uri = programpath + "mobile_notification_newjob.php";
                    OkHttpClient client = new OkHttpClient();
                    RequestBody formbody = new FormBody.Builder()
                            .add("wono", wono)
                            .build();
                    Request request = new Request.Builder()
                            .url(uri)
                            .post(formbody)
                            .build();

                    okhttp3.Response response = client.newCall(request).execute();
                    response.body().string();
                } catch (IOException e) {
                }
                return null;
            }

            protected void onPostExecute(String result) {

            }
        }
    }





    /**
     * Loads the machines for department_code from showmachine.php and shows them in a custom
     * dialog that can switch between a text list and an image grid. Both adapters wrap the same
     * machineArrayList, so a row position means the same machine in either view.
     */
    private class ShowMachine extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                String uri = programpath + "showmachine.php";

                OkHttpClient client = new OkHttpClient();
                RequestBody formbody = new FormBody.Builder()
                        .add("department", department_code)
                        .build();
                Request request = new Request.Builder()
                        .url(uri)
                        .post(formbody)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();

            if(result != null) {

                final Dialog dialoge = new Dialog(JobStartBegin.this);
                dialoge.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialoge.setContentView(R.layout.dialog_equipment);
                    // Unlike the other pickers, this dialog can be closed with back or by tapping
                    // outside it.
                    dialoge.setCancelable(true);
                    final TextView txt_head = (TextView) dialoge.findViewById(R.id.txt_head);
                    txt_head.setText("เครื่องจักร");
                    Button btn_cancel = (Button) dialoge.findViewById(R.id.btn_cancel);

                    btn_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialoge.dismiss();
                        }
                    });


                final ImageView imageImageView = (ImageView) dialoge.findViewById(R.id.imageImageView);
                imageImageView.setVisibility(View.VISIBLE);

                final ArrayList<Machine> machineArrayList = new ArrayList<Machine>();
                final MachineTextAdapter machineTextAdapter = new MachineTextAdapter(getApplicationContext(), machineArrayList);
                final MachineImageAdapter machineImageAdapter = new MachineImageAdapter(getApplicationContext(), machineArrayList,programpath);

                final RecyclerView recyclerViewDialog = (RecyclerView) dialoge.findViewById(R.id.recyclerViewDialog);
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getApplicationContext(), 1);
                recyclerViewDialog.setLayoutManager(mLayoutManager);
                recyclerViewDialog.setItemAnimator(new DefaultItemAnimator());
                // The text adapter is the one attached each time the dialog opens.
                recyclerViewDialog.setAdapter(machineTextAdapter);

                imageImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When isClicked is set, the tap switches to the one-column text list;
                        // otherwise it switches to the two-column image grid. The flag is flipped
                        // on each tap and lives on the activity, so its value carries over from
                        // one opening of the dialog to the next.
                        if (isClicked) {
                            isClicked = false;
                            imageImageView.setImageResource(R.drawable.icon_image);
                            recyclerViewDialog.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
                            recyclerViewDialog.setAdapter(machineTextAdapter);
                        } else {
                            isClicked = true;
                            imageImageView.setImageResource(R.drawable.icon_text);
                            recyclerViewDialog.setLayoutManager(new GridLayoutManager(getApplicationContext(), 2));
                            recyclerViewDialog.setAdapter(machineImageAdapter);
                        }

                    }
                });

                recyclerViewDialog.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), recyclerViewDialog, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Choosing a machine clears any symptom, since symptoms are listed per
                        // machine, and shows the code and name on two lines.
                        machine_code = machineArrayList.get(position).getCode();
                        machine_name = machineArrayList.get(position).getNameth();
                        dialoge.dismiss();
                        txtmachine.setText(machine_code + "\n" + machine_name);
                        txtsymptom.setTextColor(getResources().getColor(R.color.colorText));
                        txtsymptom.setBackground(getResources().getDrawable(R.drawable.style_txt01));
                        symptom_code = "";
                        txtsymptom.setText("อาการเสีย");
                        dialoge.dismiss();

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));


                    // The list is filled after the adapters and the listener are set up. Only the
                    // text adapter is notified, because the image adapter reads the shared list
                    // when the toggle attaches it.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            Machine machine = null;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                machine = gson.fromJson(jsonArray.get(i).toString(), Machine.class);
                                // Each parsed Machine is copied into a new Machine built from its
                                // code, getNameth, getNameen, type and picture location.
                                machineArrayList.add(new Machine(machine.getCode(), machine.getNameth(), machine.getNameen(), machine.getMc_type(), machine.getPicfi_loca()));
                            }
                            machineTextAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {

                    }
                // A JSON error leaves the list empty, but the dialog still opens.
                dialoge.show();
            } else {
                Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Loads the departments for userId, sent in the query string with an empty POST body, and
     * shows them in the same list dialog layout that ShowSymptom uses.
     */
    private class ShowDepartment extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                String uri =  programpath + "showdepartment.php?userid="+ userId;

                OkHttpClient client = new OkHttpClient();
                RequestBody formbody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(uri)
                        .post(formbody)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                // An error status is a failed request; its body is not the list.
                if (!response.isSuccessful()) {
                    return null;
                }
                return response.body().string();
            } catch (Exception e) {
                return null;
            }
        }


        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();

            if (result != null) {
                Log.e("TEST",">> "  + result);
                AlertDialog.Builder builder = new AlertDialog.Builder(JobStartBegin.this);
                final View mView = getLayoutInflater().inflate(R.layout.dialog_dropdown01, null);

                final Button btn_cancel = (Button) mView.findViewById(R.id.btn_cancel);
                final TextView txthead = (TextView) mView.findViewById(R.id.txt_head);
                txthead.setText("แผนก");

                Gson gson = new Gson();
                final Blog blogApiResponse = gson.fromJson(result, Blog.class);
                final List<Post> posts = blogApiResponse.getPosts();
                builder.setView(mView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                alertDialog.setCancelable(false);
                departmentAdapter = new OkShowDepartmentAdapter(JobStartBegin.this, posts);
                pickerListView = (ListView) mView.findViewById(R.id.listview);
                pickerListView.setAdapter(departmentAdapter);
                pickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Picking a department resets machine and symptom, makes the machine field
                        // look active and dims the symptom field, so the user goes on in order.
                        // This field shows the department code, while a barcode scan puts the
                        // department name there.
                        department_code = posts.get(position).getCode();
                        department_name = posts.get(position).getNameth();
                        alertDialog.dismiss();
                        txtdepartment.setText(department_code);
                        txtmachine.setTextColor(getResources().getColor(R.color.colorText));
                        txtmachine.setBackground(getResources().getDrawable(R.drawable.style_txt01));
                        txtsymptom.setTextColor(getResources().getColor(R.color.colorText70));
                        txtsymptom.setBackground(getResources().getDrawable(R.drawable.style_txt011));
                        machine_code = "";
                        symptom_code = "";
                        txtmachine.setText("เครื่องจักร");
                        txtsymptom.setText("อาการเสีย");

                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                    }
                });


            }else {
                Toast.makeText(JobStartBegin.this, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
