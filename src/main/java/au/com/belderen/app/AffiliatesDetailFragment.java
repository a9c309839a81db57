/*
 * Loads one affiliate record from the local database using the numeric id in the fragment
 * arguments, then fills the detail screen with its name, status, contact name, an initials badge
 * and a list of traffic sources. The sources come from two JSON array strings (websites and
 * emails) and two single-value fields (pay per click and behavioural retargeting), and each
 * becomes a TrafficSource row. onCreate must run before onCreateView, because the view code reads
 * the record loaded there; if loading failed, the layout is returned empty. The built list, its
 * adapter and the affiliate id are held in static fields, so they are shared across instances.
 */
package au.com.belderen.app;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import au.com.belderen.data.AffiliateDBItem;
import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.TrafficSource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AffiliatesDetailFragment extends Fragment {

    /**
     * Argument key under which the caller passes the affiliate id as a string; the value must
     * parse as an int.
     */
    public static final String ARG_ITEM_ID = "item_id";
    /**
     * Set in onCreateView from the loaded record; being static, it holds the id of whichever
     * affiliate was shown most recently.
     */
    public static String affiliateID = "";
    ListView listView;
    private AffiliateDBItem mItem;
    /**
     * Rebuilt on every onCreateView; static so that other classes can reach the rows currently
     * shown.
     */
    public static List<TrafficSource> arrayOfTrafficSource;
    public static AffiliateTrafficSourceListRowAdapter objAdapter;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Without this argument, or when the id fails to parse or the lookup throws
        // ParseException, mItem stays null and onCreateView fills in nothing.
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            DatabaseHandler db = new DatabaseHandler(getActivity());

            try{

                mItem = db.getAffiliate(Integer.parseInt(getArguments().getString(ARG_ITEM_ID)));

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

    }

    public void showToast(String msg){
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Measures every row the adapter produces and sets the list's height to their sum plus the
     * dividers, so all rows show at full height. Example: three rows of 100px with 2px dividers
     * give 300 + 2*2 = 304. Returns without change when no adapter is set.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        View view = null;
        int targetWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous row view back in lets the adapter reuse it, so rows are
            // measured one after another through the same view where the adapter allows.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                // Layout params are set only on the first row's view; later iterations hand that
                // view back to the adapter as the one to reuse.
                view.setLayoutParams(new ViewGroup.LayoutParams(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            view.measure(targetWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, so there is one fewer divider than rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
        listView.requestLayout();
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_affiliate_detail,
                container, false);

        // If the record did not load, the inflated layout is returned with no data filled in.
        if (mItem != null && rootView != null) {
            affiliateID = String.valueOf(mItem.getAffiliateId());

            String websites = mItem.getWebsiteTrafficSources();
            String emails = mItem.getEmailTrafficSources();
            String payPerClick = mItem.getPayPerClick();
            String behaviouralRetargeting = mItem.getBehaviouralRetargeting();


            arrayOfTrafficSource = new ArrayList<TrafficSource>();


            // Website sources are a JSON array of objects. A missing key throws JSONException,
            // which ends the loop, but rows added before the failure stay in the list.
            if (websites != null && !websites.isEmpty()) {

                try {
                    JSONArray jsonArray = new JSONArray(websites);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TrafficSource trafficSource = new TrafficSource();
                        String description = jsonObject.getString("Description") + " - Category: " + jsonObject.getString("Category") +
                                " | Type: " + jsonObject.getString("Type") + " | Weekly Visitors: " + jsonObject.getString("WeeklyVisitors") +
                                " | Years Online: " + jsonObject.getString("YearsOnline");

                        trafficSource.setId(jsonObject.getString("Id"));
                        // The name holds an HTML anchor built from the source's Url and Name
                        // fields.
                        trafficSource.setName("WEBSITE: <a href=\"" + jsonObject.getString("Url") + "\" target=\"_blank\">" + jsonObject.getString("Name") + "</a>");
                        trafficSource.setDescription(description);
                        trafficSource.setType("Website");
                        trafficSource.setApproved(jsonObject.getString("Status"));

                        // Filter shared by every source: for an approved affiliate, only approved
                        // sources are listed; for any other affiliate status, all sources are
                        // listed. Example: an Approved affiliate with a Pending source skips it,
                        // while a Pending affiliate keeps a Declined source.
                        if ((mItem.getStatus().equalsIgnoreCase("Approved") && trafficSource.getApproved().equalsIgnoreCase("Approved")) || !mItem.getStatus().equalsIgnoreCase("Approved"))
                            arrayOfTrafficSource.add(trafficSource);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Email sources follow the same JSON pattern as websites, with opt-in, list size and
            // mailout frequency in the description.
            if (emails != null && !emails.isEmpty()) {

                try {
                    JSONArray jsonArray = new JSONArray(emails);

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        TrafficSource trafficSource = new TrafficSource();
                        String description = jsonObject.getString("Description") + " - Category: " + jsonObject.getString("Category") +
                                " | Opt In: " + jsonObject.getString("OptIn") + " | Size: " + jsonObject.getString("EmailListSize") +
                                " | Mailout Frequency: " + jsonObject.getString("EmailListFrequency");

                        trafficSource.setId(jsonObject.getString("Id"));
                        trafficSource.setName("EMAIL: " + jsonObject.getString("Name"));
                        trafficSource.setDescription(description);
                        trafficSource.setType("Email");
                        trafficSource.setApproved(jsonObject.getString("Status"));

                        if ((mItem.getStatus().equalsIgnoreCase("Approved") && trafficSource.getApproved().equalsIgnoreCase("Approved")) || !mItem.getStatus().equalsIgnoreCase("Approved"))
                            arrayOfTrafficSource.add(trafficSource);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // This field is a plain status string, not JSON. It becomes a single row unless it is
            // empty, Declined, or the text null, compared ignoring case.
            if (payPerClick != null && !payPerClick.isEmpty() && !payPerClick.equalsIgnoreCase("Declined") && !payPerClick.equalsIgnoreCase("null")) {

                TrafficSource trafficSource = new TrafficSource();


                trafficSource.setId("pp");
                trafficSource.setName("Pay Per Click");
                trafficSource.setDescription("Request to use Pay Per Click to generate traffic for your website. Affiliates may use a variety of sources, but they must abide by your campaign restrictions.");
                trafficSource.setType("PayPerClick");
                // The field's own value serves as the row's approval status, which the filter
                // below then checks.
                trafficSource.setApproved(payPerClick);

                if ((mItem.getStatus().equalsIgnoreCase("Approved") && trafficSource.getApproved().equalsIgnoreCase("Approved")) || !mItem.getStatus().equalsIgnoreCase("Approved"))
                    arrayOfTrafficSource.add(trafficSource);
            }

            // Same rule and single row as pay per click, applied to the behavioural retargeting
            // field.
            if (behaviouralRetargeting != null && !behaviouralRetargeting.isEmpty() && !behaviouralRetargeting.equalsIgnoreCase("Declined") && !behaviouralRetargeting.equalsIgnoreCase("null")) {

                TrafficSource trafficSource = new TrafficSource();


                trafficSource.setId("br");
                trafficSource.setName("Behavioural Retargeting");
                trafficSource.setDescription("Request to use Behavioural Retargeting to generate traffic for your website. Affiliates may use a variety of sources, but they must abide by your campaign restrictions.");
                trafficSource.setType("BehaviouralRetargeting");
                trafficSource.setApproved(behaviouralRetargeting);

                if ((mItem.getStatus().equalsIgnoreCase("Approved") && trafficSource.getApproved().equalsIgnoreCase("Approved")) || !mItem.getStatus().equalsIgnoreCase("Approved"))
                    arrayOfTrafficSource.add(trafficSource);
            }


            // The list is bound and sized only when at least one source passed the filter, so an
            // empty list is never given an adapter.
            if (arrayOfTrafficSource != null && !arrayOfTrafficSource.isEmpty()) {
                listView = (ListView) rootView.findViewById(R.id.listView);

                boolean isApproved = mItem.getStatus().equalsIgnoreCase("approved");



                objAdapter = new AffiliateTrafficSourceListRowAdapter(getActivity(), R.layout.traffic_source_row, arrayOfTrafficSource, isApproved);
                listView.setAdapter(objAdapter);
                // Sized once the adapter is set, so the list is as tall as all its rows.
                setListViewHeightBasedOnChildren(listView);
            }


            TextView tvName = (TextView) rootView.findViewById(R.id.tvName);
            tvName.setText(mItem.getBusinessName());

            TextView tvstatus = (TextView) rootView.findViewById(R.id.tvStatus);
            tvstatus.setText(mItem.getStatus());


            TextView tvContactName = (TextView) rootView.findViewById(R.id.tvContactName);
            // The contact name is hidden when it equals the business name, ignoring case, so the
            // same text is not shown twice.
            if (!mItem.getBusinessName().equalsIgnoreCase(mItem.getContactName()))
                tvContactName.setText(mItem.getContactName());
            else
                tvContactName.setVisibility(View.GONE);

            TextView tvLogo = (TextView) rootView.findViewById(R.id.tvLogo);

            // Up to two initials from the contact name
            try {
                if (mItem.getContactName() != null) {
                    // Example: "ab  cd ef" splits into ab, an empty part, cd and ef. Empty parts
                    // are skipped, and the loop stops at two letters, giving AC.
                    String[] parts = mItem.getContactName().split(" ");
                    String initials = "";
                    for (String part : parts) {
                        if (part.length() > 0) {
                            initials += part.toUpperCase().substring(0, 1);
                            if (initials.length() == 2)
                                break;
                        }
                    }
                    tvLogo.setText(initials);
                }
            } catch (StringIndexOutOfBoundsException e) {
                tvLogo.setText("");
            } catch (NullPointerException e) {
                tvLogo.setText("");
            }

            Button btnApprove = (Button) rootView.findViewById(R.id.btnApprove);
            Button btnDecline = (Button) rootView.findViewById(R.id.btnDecline);
            Button btnPayment = (Button) rootView.findViewById(R.id.btnPayment);




            // Approve and Decline are offered only for a pending affiliate with at least one
            // listed source; in every other case the Payment button shows instead.
            if (!mItem.getStatus().equalsIgnoreCase("pending") || arrayOfTrafficSource == null || arrayOfTrafficSource.isEmpty()) {
                btnApprove.setVisibility(View.GONE);
                btnDecline.setVisibility(View.GONE);
                btnPayment.setVisibility(View.VISIBLE);
            }
            else {
                btnApprove.setVisibility(View.VISIBLE);
                btnDecline.setVisibility(View.VISIBLE);
                btnPayment.setVisibility(View.GONE);
            }

        }



        return rootView;
    }
}
