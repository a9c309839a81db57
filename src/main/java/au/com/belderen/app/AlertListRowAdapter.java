/*
 * Shows alert records as list rows with a fixed sender label, a subject, a date whose format
 * depends on the alert's age, an unread marker and a selection highlight. Selection is a sparse
 * boolean map keyed by list position. toggleSelection, selectView and removeSelection change it,
 * and each calls notifyDataSetChanged so visible rows redraw. markasread and markasunread take
 * such a map, typically from getSelectedIds, and set the read flag on the matching items before
 * redrawing. Because keys are positions, they refer to whatever item sits at that index when they
 * are read.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.belderen.data.AlertDBItem;
import au.com.belderen.util.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class AlertListRowAdapter extends ArrayAdapter<AlertDBItem> {

	private int row;

	private Activity activity;

	private List<AlertDBItem> items;

	/**
	 * Holds only selected positions, because selectView deletes a key instead of storing false, so
	 * size() equals the number selected.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public AlertListRowAdapter(Activity activity, int row,
			List<AlertDBItem> items) {
		super(activity, row, items);
		this.activity = activity;
		this.row = row;
		this.items = items;
		mSelectedItemsIds = new SparseBooleanArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AlertDBItem item = items.get(position);
		ViewHolder holder;
		View v = convertView;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(row, null);
			holder = new ViewHolder();
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}


		if (items != null && position + 1 <= items.size()) {
			
			holder.tvsubject = (TextView) v.findViewById(R.id.tvsubject);
			holder.tvdate = (TextView) v.findViewById(R.id.tvdate);
			holder.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
			holder.tvfrom = (TextView) v.findViewById(R.id.tvfrom);
			
			if (holder.tvfrom != null ) {
			
				// Fixed sender text, the same for every row.
				holder.tvfrom.setText("Commission Factory");
			}

			// A blank or whitespace-only subject empties the view, so a recycled row does not
			// keep its previous subject.
			if (holder.tvsubject != null
					&& item.getSubject() != null
					&& item.getSubject().trim().length() > 0) {
			
				holder.tvsubject.setText(Html.fromHtml(Utils.nullReturn(item
						.getSubject())));
			} else if (holder.tvsubject != null) {
				holder.tvsubject.setText("");
			}
			
			if (holder.tvdate != null && item.getDateCreated() != null) {
			
				// Example: at Thursday 15:00, an alert from 09:30 today shows "09:30AM" and one
				// from Monday 10:00 shows "Monday". One from the previous Friday 14:00, six days
				// and one hour back, is older than sixDaysAgo and shows its full date.
				GregorianCalendar now = new GregorianCalendar();
				GregorianCalendar todate = new GregorianCalendar();

			    
				todate.setTime(item.getDateCreated());
				
				
				// Keeps the current time of day, so the weekday window is exactly six days ending
				// now.
				GregorianCalendar sixDaysAgo = new GregorianCalendar();
			    sixDaysAgo.add(Calendar.DAY_OF_YEAR, -6);
				
				// Midnight at the start of today, because only year, month and day are given.
				GregorianCalendar today = new GregorianCalendar(now.get(Calendar.YEAR), 
		                	now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
				
				// Time for today, weekday for the last six days, full date otherwise
				if(todate.compareTo(today) > 0){

					holder.tvdate.setText(Html.fromHtml(DateFormat.format("hh:mma", item.getDateCreated()).toString()));
				   
				}else if(sixDaysAgo.getTimeInMillis() < todate.getTimeInMillis()){
			    
					holder.tvdate.setText(Html.fromHtml(DateFormat.format("EEEE", item.getDateCreated()).toString()));

				}else{
					holder.tvdate.setText(Html.fromHtml(DateFormat.format("dd/MMM/yy", item.getDateCreated()).toString()));
				}
			} else if (holder.tvdate != null) {
				holder.tvdate.setText("");
			}
		
			
			if (item.getRead() != null
					&& item.getRead().trim().length() > 0) {
			
				// contentEquals is case-sensitive, so only the exact text "false" shows the unread
				// marker; "False", "true", blank or null all leave it transparent.
				if (item.getRead().contentEquals("false")) {
					holder.tvStatus
							.setBackgroundColor(v
									.getResources()
									.getColor(R.color.cfBackgroundBlue));
				} else {
					holder.tvStatus.setBackgroundColor(Color.TRANSPARENT);
				}
			} else {
				holder.tvStatus.setBackgroundColor(Color.TRANSPARENT);
			}
			
			// Both branches set the background, so a recycled row never keeps the highlight of the
			// position it showed before.
			if (mSelectedItemsIds.get(position)) {
				v.setBackgroundColor(v.getResources().getColor(R.color.cfGray));
			} else {
				v.setBackgroundColor(Color.TRANSPARENT);
			}

			
		}

		
		return v;
	}

	public void toggleSelection(int position) {
		// SparseBooleanArray.get returns false for an absent key, so an unselected position
		// becomes selected.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// A new map, so a map handed out earlier by getSelectedIds keeps its old entries.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value) {
			mSelectedItemsIds.put(position, value);
		} else {
			mSelectedItemsIds.delete(position);
		}
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public void markasread(SparseBooleanArray selectedItems) {
		// Only entries whose value is true are changed, and each key is used as an index into
		// items.
		for (int i = (selectedItems.size() - 1); i >= 0; i--) {
			if (selectedItems.valueAt(i)) {
				AlertDBItem selectedItem = items.get(selectedItems.keyAt(i));
				selectedItem.setRead("true");
				items.set(selectedItems.keyAt(i), selectedItem);

			}
		}
		notifyDataSetChanged();
	}


	public void markasunread(SparseBooleanArray selectedItems) {
		for (int i = (selectedItems.size() - 1); i >= 0; i--) {
			if (selectedItems.valueAt(i)) {
				AlertDBItem selectedItem = items.get(selectedItems.keyAt(i));
				selectedItem.setRead("false");
				items.set(selectedItems.keyAt(i), selectedItem);

			}
		}
		notifyDataSetChanged();
	}

	public SparseBooleanArray getSelectedIds() {
		// Returns the live map, not a copy, so later selection changes show through it until
		// removeSelection replaces it.
		return mSelectedItemsIds;
	}

	public class ViewHolder {

		public TextView tvsubject;

		public TextView tvdate;
		public TextView tvfrom;
		public TextView tvStatus;

	}
}
