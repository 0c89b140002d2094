/*
 * Robolectric test that goes from RiddlesCategoryScreen to RiddlesScreen. It checks the category
 * rows, taps the second one and starts RiddlesScreen with the very Intent that the tap produced.
 * This tests the extra keys, the title and the asset path together.
 */
package calnolia.com;

import static calnolia.com.TestHelper.rowText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RiddlesScreensTest {

    @Test
    public void categoryTapOpensItsRiddles() {
        RiddlesCategoryScreen objActivity = Robolectric.buildActivity(RiddlesCategoryScreen.class).setup().get();
        RecyclerView rvCategories = objActivity.findViewById(R.id.rv_riddles_category);
        assertEquals("Logic Riddles", rowText(rvCategories, 0, R.id.categories));
        assertEquals("Word Riddles", rowText(rvCategories, 2, R.id.categories));
        // getChildCount counts the rows that are laid out, which here is all three categories.
        assertEquals(3, rvCategories.getChildCount());

        // Index 1 is the second category added in onCreate, "Math Riddles".
        rvCategories.getChildAt(1).performClick();
        Intent objIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RiddlesScreen.class.getName(), objIntent.getComponent().getClassName());
        assertEquals("Math Riddles", objIntent.getStringExtra("category"));
        assertEquals("riddles/math.json", objIntent.getStringExtra("file"));

        // No looper wait is needed because RiddlesScreen reads and parses its asset synchronously
        // in onCreate.
        RiddlesScreen objRiddles = Robolectric.buildActivity(RiddlesScreen.class, objIntent).setup().get();
        RecyclerView rvRiddles = objRiddles.findViewById(R.id.rv_riddles);
        assertEquals("Math Riddles", objRiddles.getTitle().toString());
        assertEquals(3, rvRiddles.getChildCount());
        // Row 1 shows the second entry of the "riddles" array in riddles/math.json.
        assertEquals("How many times can you subtract 10 from 100?", rowText(rvRiddles, 1, R.id.question));
        assertEquals("Once; after that you subtract from 90", rowText(rvRiddles, 1, R.id.answer));
    }
}
