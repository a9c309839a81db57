package au.com.belderen.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

/**
 * Affiliate list screen. It shows list and detail side by side when the layout holds a detail
 * container, and otherwise opens a separate detail activity.
 */
public class AffiliatesListActivity extends FragmentActivity implements
        AffiliatesListFragment.Callbacks {

    public static String apiKey;
    private boolean mTwoPane;
    public int selectedStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_list);

        // The two-pane check looks up affililates_detail_container, while onItemSelected replaces
        // into affiliate_detail_container; both ids must exist in the two-pane layout.
        if (findViewById(R.id.affililates_detail_container) != null) {

            mTwoPane = true;

            ((AffiliatesListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.affiliate_list)).setActivateOnItemClick(true);
        }
    }


    @Override
    public void onItemSelected(String id) {
        if (mTwoPane) {

            Bundle arguments = new Bundle();
            arguments.putString(AffiliatesDetailFragment.ARG_ITEM_ID, id);
            AffiliatesDetailFragment fragment = new AffiliatesDetailFragment();
            fragment.setArguments(arguments);
            // Each selection replaces the previous detail fragment in place.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.affiliate_detail_container, fragment).commit();

        } else {

            Intent detailIntent = new Intent(this, AffiliatesDetailActivity.class);
            detailIntent.putExtra(AffiliatesDetailFragment.ARG_ITEM_ID, id);
            startActivity(detailIntent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The API key is checked on every start, so the screen closes and sends the user to login
        // whenever the key is absent.
        SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), 0);

        // The key is static, so other classes can read the last value loaded here.
        apiKey = settings.getString(getString(R.string.user_apikey), null);

        if (apiKey == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * The fragment lookup in the refresh branch assumes the list fragment is present in the
     * layout.
     */
    public void onGroupItemClick(MenuItem item) {

        // One of the group items was clicked
        // The item parameter passed here indicates which item it is
        int itemId = item.getItemId();
        if (itemId == R.id.action_statusFilter) {
            showDialog();
        } else if (itemId == R.id.action_refresh) {
            AffiliatesListFragment Frag =
                    (AffiliatesListFragment) getSupportFragmentManager().findFragmentById(R.id.affiliate_list);
            Frag.refreshData();
        } else if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

    private void showDialog() {
        final CharSequence[] items = {"All", "Joined", "Pending", "Not Joined"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Status");

        // selectedStatus keeps the previous choice checked when the dialog opens again. Indexes 0
        // to 3 follow the order of items.
        builder.setSingleChoiceItems(items, selectedStatus,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            selectedStatus = 0;
                            // The filter value is static on MerchantListFragment and must match
                            // one of the item labels exactly. The list is rebuilt from the
                            // fragment found by R.id.merchant_list.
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
