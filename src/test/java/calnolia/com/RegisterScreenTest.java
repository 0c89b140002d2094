/*
 * Robolectric tests for RegisterScreen, the activity that the package's launch Intent opens. A
 * valid form on Wi-Fi registers and opens HomeScreen, a second submit from the same device is
 * refused, a blank name is rejected, and no network shows Retry. setUp gives each test a new
 * random ANDROID_ID so that it never collides with registrations the server kept from earlier
 * tests. start() must run before submit(), which fills every field and clicks submit.
 */
package calnolia.com;

import static calnolia.com.TestHelper.await;
import static calnolia.com.TestHelper.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private RegisterScreen objActivity;

    @Before
    public void setUp() {
        // A new device for each test: the stand-in server keeps every registration.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
    }

    private void start() {
        Intent objLaunch = app.getPackageManager().getLaunchIntentForPackage("calnolia.com");
        // Checks that the manifest's launcher entry is RegisterScreen, then starts the activity
        // with that same Intent, as a launcher would.
        assertEquals(RegisterScreen.class.getName(), objLaunch.getComponent().getClassName());
        objActivity = Robolectric.buildActivity(RegisterScreen.class, objLaunch).setup().get();
    }

    /**
     * Only the name varies between calls; gender, phone and email always get the same values.
     */
    private void submit(String strName) {
        ((EditText) objActivity.findViewById(R.id.et_name)).setText(strName);
        ((RadioButton) objActivity.findViewById(R.id.rb_female)).setChecked(true);
        ((EditText) objActivity.findViewById(R.id.et_phone_no)).setText("9876543210");
        ((EditText) objActivity.findViewById(R.id.et_email_id)).setText("asha@example.com");
        objActivity.findViewById(R.id.btn_submit).performClick();
    }

    private Intent awaitNextActivity() throws InterruptedException {
        // getNextStartedActivity removes the Intent it returns, so an Intent seen here is consumed
        // and a later check will not see it again.
        return await(() -> shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void registrationOnWifiOpensHomeOnceADevice() throws InterruptedException {
        setNetwork(true);
        start();
        TextView objAdView = objActivity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, objAdView.getVisibility());
        assertEquals("Ad: android_studio:ad_template", objAdView.getText().toString());
        // With Wi-Fi active, Retry stays hidden at start.
        assertEquals(View.GONE, objActivity.findViewById(R.id.btn_retry).getVisibility());

        submit("Asha");
        assertEquals(HomeScreen.class.getName(), awaitNextActivity().getComponent().getClassName());

        // The same device again: the server refuses it and Home does not open.
        submit("Asha");
        // The toast is awaited because the refusal arrives asynchronously. The assertNull below
        // holds only because awaitNextActivity has already consumed the Intent from the first
        // submit.
        assertEquals("Registration Failed!!!", await(ShadowToast::getTextOfLatestToast));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void blankNameIsRefusedAndNothingSent() {
        start();
        submit("   ");
        // The toast is read without waiting, so a name made only of spaces must be refused
        // synchronously, before anything is sent; the progress bar stays hidden.
        assertEquals("Enter Name", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, objActivity.findViewById(R.id.pb_submit).getVisibility());
    }

    @Test
    public void noNetworkShowsRetryAndSendsNothing() {
        setNetwork(false);
        start();
        assertEquals(View.VISIBLE, objActivity.findViewById(R.id.btn_retry).getVisibility());
        submit("Asha");
        // Offline, Retry shows at start and a submit only raises a toast at once, leaving the
        // progress bar hidden.
        assertEquals("NO INTERNET! RETRY", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, objActivity.findViewById(R.id.pb_submit).getVisibility());
    }
}
