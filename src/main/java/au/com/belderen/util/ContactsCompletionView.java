/*
 * Token text view for people: typed text becomes a Person through defaultObject, and each Person
 * token is drawn by inflating a contact layout that shows its name.
 */
package au.com.belderen.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belderen.app.R;
import au.com.belderen.data.Person;

import com.tokenautocomplete.TokenCompleteTextView;

public class ContactsCompletionView extends TokenCompleteTextView {

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Object object) {
        // Retrieve the Person to show its name in the token
        Person person = (Person)object;

        // attachToRoot is false, so the parent only supplies layout parameters and the view is
        // returned unattached.
        LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout view = (LinearLayout)l.inflate(R.layout.contact_token, (ViewGroup)getParent(), false);
        ((TextView)view.findViewById(R.id.name)).setText(person.getName());

        return view;
    }

    @Override
    protected Object defaultObject(String tokenText) {
        // Blank text gives an empty Person, otherwise the text is used as name and address
        int length = tokenText.trim().length();

        // The trimmed length decides the case: "  " gives Person("", ""), while " ann " gives name
        // "ann" with the untrimmed " ann " as the second argument.
        if (length == 0) {
            return new Person("", "");
        } else {
            return new Person(tokenText.trim(), tokenText);
        }
    }
}
