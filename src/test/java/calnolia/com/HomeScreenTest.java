/*
 * Robolectric test that starts HomeScreen and checks, in turn, the ad banner, the share Intent and
 * the two buttons that open FullFormsScreen and RiddlesCategoryScreen. Each click is followed by
 * getNextStartedActivity, which removes that Intent from the recorded queue, so each check reads
 * the Intent started by the click just before it.
 */
package calnolia.com;

import static calnolia.com.TestHelper.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void shareSendsFeedUrlAndButtonsOpenScreens() throws InterruptedException {
        HomeScreen objActivity = Robolectric.buildActivity(HomeScreen.class).setup().get();
        TextView objAdView = objActivity.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, objAdView.getVisibility());
        // The AdView used here writes "Ad: " followed by the request's agent, so this assertion
        // pins the request agent that HomeScreen sets.
        assertEquals("Ad: android_studio:ad_template", objAdView.getText().toString());

        // strApplicationURL is filled in asynchronously; await idles the looper until the field is
        // non-null so that the share click has a URL to send.
        await(() -> objActivity.strApplicationURL);
        objActivity.findViewById(R.id.iv_home_share_icon).performClick();
        Intent objShare = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, objShare.getAction());
        assertEquals("text/plain", objShare.getType());
        assertEquals("https://brainstorm.example/app", objShare.getStringExtra(Intent.EXTRA_TEXT));

        objActivity.findViewById(R.id.btn_full_forms).performClick();
        assertEquals(FullFormsScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        objActivity.findViewById(R.id.btn_riddles).performClick();
        assertEquals(RiddlesCategoryScreen.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
