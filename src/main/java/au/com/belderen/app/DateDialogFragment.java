package au.com.belderen.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Date picker for transactions and invoices. The arguments live in static fields, so only the
 * most recent newInstance call is honoured.
 */
public class DateDialogFragment extends DialogFragment {
    static Context mContext;
    static transactions.DateDialogFragmentListener mListener;

    static int mYear;
    static int mMonth;
    static int mDay;

    public static DateDialogFragment newInstance(Context aContext,
                                                 transactions.DateDialogFragmentListener aListener,
                                                 int aYear,
                                                 int aMonth,
                                                 int aDay) {
        DateDialogFragment frag = new DateDialogFragment();

        mContext = aContext;
        mListener = aListener;
        mYear = aYear;
        mMonth = aMonth;
        mDay = aDay;

        Bundle args = new Bundle();
        args.putString("title", "Set Date");
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new DatePickerDialog(mContext, mDateSetListener, mYear, mMonth, mDay);
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view,
                              int year,
                              int monthOfYear,
                              int dayOfMonth) {

            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
        }
    };
}
