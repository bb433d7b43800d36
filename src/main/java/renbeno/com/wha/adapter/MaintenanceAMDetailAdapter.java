/*
 * Drives a list of AM maintenance check rows, each either a pair of mutually exclusive
 * normal/abnormal check boxes or, for pattern "M", a free-text note box. A click on a box updates
 * the matching item in AMDetailActivity.maintenanceAMArrayList at once. That item is found by the
 * row's maintenance position and its own position. updatePM then posts it to
 * update_am_maintenance.php and, if the save fails, puts the earlier result back in both the item
 * and the boxes. Each keystroke in a note box writes the full text into the same shared list and
 * posts it through updateNote to the same script.
 */
package renbeno.com.wha.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import renbeno.com.wha.R;
import renbeno.com.wha.activity.AMDetailActivity;
import renbeno.com.wha.model.MaintenanceAMDetail;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class MaintenanceAMDetailAdapter extends RecyclerView.Adapter<MaintenanceAMDetailAdapter.MyViewHolder> {
    /**
     * Rows to draw. Clicks and note edits write into AMDetailActivity.maintenanceAMArrayList
     * rather than here, so this list shows them only if it holds the same objects.
     */
    public List<MaintenanceAMDetail> databasesList;
    public Context context;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView maintenanceTextView;
        private CheckBox normalCheckBox;
        private CheckBox abNormalCheckBox;
        private EditText noteEditText;

        public MyViewHolder(View view) {
            super(view);
            // A holder that is not recyclable is not handed to another position, so the listeners
            // and check states set while binding stay with their own row.
            setIsRecyclable(false);

            maintenanceTextView = (TextView) view.findViewById(R.id.maintenanceTextView);
            normalCheckBox = (CheckBox) view.findViewById(R.id.normalCheckBox);
            abNormalCheckBox = (CheckBox) view.findViewById(R.id.abNormalCheckBox);
            noteEditText = (EditText) view.findViewById(R.id.noteEditText);
        }
    }

    public MaintenanceAMDetailAdapter(Context context, List<MaintenanceAMDetail> databasesList) {
        this.databasesList = databasesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_maintenance_detail, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        MaintenanceAMDetail database = databasesList.get(position);
        holder.maintenanceTextView.setText(database.getMainten_name());

        // Result "1" checks normal and locks it, and "0" does the reverse; locking the checked box
        // means a choice can only be changed by clicking the other one. A null or any other result
        // leaves both boxes as the layout inflates them.
        if (database.getResult() != null) {
            if (database.getResult().equals("1")) {
                holder.normalCheckBox.setChecked(true);
                holder.normalCheckBox.setEnabled(false);
                holder.abNormalCheckBox.setChecked(false);
                holder.abNormalCheckBox.setEnabled(true);
            } else if (database.getResult().equals("0")) {
                holder.normalCheckBox.setChecked(false);
                holder.normalCheckBox.setEnabled(true);
                holder.abNormalCheckBox.setChecked(true);
                holder.abNormalCheckBox.setEnabled(false);
            }
        }

        // A CheckBox toggles itself before its click listener runs, so normal is already checked
        // here; the handler clears and unlocks abnormal and locks normal.
        holder.normalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.abNormalCheckBox.setChecked(false);
                holder.normalCheckBox.setEnabled(false);
                holder.abNormalCheckBox.setEnabled(true);

                // The item is looked up in the shared activity list: getMaintenancePosition
                // selects the equipment entry, and position selects the check item inside it. Its
                // old result is saved in before (null for a row never answered), so a failed save
                // can restore it.
                MaintenanceAMDetail item = AMDetailActivity.maintenanceAMArrayList.get(database.getMaintenancePosition()).getEq_detail().get(position);
                String before = item.getResult();
                item.setResult("1");

                new updatePM("1",database.getMainten_code(),database.getId(),database.getEq_code(),holder,item,before).execute();
            }
        });

        holder.abNormalCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.normalCheckBox.setChecked(false);
                holder.normalCheckBox.setEnabled(true);
                holder.abNormalCheckBox.setEnabled(false);

                MaintenanceAMDetail item = AMDetailActivity.maintenanceAMArrayList.get(database.getMaintenancePosition()).getEq_detail().get(position);
                String before = item.getResult();
                item.setResult("0");

                new updatePM("0",database.getMainten_code(),database.getId(),database.getEq_code(),holder,item,before).execute();
            }
        });

        // Pattern "M" rows take a written note instead of a choice: the boxes become INVISIBLE,
        // still holding their space, and the note box is shown. Rows with any other pattern, or
        // none, keep the note box as the layout sets it.
        if (database.getPattern() != null) {
            if (database.getPattern().equals("M")) {
                holder.normalCheckBox.setVisibility(View.INVISIBLE);
                holder.abNormalCheckBox.setVisibility(View.INVISIBLE);
                holder.noteEditText.setVisibility(View.VISIBLE);

                // The stored note is set before the watcher is attached, so filling the box on
                // bind does not post it back.
                if(database.getNote()!=null)
                {
                    holder.noteEditText.setText(database.getNote());
                }

                holder.noteEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        // Fires on every edit, a single key or a paste, and each time stores and
                        // posts the whole current text, so typing one word sends one request per
                        // letter. The shared list is changed first, whatever the post returns.
                        AMDetailActivity.maintenanceAMArrayList.get(database.getMaintenancePosition()).getEq_detail().get(position).setNote(charSequence.toString());
                        new updateNote(charSequence.toString(),database.getMainten_code(),database.getId(),database.getEq_code()).execute();
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        return databasesList.size();
    }

    /**
     * Posts one result and, if it fails, returns the item and the row's boxes to before. The
     * spinner cannot be cancelled, which keeps the user from clicking again until the task ends.
     */
    private class updatePM extends AsyncTask<String, Void, String> {
        ProgressDialog mProgressDialog;
        private String result;
        private String mainten_code;
        private String id;
        private String eq_code;
        private MyViewHolder holder;
        private MaintenanceAMDetail item;
        private String before;

        public updatePM(String result, String mainten_code,String id,String eq_code,MyViewHolder holder,MaintenanceAMDetail item,String before) {
            this.mainten_code = mainten_code;
            this.result = result;
            this.id = id;
            this.eq_code = eq_code;
            this.holder = holder;
            this.item = item;
            this.before = before;

        }

        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("กรุณารอสักครู่.....");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("result", result)
                        .add("id", id)
                        .add("eq_code", eq_code)

                        .add("mainten_code", mainten_code)
                        .build();

                // The script name is appended straight onto the stored "programpath", so that path
                // needs its trailing separator. With no stored path, the empty default leaves a
                // bare "update_am_maintenance.php", which Request.Builder rejects as not an HTTP
                // URL; the catch turns that into null and the choice is rolled back.
                SharedPreferences pref = context.getSharedPreferences("ip_address", Context.MODE_PRIVATE);
                String programPath = pref.getString("programpath", "");

                Request request = new Request.Builder()
                        .url(programPath + "update_am_maintenance.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                String result = response.body().string();

                // An error status is a failed save as much as a network error.
                return response.isSuccessful() ? result : null;
            } catch (Exception e) {
                // Any exception, a bad URL or a dropped connection alike, reaches onPostExecute as
                // null.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String value) {
            mProgressDialog.dismiss();
            // Not saved: the row and the list go back to the result the server still holds.
            if (value == null) {
                // Example: with before "1", a failed click on abnormal leaves normal checked and
                // locked and abnormal unchecked and unlocked, as they were before the click. With
                // before null, both boxes end unchecked and unlocked.
                item.setResult(before);
                holder.normalCheckBox.setChecked("1".equals(before));
                holder.normalCheckBox.setEnabled(!"1".equals(before));
                holder.abNormalCheckBox.setChecked("0".equals(before));
                holder.abNormalCheckBox.setEnabled(!"0".equals(before));
                Toast.makeText(context, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the full note for one row to the same script. There is no dialog, so typing continues
     * while it runs, and nothing is rolled back when it fails.
     */
    private class updateNote extends AsyncTask<String, Void, String> {
        private String note;
        private String mainten_code;
        private String id;
        private String eq_code;

        public updateNote(String note, String mainten_code,String id,String eq_code) {
            this.mainten_code = mainten_code;
            this.note = note;
            this.id = id;
            this.eq_code = eq_code;

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                OkHttpClient client = new OkHttpClient();

                RequestBody formBody = new FormBody.Builder()
                        .add("note", note)
                        .add("id", id)
                        .add("eq_code", eq_code)

                        .add("mainten_code", mainten_code)
                        .build();

                SharedPreferences pref = context.getSharedPreferences("ip_address", Context.MODE_PRIVATE);
                String programPath = pref.getString("programpath", "");

                Request request = new Request.Builder()
                        .url(programPath + "update_am_maintenance.php")
                        .post(formBody)
                        .build();

                Response response = client.newCall(request).execute();
                String result = response.body().string();

                // An error status is a failed save as much as a network error.
                return response.isSuccessful() ? result : null;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String value) {
            // Not saved: the text stays in the box, so the next edit sends it all again.
            if (value == null) {
                Toast.makeText(context, "การเชื่อมต่อขัดข้อง", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
