/*
 * Binds TransactionDBItem records to list rows, one row per position. getView inflates or recycles
 * a row and keeps a ViewHolder on its tag. It then looks up six text views and fills them with the
 * item's date, name, order id, amount and status. The amount shown depends on the user type in the
 * login preferences, the same key the terms screen reads.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.belderen.data.TransactionDBItem;
import au.com.belderen.util.Utils;

import java.text.NumberFormat;
import java.util.List;

public class transactionAdapter extends ArrayAdapter<TransactionDBItem> {
	private Activity activity;
	/**
	 * Layout resource id inflated for each new row; the same id is handed to the base adapter.
	 */
	private int row;
	private List<TransactionDBItem> items;

	public transactionAdapter(Activity act, int row, List<TransactionDBItem> items) {
		super(act, row, items);
		this.activity = act;
		this.row = row;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Inflate the row layout when there is no view to recycle
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);

			holder = new ViewHolder();

			// The holder rides on the view's tag so a recycled row can fetch it back.
			view.setTag(holder);

		} else {

			holder = (ViewHolder) view.getTag();

		}

		TransactionDBItem transactionItem = items.get(position);

		// Passes only when position is below the list size, so three items allow positions 0 to 2.
		if (items != null && (position + 1) <= items.size()) {
			// Look up the row's text views
			holder.day_date = (TextView) view.findViewById(R.id.day_date);
			holder.month_date = (TextView) view.findViewById(R.id.month_date);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.tvOrderID = (TextView) view.findViewById(R.id.tvOrderID);
			holder.sales_val = (TextView) view.findViewById(R.id.sales_val);
			holder.tvStatus = (TextView) view.findViewById(R.id.tvStatus);

			// A creation date of 5 March gives "05" over "Mar" in an English locale. With no date,
			// both fields are left as they are.
			if (holder.day_date != null && holder.month_date != null && transactionItem.getDateCreated() != null) {
				String dayDate = DateFormat.format("dd", transactionItem.getDateCreated()).toString();
				String monthDate = DateFormat.format("MMM", transactionItem.getDateCreated()).toString();
				holder.day_date.setText(dayDate);
				holder.month_date.setText(monthDate);
			}

			if (holder.tvName != null && transactionItem.getMerchantName() != null && transactionItem.getMerchantName().length() > 0) {
				holder.tvName.setText(Html.fromHtml(Utils.nullReturn(transactionItem.getMerchantName())));
			}
			// This runs after the merchant name, so when both names are non-empty the affiliate
			// business name is the one shown. Html.fromHtml renders markup and entities, so
			// "&amp;" shows as "&".
			if (holder.tvName != null && transactionItem.getAffiliateBusinessName() != null && transactionItem.getAffiliateBusinessName().length() > 0) {
				holder.tvName.setText(Html.fromHtml(Utils.nullReturn(transactionItem.getAffiliateBusinessName())));
			}

			if (holder.sales_val != null) {
				// Always two decimals with default-locale grouping: in an English locale 1234.5
				// becomes "1,234.50" and 7 becomes "7.00", and a leading "$" is then added.
				NumberFormat totalValue = NumberFormat.getInstance();
				totalValue.setMinimumFractionDigits(2);
				totalValue.setMaximumFractionDigits(2);

				// Affiliates see their commission, merchants the sale value
				SharedPreferences theUser = getContext().getSharedPreferences(getContext().getString(R.string.user_login), Context.MODE_PRIVATE);
				// The user type is read again on every call and, as on the terms screen, defaults
				// to "Affiliate" when unset.
				String user = theUser.getString(getContext().getString(R.string.user_type), "Affiliate");
				if (user.equalsIgnoreCase("Affiliate")) {
					String sales = totalValue.format((transactionItem.getCommission()));
					holder.sales_val.setText(Html.fromHtml("$" + sales));
				} else {
					String sales = totalValue.format((transactionItem.getSaleValue()));
					holder.sales_val.setText(Html.fromHtml("$" + sales));
				}
			}

			if (holder.tvOrderID != null && transactionItem.getOrderId() != null && transactionItem.getOrderId().length() > 0) {
				holder.tvOrderID.setText(Html.fromHtml(Utils.nullReturn(transactionItem.getOrderId())));
			}

			// Matched ignoring case, so "APPROVED" counts as Approved. Any other non-empty status,
			// such as "Pending", gets the third colour, and a null or empty status leaves the
			// background unchanged.
			if (holder.tvStatus != null && transactionItem.getStatus() != null && transactionItem.getStatus().length() > 0) {
				if (transactionItem.getStatus().equalsIgnoreCase("Approved")) {
					holder.tvStatus.setBackgroundColor(Color.parseColor("#2ECC71"));
				}

				else if (transactionItem.getStatus().equalsIgnoreCase("Void")) {
					holder.tvStatus.setBackgroundColor(Color.parseColor("#E74C3C"));
				}

				else {
					holder.tvStatus.setBackgroundColor(Color.parseColor("#BDC3C7"));
				}
			}

		} // End of check data

		return view;
	}

	/**
	 * Fields stay null until getView fills them, and stay null when the row layout lacks that id,
	 * so every use checks for null first.
	 */
	public class ViewHolder {

		public TextView day_date;
		public TextView month_date;
		public TextView tvName;
		public TextView tvOrderID;
		public TextView sales_val;
		public TextView tvStatus;

	}
}
