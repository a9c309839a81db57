package au.com.belderen.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentActivity;

/**
 * An activity representing a single Inbox detail screen, navigating up to
 * {@link InboxListActivity}.
 * <p>
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link InboxDetailFragment}.
 */
public class InboxDetailActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inbox_detail);

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			// The item id is passed straight from the launching intent to the fragment; it may be
			// null if the intent lacks it.
			arguments.putString("item_id", getIntent()
					.getStringExtra("item_id"));
			InboxDetailFragment fragment = new InboxDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.inbox_detail_container, fragment).commit();
		}
	}

	/**
	 * Handles clicks on the detail action menu items.
	 */
	public void onGroupItemClick(MenuItem item) {

		switch (item.getItemId()) {

		// Deletion waits for confirmation; after deleting, the activity closes so the removed item
		// is not left on screen.
		case R.id.action_delete:

			new AlertDialog.Builder(this)
					.setTitle("Delete")
					.setMessage("Are you sure?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									((InboxDetailFragment) getSupportFragmentManager()
											.findFragmentById(
													R.id.inbox_detail_container))
											.deleteItem();
									finish();
								}
							}).setNegativeButton(android.R.string.no, null)
					.show();

			return;

		case R.id.action_markunread:
			((InboxDetailFragment) getSupportFragmentManager()
					.findFragmentById(R.id.inbox_detail_container))
					.markasUnread();
			return;

		case R.id.action_forward:
			((InboxDetailFragment) getSupportFragmentManager()
					.findFragmentById(R.id.inbox_detail_container))
					.forwardItem();
			return;

		case R.id.action_reply:
			((InboxDetailFragment) getSupportFragmentManager()
					.findFragmentById(R.id.inbox_detail_container))
					.replyItem();
			return;

		case R.id.action_settings:
			startActivity(new Intent(this, SettingsActivity.class));
			return;

		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up always returns to the inbox list, whatever screen opened this one.
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpTo(this, new Intent(this, InboxListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
