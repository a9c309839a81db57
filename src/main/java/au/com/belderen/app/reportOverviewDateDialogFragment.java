package au.com.belderen.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Date picker dialog whose initial date and listener are held in static fields, so only the most
 * recently created instance's values are used.
 */
public class reportOverviewDateDialogFragment extends DialogFragment {

    static int mYear;
    static int mMonth;
    static int mDay;
    static Context mContext;

    static reportOverview.reportOverviewDateDialogFragmentListener mListener;

    /**
     * Create a new date picker dialog fragment with the given listener
     * and initial date.
     */
    public static reportOverviewDateDialogFragment newInstance(Context context, reportOverview.reportOverviewDateDialogFragmentListener listener, int year, int month, int day) {
        reportOverviewDateDialogFragment frag = new reportOverviewDateDialogFragment();

        // Static fields are overwritten by each newInstance call, so opening a second picker
        // replaces the first one's listener.
        mContext = context;
        mListener = listener;

        mYear = year;
        mMonth = month;
        mDay = day;

        Bundle args = new Bundle();
        args.putString("title", "Set Date");
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The values are read from statics at dialog creation, not from the arguments bundle, so
        // they are lost if the process is recreated.
        return new DatePickerDialog(mContext, mDateSetListener, mYear, mMonth, mDay);
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

                    // The statics keep the picked date, so a recreated dialog starts on the last
                    // choice.
                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
                };
            };
}
