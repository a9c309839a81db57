package au.com.belderen.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Date picker for transactions and invoices. The arguments live in the fragment itself, so a
 * picker rebuilt after a rotation or a process restart has none and closes.
 */
public class DateDialogFragment extends DialogFragment {
    Context mContext;
    transactions.DateDialogFragmentListener mListener;

    int mYear;
    int mMonth;
    int mDay;

    /**
     * Context, listener and date are kept only in fields. Only the title goes into the arguments
     * bundle, so nothing else survives recreation.
     */
    public static DateDialogFragment newInstance(Context aContext,
                                                 transactions.DateDialogFragmentListener aListener,
                                                 int aYear,
                                                 int aMonth,
                                                 int aDay) {
        DateDialogFragment frag = new DateDialogFragment();

        frag.mContext = aContext;
        frag.mListener = aListener;
        frag.mYear = aYear;
        frag.mMonth = aMonth;
        frag.mDay = aDay;

        Bundle args = new Bundle();
        args.putString("title", "Set Date");
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so a picker rebuilt without its fields closes before any
        // dialog is built.
        closeWithoutListener(this, mListener);
    }

    /** A picker rebuilt after a rotation or a process restart has no listener, so it closes. */
    static void closeWithoutListener(DialogFragment frag, Object listener) {
        if (listener == null) {
            // Without this, the dialog fragment would still call onCreateDialog and build a
            // DatePickerDialog from a null context.
            frag.setShowsDialog(false);
            frag.dismiss();
        }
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

            // monthOfYear is zero-based, as in Calendar, so March arrives as 2. The listener
            // receives it unchanged.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
        }
    };
}
