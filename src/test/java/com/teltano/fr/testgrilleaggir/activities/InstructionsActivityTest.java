/*
 * Covers both launch paths of InstructionsActivity: a plain launch whose start view opens
 * TestActivity, and a launch with EXIT set to true that finishes during create, before the screen
 * is shown.
 */
package com.teltano.fr.testgrilleaggir.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teltano.fr.testgrilleaggir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstructionsActivityTest {

    @Test
    public void startButtonOpensTheGrid() {
        InstructionsActivity menu = Robolectric.buildActivity(InstructionsActivity.class).setup().get();
        // performClick goes through the layout's click binding, so this also checks that start
        // reaches onClick.
        menu.findViewById(R.id.start).performClick();
        assertEquals(TestActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitExtraFinishesAtOnce() {
        // The key must match the one onCreate reads; isFinishing is already true after setup
        // because finish ran during create.
        Intent quit = new Intent(RuntimeEnvironment.getApplication(), InstructionsActivity.class).putExtra("EXIT", true);
        assertTrue(Robolectric.buildActivity(InstructionsActivity.class, quit).setup().get().isFinishing());
    }
}
