/*
 * Robolectric tests for FullFormsScreen. They wait until its list becomes visible, then check the
 * loaded rows, the filtering done by the search box, and the retry button with and without a
 * network. awaitList must run before assertSearch because it sets rvFullForms. The expected counts
 * (13 rows, 2 for "ht", 3 for "u") and the first-row texts depend on the data the screen loads.
 */
package calnolia.com;

import static calnolia.com.TestHelper.await;
import static calnolia.com.TestHelper.rowText;
import static calnolia.com.TestHelper.setNetwork;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FullFormsScreenTest {

    private FullFormsScreen objActivity;
    private RecyclerView rvFullForms;

    private void awaitList() throws InterruptedException {
        rvFullForms = objActivity.findViewById(R.id.rv_full_forms);
        // await idles the main looper between checks so that the network reply can be delivered.
        // After 20 seconds it returns its last value instead of failing, so a list that never
        // appears is reported only by the assertions that follow.
        await(() -> rvFullForms.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, objActivity.findViewById(R.id.pb_full_forms).getVisibility());
        assertEquals(View.VISIBLE, objActivity.findViewById(R.id.til_search).getVisibility());
        assertEquals(View.VISIBLE, objActivity.findViewById(R.id.adView).getVisibility());
    }

    /** Types the term in the search box and checks that exactly the acronyms holding it remain. */
    private void assertSearch(String strTerm, int expected) {
        ((EditText) objActivity.findViewById(R.id.et_search)).setText(strTerm);
        // The count is checked right after setText, without idling the looper, so the adapter must
        // already reflect the new term by then.
        assertEquals(expected, rvFullForms.getAdapter().getItemCount());
        // Only rows currently laid out as children are checked, and rowText idles the looper
        // first; the term is upper-cased, so "ht" must appear as "HT" in each remaining acronym.
        for (int i = 0; i < rvFullForms.getChildCount(); i++) {
            assertTrue(rowText(rvFullForms, i, R.id.acronym).contains(strTerm.toUpperCase()));
        }
    }

    @Test
    public void listsFeedAndSearchFiltersByAcronym() throws InterruptedException {
        objActivity = Robolectric.buildActivity(FullFormsScreen.class).setup().get();
        awaitList();
        assertEquals(13, rvFullForms.getAdapter().getItemCount());
        assertEquals("CPU", rowText(rvFullForms, 0, R.id.acronym));
        assertEquals("Central Processing Unit", rowText(rvFullForms, 0, R.id.fullform));

        assertSearch("ht", 2);
        assertEquals("Hypertext Transfer Protocol", rowText(rvFullForms, 0, R.id.fullform));
        assertSearch("", 13);
    }

    @Test
    public void retryWithNetworkBackLoadsListAndSearch() throws InterruptedException {
        // With no active network the screen starts with Retry shown; a click while still offline
        // keeps Retry visible and leaves the progress bar hidden.
        setNetwork(false);
        objActivity = Robolectric.buildActivity(FullFormsScreen.class).setup().get();
        View btnRetry = objActivity.findViewById(R.id.btn_retry);
        assertEquals(View.VISIBLE, btnRetry.getVisibility());
        btnRetry.performClick();
        assertEquals(View.VISIBLE, btnRetry.getVisibility());
        assertEquals(View.GONE, objActivity.findViewById(R.id.pb_full_forms).getVisibility());

        // Once Wi-Fi is back, a single click hides Retry at once, before any reply arrives, and
        // the list then loads as in the first test.
        setNetwork(true);
        btnRetry.performClick();
        assertEquals(View.GONE, btnRetry.getVisibility());
        awaitList();
        assertSearch("u", 3);
    }
}
