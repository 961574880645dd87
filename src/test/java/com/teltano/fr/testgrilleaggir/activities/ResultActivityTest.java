/*
 * Tests ResultActivity against a score kept in default shared preferences. open writes SCORE_GIR
 * before the activity is created, so each test gets a screen for a chosen GIR. click presses a
 * view, checks that the screen closes and returns the intent it started, which the tests inspect.
 */
package com.teltano.fr.testgrilleaggir.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private static ResultActivity open(int gir) {
        // commit writes synchronously, so the score is stored before onCreate reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("SCORE_GIR", gir).commit();
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    private static Intent click(ResultActivity result, int id) {
        result.findViewById(id).performClick();
        // Every button tested here must finish the result screen as well as start the next one.
        assertTrue(result.isFinishing());
        return shadowOf(result).getNextStartedActivity();
    }

    @Test
    public void showsTheScoreAndTheExplanationOfItsGroup() {
        ResultActivity result = open(3);
        // The expected text is the label, three spaces, then the score; for a score of 3 that is
        // the label followed by "   3".
        assertEquals(result.getString(R.string.gir_score) + "   3", ((TextView) result.findViewById(R.id.result_gir)).getText().toString());
        // Only the ending is compared, so the explanation may begin with other text before the
        // string of its group.
        assertTrue(((TextView) result.findViewById(R.id.explanation_gir)).getText().toString().endsWith(result.getString(R.string.gir_explanation_3)));
    }

    @Test
    public void footerOpensTheFirstAppPage() {
        ResultActivity result = open(6);
        Intent page = click(result, R.id.footer);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(result.getString(R.string.pref_first_app_description), page.getDataString());
    }

    @Test
    public void buttonsOpenTheirScreens() {
        assertEquals(TestActivity.class.getName(), click(open(1), R.id.restart).getComponent().getClassName());
        assertEquals(InstructionsActivity.class.getName(), click(open(2), R.id.back_test_menu).getComponent().getClassName());
        assertEquals(AboutUsActivity.class.getName(), click(open(4), R.id.about_us).getComponent().getClassName());

        // Quit reopens InstructionsActivity with EXIT true, which makes that screen finish at
        // once.
        Intent quit = click(open(5), R.id.quit);
        assertEquals(InstructionsActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.getBooleanExtra("EXIT", false));
    }

    @Test
    public void backClosesTheScreen() {
        ResultActivity result = open(2);
        result.onBackPressed();
        assertTrue(result.isFinishing());
        // Null shows that back only finishes and starts no other screen.
        assertNull(shadowOf(result).getNextStartedActivity());
    }
}
