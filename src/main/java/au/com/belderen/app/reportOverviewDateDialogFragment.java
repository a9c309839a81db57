package au.com.belderen.app;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.widget.DatePicker;

/**
 * Date picker dialog whose initial date and listener are held in the fragment itself, so a picker
 * rebuilt after a rotation or a process restart has none and closes.
 */
public class reportOverviewDateDialogFragment extends DialogFragment {

    int mYear;
    int mMonth;
    int mDay;
    Context mContext;

    reportOverview.reportOverviewDateDialogFragmentListener mListener;

    /**
     * Create a new date picker dialog fragment with the given listener
     * and initial date.
     */
    public static reportOverviewDateDialogFragment newInstance(Context context, reportOverview.reportOverviewDateDialogFragmentListener listener, int year, int month, int day) {
        reportOverviewDateDialogFragment frag = new reportOverviewDateDialogFragment();

        frag.mContext = context;
        frag.mListener = listener;

        frag.mYear = year;
        frag.mMonth = month;
        frag.mDay = day;

        Bundle args = new Bundle();
        args.putString("title", "Set Date");
        frag.setArguments(args);

        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DateDialogFragment.closeWithoutListener(this, mListener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return new DatePickerDialog(mContext, mDateSetListener, mYear, mMonth, mDay);
    }

    private DatePickerDialog.OnDateSetListener mDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth) {

                    mYear = year;
                    mMonth = monthOfYear;
                    mDay = dayOfMonth;

                    mListener.updateChangedDate(year, monthOfYear, dayOfMonth);
                };
            };
}
