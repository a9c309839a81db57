/*
 * Hosts the merchant list fragment and drives it from menu actions: a status filter dialog, a
 * refresh and the settings screen. onStart sends the user to LoginActivity and finishes this
 * screen whenever no API key is stored in the login preferences. The chosen filter is kept in two
 * places that the dialog updates together: selectedStatus here, which preselects the dialog row,
 * and the static MerchantListFragment.FILTERVAL. After both are set, the dialog calls makeList on
 * the fragment found at R.id.merchant_list.
 */
package au.com.belderen.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

/**
 * Merchant list screen for affiliate accounts. No merchant detail screen exists, so selecting a
 * merchant opens nothing.
 */
public class MerchantListActivity extends FragmentActivity implements
        MerchantListFragment.Callbacks {

    /**
     * Index of the checked filter choice, from 0 to 3, matching All, Joined, Pending and Not
     * Joined; it starts at 0, which is All.
     */
    public int selectedStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_list);
    }

    @Override
    public void onItemSelected(String id) {
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Checked on every start, not only on creation, so a key removed while this screen was in
        // the background also sends the user back to sign in.
        SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);
        String apiKey = settings.getString(getString(R.string.user_apikey), null);

        if (apiKey == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Dispatches on the menu item's id, and any other id does nothing. Refresh calls refreshData
     * on the fragment found at R.id.merchant_list.
     */
    public void onGroupItemClick(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.action_statusFilter) {
            showDialog();
        } else if (itemId == R.id.action_refresh) {
            MerchantListFragment Frag =
                    (MerchantListFragment) getSupportFragmentManager().findFragmentById(R.id.merchant_list);
            Frag.refreshData();
        } else if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    private void showDialog() {
        final CharSequence[] items = {"All", "Joined", "Pending", "Not Joined"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Status");

        // The second argument preselects the last chosen row. Each branch stores the index, puts
        // the matching label into FILTERVAL and calls makeList; for example, choosing the third
        // row stores 2 and sets "Pending".
        builder.setSingleChoiceItems(items, selectedStatus,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            selectedStatus = 0;
                            MerchantListFragment.FILTERVAL = "All";
                            MerchantListFragment
                                    f =
                                    (MerchantListFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.merchant_list);
                            f.makeList();
                        } else if (item == 1) {
                            selectedStatus = 1;
                            MerchantListFragment.FILTERVAL = "Joined";
                            MerchantListFragment
                                    f =
                                    (MerchantListFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.merchant_list);
                            f.makeList();
                        } else if (item == 2) {
                            selectedStatus = 2;
                            MerchantListFragment.FILTERVAL = "Pending";
                            MerchantListFragment
                                    f =
                                    (MerchantListFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.merchant_list);
                            f.makeList();
                        } else if (item == 3) {
                            selectedStatus = 3;
                            MerchantListFragment.FILTERVAL = "Not Joined";
                            MerchantListFragment
                                    f =
                                    (MerchantListFragment) getSupportFragmentManager()
                                            .findFragmentById(R.id.merchant_list);
                            f.makeList();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
