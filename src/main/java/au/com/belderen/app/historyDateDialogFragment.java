package au.com.belderen.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Date picker for history. The arguments live in static fields, so only the most recent
 * newInstance call is honoured, and they are lost if the process is restarted.
 */
public class historyDateDialogFragment extends DialogFragment {
    static Context mContext;
    static history.historyDateDialogFragmentListener mListener;

    static int mYear;
    static int mMonth;
    static int mDay;

    public static historyDateDialogFragment newInstance(Context aContext,
                                                        history.historyDateDialogFragmentListener aListener,
                                                        int aYear,
                                                        int aMonth,
                                                        int aDay) {
        historyDateDialogFragment frag = new historyDateDialogFragment();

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

            // The chosen date is kept so the dialog reopens on it if it is recreated.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
        }
    };
}
