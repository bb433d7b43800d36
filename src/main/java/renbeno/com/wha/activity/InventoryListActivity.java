/*
 * Shows the inventory list layout and nothing more; it loads no data and sets no listeners.
 */
package renbeno.com.wha.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import renbeno.com.wha.R;

public class InventoryListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_list);
    }


}
