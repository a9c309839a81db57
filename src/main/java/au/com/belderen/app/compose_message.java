/*
 * Hosts the compose screen: a recipient picker, a subject box and a WebView running the bundled
 * compose.html page. Its fragment reads the intent extras and, for a reply or forward, loads the
 * original from the sent or inbox table into a composeItem. It then builds the WebAppInterface,
 * stores it in the static myweb and exposes it to page JavaScript as Android. The send menu item
 * reaches the same object through myweb, so sending depends on the fragment having been created
 * first.
 */
package au.com.belderen.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import au.com.belderen.data.DatabaseHandler;
import au.com.belderen.data.InboxDBItem;
import au.com.belderen.data.Person;
import au.com.belderen.data.SentDBItem;
import au.com.belderen.data.composeItem;
import au.com.belderen.util.ContactsCompletionView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class compose_message extends FragmentActivity  {
    /**
     * Written by PlaceholderFragment.onCreateView and read by onGroupItemClick; because it is
     * static, it holds the interface of the most recently created fragment.
     */
    public static WebAppInterface myweb;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compose_message);
        // Runs only on first creation; after re-creation the fragment manager restores the
        // existing fragment, and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PlaceholderFragment())
                    .commit();
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.compose_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    public void onGroupItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_send:
                // The recipient view is passed, but onClick searches from the root view, so it
                // still reaches the subject box and WebView.
                myweb.onClick(findViewById(R.id.searchView));
                break;
        }
    }
    @JavascriptInterface
    public void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }



    /**
     * Fragment holding the recipients, subject and the message web view.
     */
    public static class PlaceholderFragment extends Fragment {
        /**
         * Supplies completionView's suggestions; filled by makeList.
         */
        ArrayAdapter<Person> adapter;
        ContactsCompletionView completionView;
        WebView myBrowser;
        /**
         * Filled only for compose type r or f.
         */
        composeItem myItem = null;



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_compose_message, container, false);
            Intent myIntent = getActivity().getIntent(); //gets the previously created intent
            DatabaseHandler db;
            String mUserDisplayName;
            // composeType must be present, since it is compared below without a null check.
            String inboxId = myIntent.getStringExtra("inboxId");
            String composeType = myIntent.getStringExtra("composeType");
            String sentItem = myIntent.getStringExtra("sentItem");
            String mTo = "";

            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.user_login),MODE_PRIVATE);
            mUserDisplayName = sharedPreferences.getString(getActivity().getString(R.string.user_displayName), "");



            if(composeType.compareToIgnoreCase("r")==0 || composeType.compareToIgnoreCase("f")==0) {
                // A sentItem extra of any value selects the sent table; otherwise inboxId is
                // looked up in the inbox.
                if(sentItem != null) {
                    db = new DatabaseHandler(getActivity());
                    try {
                        SentDBItem sentDBItem = db.getSentByMsgId(inboxId);
                        myItem = new composeItem();
                        myItem.setBody(sentDBItem.getBody());
                        myItem.setSubject(sentDBItem.getSubject());

                        try {
                            // The To column holds a JSON array of objects with a Name field. With
                            // several recipients only the first six names are kept,
                            // comma-separated: eight names A to H give A, B, C, D, E, F.
                            JSONArray jsonArray = new JSONArray(sentDBItem.getTo());
                            if (jsonArray.length() == 1) {
                                JSONObject userDetail = jsonArray.getJSONObject(0);
                                mTo += "" + userDetail.getString("Name");
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject userDetail = jsonArray.getJSONObject(i);
                                    if (i < 6) {
                                        if(i==0) {
                                            mTo += userDetail.getString("Name");
                                        }else{
                                            mTo += ", "+userDetail.getString("Name");
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        // For a sent original the user is the sender and the collected names are
                        // the recipients; the inbox branch swaps the two roles.
                        myItem.setFromString(mUserDisplayName);
                        myItem.setToString(mTo);
                        myItem.setDateCreated(sentDBItem.getDateCreated());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    db.close();

                }else {

                    db = new DatabaseHandler(getActivity());


                    try {
                        InboxDBItem inboxDBItem = db.getInboxByMsgId(inboxId);
                        myItem = new composeItem();
                        myItem.setBody(inboxDBItem.getBody());
                        myItem.setFromID(inboxDBItem.getSenderId());
                        myItem.setSubject(inboxDBItem.getSubject());
                        myItem.setFromString(inboxDBItem.getSenderName());
                        myItem.setToString(mUserDisplayName);
                        myItem.setDateCreated(inboxDBItem.getDateCreated());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    db.close();
                 }
            }

            completionView = rootView.findViewById(R.id.searchView);
            // Called after myItem is loaded and completionView is found, because a reply reads
            // both.
            makeList(composeType);

            // The activity serves as both the context and the activity argument.
            myweb = new WebAppInterface(getActivity(),myItem, getActivity(), composeType);
            myBrowser = rootView.findViewById(R.id.webView);
            myBrowser.loadUrl("file:///android_asset/compose.html");
            WebSettings mysetting = myBrowser.getSettings();
            mysetting.setJavaScriptEnabled(true);
            // Registered as Android, so the page can call sendMessages, getText and showToast,
            // which carry the JavascriptInterface annotation.
            myBrowser.addJavascriptInterface(myweb, "Android");

            TextView subjectTxtBox = rootView.findViewById(R.id.subjectTxtBox);
            // Reply and forward prefix the original subject; other types keep the layout's text.
            if (composeType.compareToIgnoreCase("r") == 0) {
                subjectTxtBox.setText("RE: " + myItem.getSubject());
            }
            if (composeType.compareToIgnoreCase("f") == 0) {
                subjectTxtBox.setText("FW: " + myItem.getSubject());
            }

            return rootView;
        }

        /**
         * Fills the recipient suggestions with the other party: affiliates see merchants, and
         * every other user type sees affiliates. A ParseException leaves the list empty. For a
         * reply, the original sender is added as a preset recipient, built from its name and
         * stringified id.
         */
        public void makeList(String composeType) {
            String userType;
            DatabaseHandler db ;

            db = new DatabaseHandler(getActivity());
            List<Person> values = new ArrayList<>();

            try {
                SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getActivity().getString(R.string.user_login),MODE_PRIVATE);
                userType = sharedPreferences.getString(getActivity().getString(R.string.user_type), "Affiliate");
                if(userType.equalsIgnoreCase("Affiliate")) {
                    values = db.getAllMerchString();
                }else {// i.e. Merchant
                    values = db.getAllAffilString();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }



            adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, values);

            completionView.setAdapter(adapter);
            if (composeType.compareToIgnoreCase("r") == 0) {
                Person contact = new Person(myItem.getFromString(), String.valueOf(myItem.getFromID()));
                completionView.addObject(contact);
            }

        }



    }
}
