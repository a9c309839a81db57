/*
 * Binds invoice records to rows of an Android list, showing each row's creation day and month,
 * paid date or a pending note, number, description and total in Australian dollars. getView reuses
 * a recycled row when one is passed in, keeping a ViewHolder in the view's tag. It then looks up
 * the six text views again on every call and fills them from the item at that position. Every view
 * is null-checked, so a row layout lacking any of them still binds the others.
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

import au.com.belderen.data.InvoiceDBItem;
import au.com.belderen.util.Utils;

import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/**
 * Custom adapter for displaying a list of invoices.
 */
public class InvoiceAdapter extends ArrayAdapter<InvoiceDBItem> {
    private Activity activity;
    private List<InvoiceDBItem> items;
    private int row;

    /**
     * row is the layout resource inflated for each new row; items is the list getView reads from
     * by position.
     */
    public InvoiceAdapter(Activity act, int row, List<InvoiceDBItem> items) {
        super(act, row, items);
        this.activity = act;
        this.row = row;
        this.items = items;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A non-null convertView is a recycled row whose tag already holds its ViewHolder, so only
        // new rows are inflated and tagged.
        View view = convertView;
        ViewHolder holder;

        // Australian currency format, so a total of 1234.5 renders as $1,234.50.
        Locale locale = new Locale("en", "AU");
        NumberFormat numberFormatCurrency  = NumberFormat.getCurrencyInstance(locale);

        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(row, null);

            holder = new ViewHolder();
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder)view.getTag();
        }

        InvoiceDBItem item = items.get(position);
        if(items == null || (position + 1) > items.size())
            return view;

        holder.day_date = (TextView)view.findViewById(R.id.day_date);
        holder.month_date = (TextView)view.findViewById(R.id.month_date);
        holder.tvNumber = (TextView)view.findViewById(R.id.tvNumber);
        holder.tvDatePaid = (TextView)view.findViewById(R.id.tvDatePaid);
        holder.tvDescription = (TextView)view.findViewById(R.id.tvDescription);
        holder.tvTotal = (TextView)view.findViewById(R.id.tvTotal);


        // A null creation date leaves the day and month blank.
        if ((holder.day_date != null)&&(holder.month_date != null) && (item.getDateCreated() != null)) {

            // dd pads the day to two digits and MMM gives the short month name, so the third of
            // March shows 03 and Mar.
            String day = DateFormat.format("dd",item.getDateCreated()).toString();
            String month = DateFormat.format("MMM",item.getDateCreated()).toString();

            holder.day_date.setText(day);
            holder.month_date.setText(month);
        }
        else if ((holder.day_date != null)&&(holder.month_date != null)) {
            holder.day_date.setText("");
            holder.month_date.setText("");
        }

        if ((holder.tvDatePaid != null) ) {
            if (item.getDatePaid() != null){
                // The paid date is written as day/month/year, with the day unpadded and the month
                // padded to two digits, so the fifth of March starts 5/03/.
                String day = DateFormat.format("d",item.getDatePaid()).toString();
                String month = DateFormat.format("MM",item.getDatePaid()).toString();
                String year = DateFormat.format("yyyy",item.getDatePaid()).toString();
                holder.tvDatePaid.setText("Paid: " + day + "/" + month + "/" + year);
            }
            else{
                holder.tvDatePaid.setText("Paid: (Pending)");
            }
        }


        // An empty or null number leaves the number blank, and so does a description.
        if ((holder.tvNumber != null ) ){
            // Cleared first because a recycled row would otherwise keep the previous invoice's
            // number.
            holder.tvNumber.setText("");
            if (item.getNumber() != null){
                if (item.getNumber().length() > 0){
                    String formattedText = Utils.nullReturn(item.getNumber());
                    // Html.fromHtml renders any markup in the number instead of showing it as
                    // text.
                    holder.tvNumber.setText(Html.fromHtml(formattedText));
                }
            }

        }

        // Cleared first for the same reason as the number, so a recycled row drops an old
        // description.
        if (holder.tvDescription != null) holder.tvDescription.setText("");
        if ((holder.tvDescription != null) && (item.getDescription() != null)) {
            if (item.getDescription().length() > 0) {
                String formattedText = Utils.nullReturn(item.getDescription());
                holder.tvDescription.setText(Html.fromHtml(formattedText));
            }
        }


        if (holder.tvTotal != null){
            double tranTotal = item.getTotal();
            String transTotal = numberFormatCurrency.format(tranTotal);
            holder.tvTotal.setText(Html.fromHtml(transTotal));
        }

        return view;
    }

    /**
     * Holds the row's text views; stored as the view tag so a recycled row returns its own holder.
     */
    public class ViewHolder{

        public TextView day_date, month_date, tvNumber, tvDescription, tvDatePaid, tvTotal;
    }
}
