/*
 * Binds InboxDBItem rows to list rows showing sender, subject, a relative date and an unread
 * marker, and tracks a multi-selection by position. toggleSelection, selectView and
 * removeSelection change mSelectedItemsIds and redraw, and getView paints selected rows gray.
 * markasread and markasunread take such a selection and set the Read text of each chosen item to
 * true or false before redrawing.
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

import au.com.belderen.data.InboxDBItem;
import au.com.belderen.util.Utils;

import java.util.GregorianCalendar;
import java.util.List;

public class InboxListRowAdapter extends ArrayAdapter<InboxDBItem> {

	private Activity activity;
	private List<InboxDBItem> items;
	private int row;
	/**
	 * Selected positions; only true entries are stored, so size() equals the selection count.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	
	/**
	 * Caches a row's text views on the view's tag to save lookups when rows are recycled.
	 */
	public class ViewHolder { 
		public TextView tvsubject;		
		public TextView tvdate;
		public TextView tvfrom;
		public TextView tvStatus;
	}

	public InboxListRowAdapter(Activity act, int row, List<InboxDBItem> items) {
		super(act, row, items);
		
		mSelectedItemsIds = new SparseBooleanArray();
		this.activity = act;
		this.row = row;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		InboxDBItem item = items.get(position);

		ViewHolder holder;
		
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(row, null);	
			
			holder = new ViewHolder();

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Guards a position past the end of the list by returning the view unfilled.
		if ((this.items == null) || ((position + 1) > this.items.size()))
			return convertView;
		
	    // Views are looked up on every call, not only when the row is first inflated.
	    holder.tvsubject = (TextView) convertView.findViewById(R.id.tvsubject);
	    holder.tvdate = (TextView) convertView.findViewById(R.id.tvdate);
	    holder.tvfrom = (TextView) convertView.findViewById(R.id.tvfrom);
	    holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
			
		// Blank text empties the field, so a recycled row does not keep the previous item's text.
		if (holder.tvfrom != null && item.getSenderName() != null && item.getSenderName().trim().length() > 0) {
			holder.tvfrom.setText(Html.fromHtml(Utils.nullReturn(item.getSenderName())));
		}
		else if (holder.tvfrom != null) {
			holder.tvfrom.setText("");
		}

		if (holder.tvsubject != null && item.getSubject() != null && item.getSubject().trim().length() > 0) {
			holder.tvsubject.setText(Html.fromHtml(Utils.nullReturn(item.getSubject())));
		}
		else if (holder.tvsubject != null) {
			holder.tvsubject.setText("");
		}
		
		// Items from today show the time, such as 09:15AM; items after the same clock time six
		// days ago show the weekday; older items show day, short month and two-digit year.
		if (holder.tvdate != null && item.getDateCreated() != null) {
			GregorianCalendar today = new GregorianCalendar();
			GregorianCalendar theDate = new GregorianCalendar();
			theDate.setTime(item.getDateCreated());
			GregorianCalendar weekDate = new GregorianCalendar();
			weekDate.add(GregorianCalendar.DAY_OF_YEAR, -6);
			GregorianCalendar firstDay = new GregorianCalendar(today.get(GregorianCalendar.YEAR), today.get(GregorianCalendar.MONTH), today.get(GregorianCalendar.DAY_OF_MONTH));
	
			if(theDate.compareTo(firstDay) > 0) {
				holder.tvdate.setText(Html.fromHtml(DateFormat.format("hh:mma", item.getDateCreated()).toString()));
			}
			else if (weekDate.getTimeInMillis() < theDate.getTimeInMillis()) {
				holder.tvdate.setText(Html.fromHtml(DateFormat.format("EEEE", item.getDateCreated()).toString()));
			}
			else {
				holder.tvdate.setText(Html.fromHtml(DateFormat.format("dd/MMM/yy", item.getDateCreated()).toString()));
			}
		}
		
		// Only the exact text false shows the blue unread marker and any other non-blank value
		// clears it; a blank or null value leaves the recycled view's colour as it was.
		if (item.getRead() != null && item.getRead().trim().length() > 0) {
			if (item.getRead().contentEquals("false")) {
				holder.tvStatus.setBackgroundColor(convertView.getResources().getColor(R.color.cfBackgroundBlue));
			}
			else {
				holder.tvStatus.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		// Unselected rows are reset to transparent so a recycled view does not stay gray.
		if (mSelectedItemsIds.get(position)) {
			convertView.setBackgroundColor(convertView.getResources().getColor(R.color.cfGray));
		}
		else {
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
			
		return convertView;
	}
	
	public void toggleSelection(int position) {
		
		selectView(position, !mSelectedItemsIds.get(position));
    }

	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		
		// Deleting rather than storing false keeps getSelectedCount equal to the number of
		// selected rows.
		if (value) mSelectedItemsIds.put(position, value);
			else mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}
	
	public void markasread(SparseBooleanArray selectedItems) {
		 // Keys of the given array are positions in items; only true entries change, and each item
		 // is updated in place before the redraw.
		 for (int i = (selectedItems.size() - 1); i >= 0; i--) {
             if (selectedItems.valueAt(i)) {
            	 InboxDBItem selectedItem = items.get(selectedItems.keyAt(i));
            	 selectedItem.setRead("true");
                 items.set(selectedItems.keyAt(i), selectedItem); 
             }
         }
		 notifyDataSetChanged();
	}
	
	public void markasunread(SparseBooleanArray selectedItems) {
		 for (int i = (selectedItems.size() - 1); i >= 0; i--) {
             if (selectedItems.valueAt(i)) {
            	 InboxDBItem selectedItem = items.get(selectedItems.keyAt(i));
            	 selectedItem.setRead("false");
                 items.set(selectedItems.keyAt(i), selectedItem); 
             }
         }
		 notifyDataSetChanged();
	}

	/**
	 * Returns the live array, not a copy; removeSelection replaces it, so a reference held by a
	 * caller keeps the old selection.
	 */
	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}
	

}
