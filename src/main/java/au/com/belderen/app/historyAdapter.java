/*
 * Binds PaymentDBItem rows to list views. Each row shows the day and short month of the creation
 * date, the description rendered as HTML, a signed amount and the balance, with amounts formatted
 * in Australian currency. Row views are reused, and the ViewHolder stored in each view's tag
 * carries the looked-up fields.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.belderen.data.PaymentDBItem;
import au.com.belderen.util.Utils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class historyAdapter extends ArrayAdapter<PaymentDBItem> {
    private Activity activity;
    private List<PaymentDBItem> items;
    private int row;

    public historyAdapter(Activity act, int txtViewResourceId, List<PaymentDBItem> objects) {
        super(act, txtViewResourceId, objects);
        this.activity = act;
        this.row = txtViewResourceId;
        this.items = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder;
        // Currency formatter for the en-AU locale, used for both amount and balance.
        NumberFormat n = NumberFormat.getCurrencyInstance(new Locale("en", "AU"));
        if(v == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(row, null);
            holder = new ViewHolder();
            v.setTag(holder);
        }
        else holder = (ViewHolder) v.getTag();

        // the view must be returned to our activity
        PaymentDBItem data = items.get(position);

        if(items == null || (position + 1) > items.size()) {

            return v;
        }

        // Views are looked up on every bind. Each one is null-checked below, so a layout that
        // lacks one of these ids still binds the rest.
        holder.day_date = (TextView) v.findViewById(R.id.day_date);
        holder.month_date = (TextView) v.findViewById(R.id.month_date);
        holder.tvName = (TextView) v.findViewById(R.id.tvName);
        holder.tvAmount = (TextView) v.findViewById(R.id.tvAmount);
        holder.tvBalance = (TextView) v.findViewById(R.id.tvBalance);

        if (holder.day_date != null && holder.month_date != null) {
            // A row without a date shows no date.
            if (data.getDateCreated() != null) {
                CharSequence c = DateFormat.format("dd", data.getDateCreated());
                String str_date = c.toString();
                CharSequence d = DateFormat.format("MMM", data.getDateCreated());
                String str_month = d.toString();

                holder.day_date.setText(str_date);
                holder.month_date.setText(str_month);
            } else {
                holder.day_date.setText("");
                holder.month_date.setText("");
            }
        }

        if (holder.tvName != null) {
            if(data.getDescription()!=null && data.getDescription().length()>0){
                holder.tvName.setText(Html.fromHtml(Utils.nullReturn(data.getDescription())));
            } else {
                holder.tvName.setText("");
            }
        }

        if (holder.tvAmount != null) {
                // A formatted value that contains a minus sign gets a space after it. Any other
                // value is prefixed with "+ ", so 12.5 shows as "+ $12.50".
                String amountStr = n.format(data.getAmount());
                if (amountStr.contains("-"))
                    amountStr = amountStr.replace("-", "- ");
                else
                    amountStr =  "+ " + amountStr;

            holder.tvAmount.setText(Html.fromHtml(amountStr));
        }
        if (holder.tvBalance != null) {
            double balAmount = data.getBalance();
            holder.tvBalance.setText(Html.fromHtml(n.format(balAmount)));
        }
        return v;
    }

    /**
     * Holds the five text views of one row and is kept in the row's tag.
     */
    public class ViewHolder {
        public TextView day_date;
        public TextView month_date;
        public TextView tvName;
        public TextView tvAmount;
        public TextView tvBalance;
    }
}
