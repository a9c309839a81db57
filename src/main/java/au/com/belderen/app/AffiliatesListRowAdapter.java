/*
 * Fills one list row per affiliate record with the business name, contact name, initials taken
 * from the contact name, and a status marker whose background colour depends on the status text.
 * getView inflates the row layout given to the constructor only when no recycled view is passed
 * in. It keeps a ViewHolder as the view's tag, so a recycled row carries its holder along.
 */
package au.com.belderen.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.belderen.data.AffiliateDBItem;

import java.util.List;

public class AffiliatesListRowAdapter extends ArrayAdapter<AffiliateDBItem> {
	/**
	 * Layout resource id, inflated for each new row.
	 */
	private int row;

	private Activity activity;

	private List<AffiliateDBItem> items;

	public AffiliatesListRowAdapter(Activity activity, int row,
			List<AffiliateDBItem> items) {
		super(activity, row, items);
		this.activity = activity;
		this.row = row;
		this.items = items;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the row is not attached here; the list attaches the
			// returned view itself.
			v = inflater.inflate(row, null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		AffiliateDBItem item = items.get(position);

		if (items != null && position + 1 <= items.size()) {

			holder.tvBusinessName = (TextView) v
					.findViewById(R.id.tvBusinessName);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.initalsText = (TextView) v.findViewById(R.id.initalsText);
			holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);

			if (holder.tvBusinessName != null
					&& item.getBusinessName() != null) {

				holder.tvBusinessName.setText(Html.fromHtml(item
						.getBusinessName()));
			}

			if (holder.tvName != null && item.getContactName() != null) {

				holder.tvName.setText(Html.fromHtml(item.getContactName()));
			} else if (holder.tvName != null) {
				holder.tvName.setText("");
			}

			try {
				String name = item.getContactName();
				if (name != null) {
					// Initials from at most the first two words of the contact name
					String names[] = name.split(" ");
					String acronymn = "";
					int j = 0;
					for (String n : names) {
						if (n.length() > 0) {
							acronymn += n.toUpperCase().substring(0, 1);
							j++;
							if (j == 2)
								break;
						}
					}
					holder.initalsText.setText(acronymn);
				} else {
					holder.initalsText.setText("");
				}
			} catch (StringIndexOutOfBoundsException e) {
				holder.initalsText.setText("");
			}catch(NullPointerException e2){
				holder.initalsText.setText("");
			}

			// Matching ignores case, and a null status matches neither branch, so any status other
			// than approved or pending gets the third colour.
			if ("approved".equalsIgnoreCase(item.getStatus())) {
				holder.tvStatus.setBackgroundColor(Color.parseColor("#2ECC71"));
			} else if ("pending".equalsIgnoreCase(item.getStatus())) {
				holder.tvStatus.setBackgroundColor(Color.parseColor("#BDC3C7"));
			} else {
				holder.tvStatus.setBackgroundColor(Color.parseColor("#E74C3C"));
			}

		}

		return v;
	}

	/**
	 * Child views of one row, kept per row view so that a recycled row brings its own holder.
	 */
	public class ViewHolder {

		public TextView initalsText;
		public TextView tvBusinessName;
		public TextView tvName;
		public TextView tvStatus;
		

	}
}
