/*
 * Shows sent messages in a list, one row per SentDBItem, with recipients, subject and a relative
 * date, and keeps a set of selected positions that drives the row highlight. getView reuses
 * recycled rows through the ViewHolder stored in the view tag, then fills each TextView it finds.
 * toggleSelection, selectView and removeSelection change the selection map and call
 * notifyDataSetChanged so that visible rows redraw gray or transparent. Selection is keyed by list
 * position, not by item id.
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

import au.com.belderen.data.SentDBItem;
import au.com.belderen.util.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SentListRowAdapter extends ArrayAdapter<SentDBItem> {

	private int row;
	private List<SentDBItem> items;
	private Activity activity;
	/**
	 * Holds only selected positions mapped to true, because deselected positions are deleted, so
	 * size() equals the number of selected rows.
	 */
	private SparseBooleanArray mSelectedItemsIds;

	public SentListRowAdapter(Activity act, int row, List<SentDBItem> object) {
		super(act, row, object);
		this.activity = act;
		this.row = row;
		this.items = object;
		mSelectedItemsIds = new SparseBooleanArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder = null;
		SentDBItem data = items.get(position);
		if (view == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(row, null);
			holder = new ViewHolder();
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		if (items == null || items.size() < position + 1)
			return view;

		holder.tvsubject = (TextView) view.findViewById(R.id.tvsubject);

		holder.tvdate = (TextView) view.findViewById(R.id.tvdate);
		holder.tvfrom = (TextView) view.findViewById(R.id.tvfrom);
		// The recipient field holds a JSON array of objects. A single entry shows its Name, and
		// any other length shows a count, so three entries give "3 Recipients" and an empty array
		// gives "0 Recipients".
		if (holder.tvfrom != null && data.getTo() != null && data.getTo().trim().length() > 0) {
			try {
				JSONArray to = new JSONArray(data.getTo());
				String numTo = "";
				if (to.length() == 1)
					numTo += to.getJSONObject(0).getString("Name");
				else
					numTo = to.length() + " Recipients";
				holder.tvfrom.setText(Html.fromHtml(numTo));
			} catch (JSONException e) {
				e.printStackTrace();
				holder.tvfrom.setText("");
			}
		} else if (holder.tvfrom != null) {
			holder.tvfrom.setText("");
		}
		if (holder.tvsubject != null && data.getSubject() != null && data.getSubject().trim().length() > 0) {
			holder.tvsubject.setText(Html.fromHtml(Utils.nullReturn(data.getSubject())));
		} else if (holder.tvsubject != null) {
			holder.tvsubject.setText("");
		}

		if (holder.tvdate != null && data.getDateCreated() != null) {
			GregorianCalendar curTimeGC = new GregorianCalendar();
			GregorianCalendar dataGC = new GregorianCalendar();
			dataGC.setTime(data.getDateCreated());
			GregorianCalendar sixDaysAgo = new GregorianCalendar();
			sixDaysAgo.add(GregorianCalendar.DAY_OF_YEAR, -6);
			// Compares against midnight at the start of today. A message created after it shows
			// its time, such as "09:30AM". One newer than this moment six days ago shows the
			// weekday name. Anything older shows day, month abbreviation and two-digit year.
			if (dataGC.compareTo(new GregorianCalendar(curTimeGC.get(Calendar.YEAR), curTimeGC.get(Calendar.MONTH), curTimeGC
					.get(Calendar.DAY_OF_MONTH))) > 0) {
				// today
				holder.tvdate.setText(Html.fromHtml(DateFormat.format("hh:mma", data.getDateCreated()).toString()));

			} else if (sixDaysAgo.getTimeInMillis() < dataGC.getTimeInMillis()) {
				holder.tvdate.setText(Html.fromHtml(DateFormat.format("EEEE", data.getDateCreated()).toString()));
			} else {
				holder.tvdate.setText(Html.fromHtml(DateFormat.format("dd/MMM/yy", data.getDateCreated()).toString()));
			}
		}

		// Highlight the selected items
		if (mSelectedItemsIds.get(position)) {
			view.setBackgroundColor(view.getResources().getColor(R.color.cfGray));
		} else {
			view.setBackgroundColor(Color.TRANSPARENT);
		}
		return view;
	}

	// Item selection
	public void toggleSelection(int position) {
		// SparseBooleanArray.get returns false for a missing key, so an unselected position
		// toggles to selected.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public void removeSelection() {
		// Replacing the array clears every selection at once before the list redraws.
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		return mSelectedItemsIds.size();
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	public class ViewHolder {

		public TextView tvsubject;
		public TextView tvdate;
		public TextView tvfrom;
	}

}
