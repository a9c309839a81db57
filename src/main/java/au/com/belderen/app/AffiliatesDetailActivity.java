/*
 * Hosts one AffiliatesDetailFragment in the affiliate_detail_container and passes it the
 * ARG_ITEM_ID extra of the starting intent as its argument. The action bar's home button navigates
 * up to AffiliatesListActivity.
 */
package au.com.belderen.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

/**
 * Shell activity holding one AffiliatesDetailFragment, navigating up to
 * {@link AffiliatesListActivity}.
 */
public class AffiliatesDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affiliate_detail);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// After recreation the fragment manager restores the fragment with its arguments.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			// The extra is copied unchanged as a string; if the intent has no such extra, the
			// fragment receives a null value under the key.
			arguments.putString(AffiliatesDetailFragment.ARG_ITEM_ID, getIntent()
					.getStringExtra(AffiliatesDetailFragment.ARG_ITEM_ID));
			AffiliatesDetailFragment fragment = new AffiliatesDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.affiliate_detail_container, fragment).commit();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns true so the home press stops here; any other item falls through to the
			// superclass.
			NavUtils.navigateUpTo(this, new Intent(this, AffiliatesListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
