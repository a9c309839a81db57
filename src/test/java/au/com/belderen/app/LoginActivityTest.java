package au.com.belderen.app;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    @Test
    public void affiliateSignsInAndLandsOnTheDashboard() {
        Dashboard dashboard = signIn(false);
        TextView name = dashboard.findViewById(R.id.userNameText);
        await(() -> name.getText().length() > 0);
        assertEquals("Coastal Deals Blog", name.getText().toString());
    }
}
