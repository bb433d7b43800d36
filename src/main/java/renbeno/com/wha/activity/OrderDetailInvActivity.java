/*
 * Lets the user build a list of parts with quantities and hands that list back to the screen that
 * opened it. The list arrives as the "postArrayList" parcelable extra and is shown through
 * InvAdapter. It grows when a part picked in InvOrderActivity (received in onActivityResult) is
 * added with a valid quantity. Swiping a row asks for confirmation before removing it. InvAdapter
 * is given the same ArrayList object as postArrayList, so each change is made to that list and
 * followed by a notify call. Back or the toolbar arrow returns the list with result code 1.
 */
package renbeno.com.wha.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;

import renbeno.com.wha.R;
import renbeno.com.wha.adapter.InvAdapter;
import renbeno.com.wha.model.Post;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailInvActivity extends AppCompatActivity {

    //Parameter
    private String programpath, userId, invCode;

    //Variable
    private TextView invTextView, amountTextView, numberTextView, titleNumberTextView;
    private Button clearButton, addButton;
    private RecyclerView postRecyclerView;
    /**
     * postArrayList is shared with the adapter and returned on back; defaultArrayList is only
     * filled by getInv.
     */
    private ArrayList<Post> postArrayList, defaultArrayList;
    private InvAdapter invAdapter;

    //Preference
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_inv);
        // setView must run first, since setRecyclerView uses the views found there and wires
        // listeners onto the buttons and the quantity field.
        setView();
        setRecyclerView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // The swipe helper attaches to postRecyclerView, so it comes after setRecyclerView has
        // given that view its adapter.
        setSwipeRecycleView();

        invTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("HELLO", "HI");
                Intent intent = new Intent(OrderDetailInvActivity.this, InvOrderActivity.class);

                // Request code 1 is the one onActivityResult checks before taking the chosen part.
                startActivityForResult(intent, 1);
            }
        });
    }

    private void setAddTextViewOnClick() {
    }

    private void setRecyclerView() {

        postArrayList = getIntent().getParcelableArrayListExtra("postArrayList");
        // With no extra the screen starts from an empty list, so add, clear and back still work on
        // a non-null list.
        if (postArrayList == null) {
            postArrayList = new ArrayList<>();
        }
        // The adapter receives postArrayList itself, so the notify calls below are what tell it
        // which rows changed.
        invAdapter = new InvAdapter(this, postArrayList);
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(OrderDetailInvActivity.this);
        postRecyclerView.setLayoutManager(layoutManager);
        postRecyclerView.setItemAnimator(new DefaultItemAnimator());
        postRecyclerView.setAdapter(invAdapter);
        setAddButtonOnClick();
        setClearButtonOnClick();
        setNumberTextViewOnClick();
    }

    private void setAddButtonOnClick() {
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addData();
            }
        });
    }

    private void setNumberTextViewOnClick() {
        numberTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Returning false leaves the editor action's default handling in place after the
                // add attempt.
                addData();
                return false;
            }
        });
    }

    private void addData() {

        // The placeholder label, restored after each add, means no part has been chosen yet, and
        // adding is refused while it shows.
        if (!invTextView.getText().toString().equals("เลือกอะไหล่")) {
            // The quantity must be non-empty, not "0", and no greater than the stock shown in
            // amountTextView. For example, with an amount of "5", a quantity of "3" is added,
            // while "6" is refused with a toast and a red title.
            if (!numberTextView.getText().toString().equals("") && (Integer.parseInt(numberTextView.getText().toString()) <= Integer.parseInt(amountTextView.getText().toString())) && !numberTextView.getText().toString().equals("0")) {
                // New rows go to the top of the list with the fixed value "999" for their last
                // three fields; invCode is the code set in onActivityResult.
                postArrayList.add(0, new Post(invTextView.getText().toString(), numberTextView.getText().toString(), invCode, "999", "999", "999"));
                invAdapter.notifyItemInserted(0);
                // Resetting the picker means the same part can only be added again after it is
                // chosen again.
                invTextView.setText("เลือกอะไหล่");
                amountTextView.setText("-");
                numberTextView.setText("");
                invCode = "";
                hideSoftKeyboard(this);
                // Restores the title colour that a refused quantity turned red.
                titleNumberTextView.setTextColor(getResources().getColor(R.color.black));
            } else {
                Toast.makeText(this, "กรุณาระบุจำนวนให้ถูกต้อง", Toast.LENGTH_LONG).show();
                titleNumberTextView.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            Toast.makeText(this, "กรุณาเลือกอะไหล่", Toast.LENGTH_LONG).show();
        }
    }

    private void setClearButtonOnClick() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                postArrayList.clear();
                // The whole list is emptied at once, so a full refresh is used instead of per-item
                // notifications.
                invAdapter.notifyDataSetChanged();
            }
        });
    }

    private void setView() {

        titleNumberTextView = (TextView) findViewById(R.id.titleNumberTextView);

        //Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back_white_24);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });

        clearButton = (Button) findViewById(R.id.clearButton);

        postRecyclerView = (RecyclerView) findViewById(R.id.postRecyclerView);

        invTextView = (TextView) findViewById(R.id.invTextView);

        amountTextView = (TextView) findViewById(R.id.amountTextView);

        numberTextView = (TextView) findViewById(R.id.numberEditText);

        addButton = (Button) findViewById(R.id.addButton);

        //Preference
        sharedpreferences = getSharedPreferences("ip_address", Context.MODE_PRIVATE);
        // Both values fall back to empty strings when the keys are absent.
        programpath = sharedpreferences.getString("programpath", "");
        userId = sharedpreferences.getString("userId", "");
    }

    /**
     * Posts an empty form to get_inv.php with the user id in the query string, and copies each
     * part from the response's "data" array into defaultArrayList. Errors are logged or dropped,
     * doInBackground returns null on every path, and onPostExecute then calls
     * setAddTextViewOnClick.
     */
    private class getInv extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... urls) {

            try {

                OkHttpClient client = new OkHttpClient();
                RequestBody formBody = new FormBody.Builder()
                        .build();
                Request request = new Request.Builder()
                        .url(programpath + "get_inv.php?userid=" + userId)
                        .post(formBody)
                        .build();
                Response response = client.newCall(request).execute();
                String jsonData = response.body().string();
                if (jsonData != null) {

                    try {

                        // A fresh list replaces any earlier one before parsing starts.
                        defaultArrayList = new ArrayList<>();
                        JSONObject Jobject = new JSONObject(jsonData);
                        JSONArray Jarray = Jobject.getJSONArray("data");
                        Gson gson = new Gson();

                        if (Jarray != null) {

                            for (int i = 0; i < Jarray.length(); i++) {

                                Post post = gson.fromJson(Jarray.get(i).toString(), Post.class);
                                // Each part Gson read is rebuilt through the six-argument Post
                                // constructor.
                                defaultArrayList.add(new Post(post.getNameth(), post.getAmt(), post.getCode(), post.getMin(), post.getMax(), post.getThreshold()));
                            }
                        }

                    } catch (JSONException e) {
                        Log.e("error", e.getMessage());
                    }
                }
            } catch (Exception ex) {
            }

            return null;
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            setAddTextViewOnClick();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the picker started from invTextView with a result code of 1 changes the selection;
        // any other result leaves the current part as it was.
        if ((requestCode == 1) && (resultCode == 1)) {

            invTextView.setText(data.getStringExtra("nameth"));
            amountTextView.setText(data.getStringExtra("amt"));
            // The quantity is cleared and focused so the user types an amount for the newly chosen
            // part.
            numberTextView.setText("");
            invCode = data.getStringExtra("code");
            numberTextView.requestFocus();
        }
    }

    private void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden using the window token of whichever view currently has focus.
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {

        for (Post post : postArrayList) {

            Log.e("inv",post.getCode());
        }

        Intent intent = new Intent();
        // Result code 1 plus the list lets the caller read back the edited rows; finish closes the
        // screen without calling super.onBackPressed.
        intent.putParcelableArrayListExtra("postArrayList", postArrayList);
        setResult(1, intent);
        finish();
    }

    public void setSwipeRecycleView() {

        // No drag directions are enabled (0), and rows can be swiped either left or right.
        ItemTouchHelper.SimpleCallback itemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {

            @Override
            public boolean onMove(RecyclerView recyclerView,
                                  RecyclerView.ViewHolder viewHolder,
                                  RecyclerView.ViewHolder target) {

                Toast.makeText(OrderDetailInvActivity.this, "on Move", Toast.LENGTH_SHORT).show();
                // Returning false means no row is ever moved.
                return false;
            }

            @Override
            public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
                // Row is swiped from recycler view

                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                // The position is captured at swipe time and used later, when the user confirms.
                final int position = viewHolder.getAdapterPosition();

                final Dialog dialog = new Dialog(OrderDetailInvActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_confirm);
                dialog.setCancelable(true);

                Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
                Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);

                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The row at the captured position is removed from the shared list.
                        postArrayList.remove(position);
                        invAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                negativeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // ItemTouchHelper leaves the swiped row off screen, and a full refresh
                        // draws it back when the user keeps it.
                        invAdapter.notifyDataSetChanged();
                        dialog.dismiss();
                    }
                });

                // Because the dialog is cancelable, closing it by back or an outside tap also
                // refreshes the list and restores the swiped row.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        invAdapter.notifyDataSetChanged();
                    }
                });

                dialog.show();
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchCallback);
        itemTouchHelper.attachToRecyclerView(postRecyclerView);
    }
}
