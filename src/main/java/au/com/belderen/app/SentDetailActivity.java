/*
 * Shows a single sent item by hosting SentDetailFragment in its container and passing the
 * "item_id" extra from the launching intent. The fragment is added only on first creation; on
 * recreation the fragment manager restores the existing one. Forward and delete actions are passed
 * to that fragment, and delete asks for confirmation and then closes the screen. Up navigation
 * returns to SentListActivity.
 */
package au.com.belderen.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

public class SentDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sent_detail);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			arguments.putString("item_id", getIntent()
					.getStringExtra("item_id"));
			SentDetailFragment fragment = new SentDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.sent_detail_container, fragment).commit();
		}
	}

	public void onGroupItemClick(MenuItem item) {
		// Handle item selection
		int itemId = item.getItemId();
		if (itemId == R.id.action_forward) {
			// Looks the fragment up by container id, so it must already have been added in
			// onCreate.
			SentDetailFragment fragment = (SentDetailFragment) getSupportFragmentManager()
					.findFragmentById(R.id.sent_detail_container);
			fragment.forwardItem();
			return;
		} else if (itemId == R.id.action_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("Delete")
					.setMessage("Are you sure?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SentDetailFragment fragment = (SentDetailFragment) getSupportFragmentManager()
											.findFragmentById(
													R.id.sent_detail_container);
									fragment.deleteItem();
									// Finishing after the delete closes the detail screen.
									finish();

								}
							}).setNegativeButton(android.R.string.no, null);
			builder.show();
			return;
		} else if (itemId == R.id.action_settings) {
			Intent i = new Intent(this, SettingsActivity.class);
			startActivity(i);
			return;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			Intent i = new Intent(this, SentListActivity.class);
			// navigateUpTo returns to the list activity instead of simply popping the back stack.
			NavUtils.navigateUpTo(this, i);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
