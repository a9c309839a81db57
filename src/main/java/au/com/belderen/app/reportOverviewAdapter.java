/*
 * Binds each stored report day to a list row showing the day and month of its date, its total
 * clicks, its conversions with their rate against clicks, and an amount in Australian currency.
 * The amount is commission for Affiliate logins and sale value for any other user type, read from
 * the login preferences on every bind. Rows are inflated once and reused through a tagged holder,
 * though the holder's views are looked up again on each bind.
 */
package au.com.belderen.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import au.com.belderen.data.ReportDateDBItem;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class reportOverviewAdapter extends ArrayAdapter<ReportDateDBItem>
{

    private Activity                      activity;
    private List<ReportDateDBItem> items;
    /**
     * Layout resource inflated for each new row.
     */
    private int                           row;

    public reportOverviewAdapter(Activity act, int row, List<ReportDateDBItem> items)
    {
        super(act, row, items);
        this.activity = act;
        this.row = row;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View       view      = convertView;

        // Whole numbers with grouping in the device locale, used for clicks and conversions. The
        // formatters are rebuilt on every call.
        NumberFormat amountFormat  = NumberFormat.getInstance();
        amountFormat.setMinimumFractionDigits(0);
        amountFormat.setMaximumFractionDigits(0);

        // Amounts always use the Australian English currency format whatever the device locale, so
        // 1234.5 shows as $1,234.50.
        NumberFormat currencyFormat  = NumberFormat.getCurrencyInstance(new Locale("en","AU"));

        ViewHolder holder;

        if (convertView == null)
        {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout parameters set on the row's root in XML are not
            // applied.
            view = inflater.inflate(row, null);

            holder = new ViewHolder();
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Setting all values in listview

        ReportDateDBItem data = items.get(position);

        if (items == null || (position + 1) > items.size())
            return view;

        holder.day_date    = (TextView) view.findViewById(R.id.day_date);
        holder.month_date  = (TextView) view.findViewById(R.id.month_date);

        holder.clicks_val         = (TextView) view.findViewById(R.id.clicks_val);
        holder.concersions_val    = (TextView) view.findViewById(R.id.concersions_val);
        holder.sales_val          = (TextView) view.findViewById(R.id.sales_val);
        
        // Check date
        if (holder.day_date != null && holder.month_date != null) {

            if (data.getDate() != null) {
                String str_day       = DateFormat.format("dd", data.getDate()).toString();
                String str_monthYear = DateFormat.format("MMM", data.getDate()).toString();  
    
                holder.day_date.setText(str_day);
                holder.month_date.setText(str_monthYear);         
            }
        }
        
        // Check clicks_val
        if (holder.clicks_val != null) {
            if (data.getClicksTotal() != null) {
                String clicks_val = amountFormat.format(data.getClicksTotal());
                holder.clicks_val.setText(Html.fromHtml(clicks_val));
            }
        }
        
        // Conversions are approved plus pending transactions; void transactions are left out.
        Double cons    = data.getTransactionsApproved() + data.getTransactionsPending();
        // Conversion rate as a percentage, e.g. 3 approved plus 2 pending over 200 clicks gives
        // 2.50%. Zero clicks with zero conversions, or no click total, gives NaN; zero clicks with
        // some conversions gives infinity.
        Double consrat = (data.getClicksTotal() == null) ? Double.NaN : (cons / data.getClicksTotal()) * 100;
        
        // CHeck concersions_val
        if (holder.concersions_val != null) {
            
            NumberFormat decimalFormat  = NumberFormat.getInstance();
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setMaximumFractionDigits(2);            
            String decimalPercentage = decimalFormat.format(consrat);
            
            // Check for NaN value
            if (decimalPercentage.compareToIgnoreCase("NaN") == 0) {
                // A NaN rate, from a day with no clicks, is shown as 0.00 instead of the
                // formatter's NaN text.
                decimalPercentage = "0.00";
            }
            // For example, 1234 conversions at a 2.5 percent rate read 1,234 (2.50%) in an English
            // locale.
            String concersions_val = amountFormat.format(cons) + " (" + decimalPercentage + "%)";
            holder.concersions_val.setText(concersions_val);  
        }
        
        // Get user type
        SharedPreferences loginPrefs = getContext().getSharedPreferences(getContext().getString(R.string.user_login), Context.MODE_PRIVATE);    
        String user_type = loginPrefs.getString(getContext().getString(R.string.user_type), "Affiliate"); 
        
        // CHeck sales_val
        if (holder.sales_val != null) {
            
            // Set user type
            if (user_type.equalsIgnoreCase("Affiliate")) {
                // Void commission and void sale value are excluded, as with conversions.
                Double actual = data.getCommissionApproved() + data.getCommissionPending();   
                holder.sales_val.setText(Html.fromHtml(currencyFormat.format(actual)));
            } else {
                Double actual = data.getSaleValueApproved() + data.getSaleValuePending();   
                holder.sales_val.setText(Html.fromHtml(currencyFormat.format(actual))); 
            }
        }
        return view;
    }

    public class ViewHolder
    {
        public TextView         day_date;
        public TextView         month_date;
        public TextView         clicks_val;
        public TextView         concersions_val;
        public TextView         sales_val;
    }
}
