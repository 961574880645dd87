/*
 * Checks AboutUsActivity by clicking rows of its list through the Robolectric shadow of the
 * ListView. Rows 0 and 1 open alert dialogs, read back as the latest dialog shown. Rows 2 to 4
 * start a view intent for an app page and close the screen. Back starts ResultActivity.
 */
package com.teltano.fr.testgrilleaggir.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    /**
     * Builds a fresh, resumed activity each time and clicks the row at that position, which
     * reaches the list's item listener as a tap would.
     */
    private static AboutUsActivity openAndClick(int position) {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        shadowOf(about.getListView()).performItemClick(position);
        return about;
    }

    @Test
    public void aboutAndContactRowsOpenTheirDialogs() {
        AboutUsActivity about = openAndClick(0);
        // The latest alert dialog is the one row 0 just opened; its title and message must match
        // the who-are-we and legal strings.
        AlertDialog legal = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.pref_who_are_we), shadowOf(legal).getTitle().toString());
        assertEquals(about.getString(R.string.legal), shadowOf(legal).getMessage().toString());

        // The same activity is reused, so after this click the latest dialog is the contact one.
        shadowOf(about.getListView()).performItemClick(1);
        AlertDialog contact = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(about.getString(R.string.pref_contact_us), shadowOf(contact).getTitle().toString());
        // The contact dialog uses a custom TextView rather than a plain message; its text must be
        // Spanned with at least one URLSpan, or the cast or the index 0 fails.
        Spanned text = (Spanned) ((TextView) shadowOf(contact).getView()).getText();
        assertTrue(text.getSpans(0, text.length(), URLSpan.class)[0].getURL().startsWith("mailto:"));
    }

    @Test
    public void appRowsOpenTheirPagesAndCloseTheScreen() {
        // Index i maps to row 2 + i, so row 2 must open the first app's address, row 3 the second
        // and row 4 the third.
        int[] urls = {R.string.pref_first_app_description, R.string.pref_second_app_description, R.string.pref_third_app_description};
        for (int i = 0; i < urls.length; i++) {
            AboutUsActivity about = openAndClick(2 + i);
            // The started intent must be a view action whose data is exactly the string of that
            // row.
            Intent page = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(about.getString(urls[i]), page.getDataString());
            // Each app row finishes the screen as well as opening the page.
            assertTrue(about.isFinishing());
        }
    }

    @Test
    public void backOpensTheResultAgain() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Back does more than close: it starts ResultActivity and finishes this screen.
        about.onBackPressed();
        assertEquals(ResultActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        assertTrue(about.isFinishing());
    }
}
