/*
 * Loads the inventory list for a saved keyword and user from the server, lets the user narrow it
 * by stock level or by name, and opens a detail screen for a scanned code. onCreate reads the base
 * path, keyword and user id from preferences, builds the empty lists and adapter, then starts
 * getInvMax. Its onPostExecute hands the JSON to showData, which fills both lists and only then
 * wires the option button. The stock-level options rebuild the shown list from the full copy,
 * while the search box matches against the shown list. A barcode or RFID scan comes back through
 * onActivityResult, and getInvCodeFromBarcode looks the code up with Retrofit before starting
 * ShowInv02 with the code and amount.
 */
package renbeno.com.wha.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.melnykov.fab.FloatingActionButton;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.InvAdapter;
import renbeno.com.wha.api.APIService;
import renbeno.com.wha.model.Inventory;
import renbeno.com.wha.model.Post;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowInv extends AppCompatActivity {

    RecyclerView invRecyclerView;
    /**
     * arrayPost is the list the adapter shows and the search filters; postArrayList keeps every
     * fetched item so each stock option can rebuild arrayPost from the full set.
     */
    ArrayList<Post> arrayPost,postArrayList;
    private FloatingActionButton fab;
    private InvAdapter invAdapter;
    AVLoadingIndicatorView progressBar;
    private String keyword,userId;

    SearchView searchView;

    /**
     * Base URL from preferences, empty if never saved; it is the Retrofit base URL and the prefix
     * of get_inv_max.php, so it must end in "/" because Retrofit rejects a base URL without one.
     */
    private String programpath;

    SharedPreferences sharedpreferences;
    /**
     * Preference file name; ShowInv02 and Wha_test open the same file, so settings saved under it
     * are seen by all three screens.
     */
    public static final String mypreference = "ip_address";
    SharedPreferences.Editor editor;

    private Button optionButton;
    private Button barcodeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_inv);
        setTitle("ค้นหาอะไหล่...");

        invRecyclerView = (RecyclerView) findViewById(R.id.invRecyclerView);
        optionButton = (Button) findViewById(R.id.optionButton);

        sharedpreferences = getSharedPreferences(mypreference, Context.MODE_PRIVATE);
        programpath = sharedpreferences.getString("programpath","");
        // Keyword and user id come from the same file with an empty-string default; getInvMax
        // sends them as they are.
        editor = sharedpreferences.edit();

        keyword = sharedpreferences.getString("keyword","");
        userId = sharedpreferences.getString("userId","");
        progressBar = (AVLoadingIndicatorView) findViewById(R.id.progressBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the soft keyboard closed when the screen opens, even though a search field is in
        // the menu.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // setRecyclerView must run before the task starts, because showData adds to the lists it
        // creates.
        setRecyclerView();
        // The thread-pool executor lets this request run in parallel with other AsyncTasks instead
        // of queuing behind them on the serial executor.
        new getInvMax().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        setFab();
    }

    /**
     * Only showData calls this, so the option button does nothing until the first load succeeds.
     * Each dialog option clears arrayPost, refills it from postArrayList by one stock rule,
     * installs a new adapter, collapses the search field and relabels the button.
     */
    private void setOnClickOptionButton(){

        optionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is built on every click; each option dismisses it before changing
                // the list.
                final Dialog dialog = new Dialog(ShowInv.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_inventory);
                dialog.setCancelable(true);

                Button allButton = (Button) dialog.findViewById(R.id.allButton);
                Button minButton = (Button) dialog.findViewById(R.id.minButton);
                Button maxButton = (Button) dialog.findViewById(R.id.maxButton);
                Button thresholdButton = (Button) dialog.findViewById(R.id.thresholdButton);

                allButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        //Load all items
                        arrayPost.clear();
                        for (Post post : postArrayList) {
                            arrayPost.add(post);
                        }
                        // A new adapter is set over arrayPost, built with the application context
                        // rather than the activity.
                        invAdapter = new InvAdapter(getApplicationContext(),arrayPost);
                        invRecyclerView.setAdapter(invAdapter);
                        invAdapter.notifyDataSetChanged();

                        // Collapsing the search field clears its query, so the new list is not
                        // shown under an old search text.
                        searchView.onActionViewCollapsed();

                        optionButton.setText("ทั้งหมด");
                    }
                });

                maxButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        //Load outside max items
                        arrayPost.clear();
                        for (Post post : postArrayList) {
                            // Amounts and limits arrive as strings; an item whose amount equals
                            // its max counts as having reached the max. An item without numbers
                            // is left out.
                            try {
                                // For example amount "12" with max "10" and amount "10" with max
                                // "10" are kept, while "9" is dropped; a null string also makes
                                // parseInt throw, so such items are skipped too.
                                if (Integer.parseInt(post.getAmt()) >= Integer.parseInt(post.getMax())) {
                                    arrayPost.add(post);
                                }
                            } catch (NumberFormatException e) {
                            }

                        }
                        invAdapter = new InvAdapter(getApplicationContext(),arrayPost);
                        invRecyclerView.setAdapter(invAdapter);
                        invAdapter.notifyDataSetChanged();

                        searchView.onActionViewCollapsed();

                        optionButton.setText("อะไหล่ถึงจุดสูงสุด");

                    }
                });

                thresholdButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        //Load inside threshold items
                        arrayPost.clear();
                        for (Post post : postArrayList) {
                            // An amount equal to the threshold counts as having reached the
                            // reorder point. An item without numbers is left out.
                            try {
                                // For example amount "3" with threshold "5" is kept, and "6" with
                                // threshold "5" is dropped.
                                if (Integer.parseInt(post.getAmt()) <= Integer.parseInt(post.getThreshold())) {
                                    arrayPost.add(post);
                                }
                            } catch (NumberFormatException e) {
                            }
                        }
                        invAdapter = new InvAdapter(getApplicationContext(),arrayPost);
                        invRecyclerView.setAdapter(invAdapter);
                        invAdapter.notifyDataSetChanged();

                        searchView.onActionViewCollapsed();

                        optionButton.setText("อะไหล่ถึงจุดสั่งซื้อ");

                    }
                });

                minButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                        //Load inside min item
                        arrayPost.clear();
                        for (Post post : postArrayList) {
                            // Items with a null or non-numeric amount or min are skipped, as in
                            // the other filters.
                            if ((post.getAmt()!=null) && (post.getMin()!=null)) {
                                try {
                                    // For example amount "0" with min "2" and "2" with min "2" are
                                    // kept; "3" with min "2" is dropped.
                                    if (Integer.parseInt(post.getAmt()) <= Integer.parseInt(post.getMin())) {
                                        arrayPost.add(post);

                                    }
                                } catch (NumberFormatException e) {
                                }
                            }
                        }
                        invAdapter = new InvAdapter(getApplicationContext(),arrayPost);
                        invRecyclerView.setAdapter(invAdapter);
                        invAdapter.notifyDataSetChanged();

                        searchView.onActionViewCollapsed();

                        optionButton.setText("อะไหล่ถึงจุดต่ำสุด");
                    }
                });

                dialog.show();
            }

        });
    }

    /**
     * Both lists start empty and the adapter is bound to arrayPost, so items showData adds appear
     * once it calls notifyDataSetChanged.
     */
    private void setRecyclerView(){
        arrayPost = new ArrayList<>();
        postArrayList = new ArrayList<>();
        invAdapter = new InvAdapter(ShowInv.this,arrayPost);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ShowInv.this);
        invRecyclerView.setLayoutManager(linearLayoutManager);
        invRecyclerView.setItemAnimator(new DefaultItemAnimator());
        invRecyclerView.setAdapter(invAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Both scanners start with request code 5; onActivityResult tests only the result code, so
        // either scanner's reply follows the same path.
        if (id == R.id.action_rfid) {
            //RFID Scan
            Intent intent = new Intent(
                    ShowInv.this,
                    RFIDActivity.class
            );
            startActivityForResult(intent,5);
            return true;
        }

        if (id == R.id.action_barcode) {
            //1D or 2D barcode scan
            Intent intent = new Intent(
                    ShowInv.this,
                    ScannerActivity.class
            );
            // The scanner receives "type" set to "5".
            intent.putExtra("type","5");
            startActivityForResult(intent,5);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 5 triggers a lookup; a cancelled scan or any other code is ignored.
        if(resultCode==5){
            String scannedCode = intent.getStringExtra("JOBSTART");

            sharedpreferences = ShowInv.this.getSharedPreferences(
                    mypreference, Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = sharedpreferences.edit();
            // The scanned code is saved under "MACHINECODE" before the lookup, whether or not the
            // lookup later succeeds.
            editor.putString("MACHINECODE",scannedCode);
            // commit writes synchronously and returns only after the value is stored.
            editor.commit();

            //Call webservice to get inv details
            getInvCodeFromBarcode(scannedCode);

        }
    }

    private void getInvCodeFromBarcode(String barcodeCode) {

        // A new Retrofit instance is built for each lookup from the saved base path.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(programpath).addConverterFactory(GsonConverterFactory.create()).build();
        APIService api = retrofit.create(APIService.class);
        Call<Inventory> call = api.getInvCodeFromBarcode(barcodeCode);

        // enqueue runs the call off the main thread, and Retrofit delivers both callbacks on the
        // Android main thread, so the toast and startActivity run there.
        call.enqueue(new Callback<Inventory>() {
            @Override
            public void onResponse(Call<Inventory> call, Response<Inventory> response) {
                // body() is null when the response is not successful or the code is unknown;
                // then, as on a failure, the lookup ends with a toast.
                Inventory inventory = response.body();
                if (inventory == null) {
                    Toast.makeText(ShowInv.this,"การเชื่อมต่อขัดข้อง",Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(ShowInv.this, ShowInv02.class);
                intent.putExtra("invcode", inventory.getCode());
                // The amount is turned into a string because ShowInv02 reads "invamount" with
                // getStringExtra.
                intent.putExtra("invamount", inventory.getAmt().toString());
                startActivity(intent);

            }

            @Override
            public void onFailure(Call<Inventory> call, Throwable t) {
                Toast.makeText(ShowInv.this,"การเชื่อมต่อขัดข้อง",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu to use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_search, menu);
        // Retrieve the SearchView
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Submitting and every keystroke run the same filter, so the list narrows while typing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                filter(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return true;
            }

        });
        return true;
    }

    /**
     * Matches the search text as a case-insensitive substring of each item's Thai name in
     * arrayPost, that is, within the current stock option's result and not all items. An empty
     * query matches everything, since every string contains "". filterList is called after each
     * item with the matches so far, so the adapter ends with the full match list; with an empty
     * arrayPost it is never called.
     */
    public void filter(String text){
        ArrayList<Post> temp = new ArrayList();
        for(Post d: arrayPost){
            if(d.getNameth().toLowerCase().contains(text.toLowerCase())){
                temp.add(d);
            }
            invAdapter.filterList(temp,text);
        }
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Posts the saved keyword together with the user id in the query string; a network error, an
     * error status or an exception comes back as null.
     */
    private class getInvMax extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                OkHttpClient client = new OkHttpClient();
                MultipartBody formBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("keyword", keyword)
                        .build();

                Request request = new Request.Builder()
                        .url(programpath + "get_inv_max.php?userid="+userId)
                        .post(formBody)
                        .build();
                // execute blocks, which is allowed here because doInBackground runs on a worker
                // thread.
                okhttp3.Response response = client.newCall(request).execute();
                // An error status is a failed request; its body is not the list.
                if (!response.isSuccessful()) {
                    return null;
                }
                // string() reads the whole body into memory and closes it.
                result = response.body().string();
            } catch (Exception e) {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // null stands for every failure, so one toast covers a network error, an error status
            // and an exception; the progress indicator is hidden on both paths.
            if (result != null) {

                showData(result);

            } else {
                Toast.makeText(ShowInv.this,"การเชื่อมต่อขัดข้อง",Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Runs on the main thread from getInvMax. Gson maps the JSON onto Blog, and each post is
     * copied into two separate Post objects, so a change to an item in one list does not show in
     * the other.
     */
    private void showData(String result){

        Gson gson = new Gson();

        Blog blogSearch = gson.fromJson(result,Blog.class);
        // Logs the raw response body.
        Log.e("mme",""+result);

        for (Post post : blogSearch.getPosts()) {
            arrayPost.add(new Post(post.getNameth(),post.getAmt(),post.getCode(),post.getMin(),post.getMax(),post.getThreshold()));
            postArrayList.add(new Post(post.getNameth(),post.getAmt(),post.getCode(),post.getMin(),post.getMax(),post.getThreshold()));
        }

        for(Post post:arrayPost){
            Log.e("arrayPost",post.getNameth());
        }
        for(Post post:postArrayList){
            Log.e("postArrayList",post.getNameth());
        }

        invAdapter.notifyDataSetChanged();

        progressBar.setVisibility(View.GONE);

        // The option button is wired only here, after both lists hold the fetched items.
        setOnClickOptionButton();

    }

    private void setFab(){

        fab = (FloatingActionButton) findViewById(R.id.fab);
        // Ties the button's showing and hiding to scrolling of the list.
        fab.attachToRecyclerView(invRecyclerView);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(ShowInv.this,InvIssueActivity.class);
                startActivity(intent);
            }
        });

    }
}
