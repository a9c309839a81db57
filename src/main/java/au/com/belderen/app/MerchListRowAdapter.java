/*
 * Turns each MerchDBItem in the supplied list into one inflated row that shows its name,
 * commission, category and status. Rows are recycled: a new view gets an empty ViewHolder stored
 * as its tag, and a reused view hands that holder back. On every call the four text views are
 * looked up again, and each one is filled only when both the view and the item's value are
 * non-null.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.belderen.data.MerchDBItem;

import java.util.List;

/**
 * Row adapter for merchants: shows name, commission (rate and type as stored by
 * MerchantListFragment), category and status per row.
 */
public class MerchListRowAdapter extends ArrayAdapter<MerchDBItem> {
	/**
	 * Layout resource id that is inflated for every new row.
	 */
	private int row;

	private Activity activity;

	private List<MerchDBItem> items;

	/**
	 * Keeps the activity for its layout inflater and the same list that is handed to ArrayAdapter,
	 * so getView reads items by position from the list the adapter counts.
	 */
	public MerchListRowAdapter(Activity activity, int row,
			List<MerchDBItem> items) {
		super(activity, row, items);
		this.activity = activity;
		this.row = row;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent, so the row is not attached here; the ListView adds the
			// returned view itself.
			v = inflater.inflate(row, null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		MerchDBItem item = items.get(position);

		if (items != null && position + 1 <= items.size()) {

			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvCommission = (TextView) v.findViewById(R.id.tvCommission);
			holder.tvCategory = (TextView) v.findViewById(R.id.tvCategory);
			holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);

			// Name and category pass through Html.fromHtml, so an entity such as &amp; shows as
			// its character, while status is set as plain text.
			if (holder.tvName != null && item.getName() != null) {
				holder.tvName.setText(Html.fromHtml(item.getName()));
			}

			if (holder.tvCommission != null && item.getCommissionRate() != null
					&& item.getCommissionType() != null) {
				// The rate already carries its "$" or "%" and the type its stripped form, for
				// example "12.50% Sale".
				holder.tvCommission.setText(item.getCommissionRate() + " "
						+ item.getCommissionType());
			}

			if (holder.tvCategory != null && item.getCategory() != null) {
				holder.tvCategory.setText(Html.fromHtml(item.getCategory()));
			}

			if (holder.tvStatus != null && item.getStatus() != null) {
				holder.tvStatus.setText(item.getStatus());
			}
		}

		return v;
	}

	public class ViewHolder {

		public TextView tvName;
		public TextView tvCommission;
		public TextView tvCategory;
		public TextView tvStatus;
	}
}
