/*
 * Hosts the affiliate list and routes a selected item's id to the detail view. When the layout
 * contains the detail container (two-pane mode), it swaps a new AffiliatesDetailFragment into that
 * container; otherwise it starts AffiliatesDetailActivity with the id as an extra. On every start
 * it reads the stored API key and sends the user to the login screen when none is saved.
 */
package au.com.belderen.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

public class AffiliatesListActivity extends FragmentActivity implements
        AffiliatesListFragment.Callbacks {

    /**
     * Static so other classes can read the key loaded in onStart; it is null until onStart has
     * run.
     */
    public static String apiKey;
    private boolean mTwoPane;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affiliate_list);

        if (findViewById(R.id.affiliate_detail_container) != null) {

            // Two-pane mode also tells the list fragment to activate items when clicked.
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

        SharedPreferences settings = getSharedPreferences(getString(R.string.user_login), MODE_PRIVATE);

        apiKey = settings.getString(getString(R.string.user_apikey), null);

        // Finishing after starting login takes this screen off the back stack, so pressing back
        // from login does not return here without a key.
        if (apiKey == null) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public void onGroupItemClick(MenuItem item) {

        // One of the group items was clicked
        // The item parameter passed here indicates which item it is
        int itemId = item.getItemId();
        if (itemId == R.id.action_refresh) {
            // Refresh is handed to the list fragment declared in the layout.
            AffiliatesListFragment Frag =
                    (AffiliatesListFragment) getSupportFragmentManager().findFragmentById(R.id.affiliate_list);
            Frag.refreshData();
        } else if (itemId == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        }
    }

}
