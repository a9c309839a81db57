/*
 * Shows each TrafficSource as a row with its name and description rendered from HTML, plus a
 * checkbox when the affiliate is not approved. Checkbox state is kept per row position in
 * mCheckStates. Taps reach it through onCheckedChanged, code reaches it through setChecked and
 * toggle, and getSelectedCount and getSelectedIds read it back.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import au.com.belderen.data.TrafficSource;
import au.com.belderen.util.Utils;

import java.util.List;

public class AffiliateTrafficSourceListRowAdapter extends ArrayAdapter<TrafficSource>
        implements CompoundButton.OnCheckedChangeListener {
    private Activity activity;
    private List<TrafficSource> items;
    private int row;
    /**
     * Maps row position to true. Both writers delete the key on uncheck, so only checked rows are
     * present.
     */
    private SparseBooleanArray mCheckStates;
    /**
     * When true, getView hides every checkbox and attaches no listener, so mCheckStates stays as
     * the setters left it.
     */
    private boolean affiliateApproved;

    public AffiliateTrafficSourceListRowAdapter(Activity act, int resource,
                                                List<TrafficSource> arrayList, boolean affiliateApproved) {
        super(act, resource, arrayList);
        this.mCheckStates = new SparseBooleanArray();
        this.activity = act;
        this.row = resource;
        this.items = arrayList;
        this.affiliateApproved = affiliateApproved;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TrafficSource trafficSource = this.items.get(position);
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, but the holder's views are
        // still looked up again below on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(row, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (items == null || position + 1 > items.size()) {
            return convertView;
        }
        holder.tvdescription = (TextView) convertView
                .findViewById(R.id.tvdescription);
        holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        if (holder.tvdescription != null && trafficSource.getDescription() != null
                && trafficSource.getDescription().trim().length() > 0) {
            holder.tvdescription.setText(Html.fromHtml(Utils.nullReturn(trafficSource.getDescription())));
        }
        if (holder.tvname != null && trafficSource.getName() != null
                && trafficSource.getName().trim().length() > 0) {
            holder.tvname.setText(Html.fromHtml(Utils.nullReturn(trafficSource.getName())));
            // Lets links inside the HTML name respond to taps instead of showing as plain text.
            holder.tvname.setMovementMethod(LinkMovementMethod.getInstance());
        }
        if (this.affiliateApproved) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            // The position tag must be set before setChecked, because a recycled box keeps its old
            // listener. For example, if position 3 is stored as checked and the recycled box was
            // unchecked, setChecked(true) fires onCheckedChanged with tag 3. That puts (3, true),
            // which is already stored, so the map is unchanged.
            holder.checkBox.setTag(position);
            holder.checkBox.setChecked(mCheckStates.get(position, false));
            holder.checkBox.setOnCheckedChangeListener(this);
        }
        return convertView;
    }

    public boolean isChecked(int position) {
        return mCheckStates.get(position, false);
    }

    /**
     * As in onCheckedChanged, unchecking deletes the entry, so getSelectedCount counts checked rows.
     */
    public void setChecked(int position, boolean isChecked) {
        if (isChecked) {
            mCheckStates.put(position, isChecked);
        } else {
            mCheckStates.delete(position);
        }
    }

    /**
     * Flips the stored state only; a visible checkbox shows the change on its next getView.
     */
    public void toggle(int position) {
        setChecked(position, !isChecked(position));
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mCheckStates.put((Integer) buttonView.getTag(), isChecked);
        } else {
            mCheckStates.delete((Integer) buttonView.getTag());
        }
    }

    /**
     * Equals the number of checked rows because unchecked positions are removed rather than stored
     * as false.
     */
    public int getSelectedCount() {
        return mCheckStates.size();
    }

    /**
     * Returns the adapter's own map, so later checks and unchecks show up in it.
     */
    public SparseBooleanArray getSelectedIds() {
        return mCheckStates;
    }

    /**
     * Caches the three child views of one row layout.
     */
    public class ViewHolder {
        public TextView tvdescription;
        public TextView tvname;
        public CheckBox checkBox;
    }
}
