/*
 * Drives the 24-row AGGIR grid of TestActivity through its views. Boxes and code views are found
 * by names built from row and column, ticking is a real click, and results are read from toasts,
 * dialogs, the code views and the SCORE_GIR preference. openGrid runs before each test, and score
 * reopens the grid for each case.
 */
package com.teltano.fr.testgrilleaggir.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    private TestActivity grid;

    @Before
    public void openGrid() {
        grid = Robolectric.buildActivity(TestActivity.class).setup().get();
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById then gives null, so a wrong
     * row or column fails on use.
     */
    private int id(String name) {
        return grid.getResources().getIdentifier(name, "id", grid.getPackageName());
    }

    /**
     * Row and column are joined as text: box(10, 1) looks up checkbox101. Columns run from 0 to 5,
     * so the single-digit column keeps names unique.
     */
    private CheckBox box(int row, int column) {
        return (CheckBox) grid.findViewById(id("checkbox" + row + column));
    }

    private void tick(int row, int column) {
        box(row, column).performClick();
    }

    private String code(String suffix) {
        return ((TextView) grid.findViewById(id("textview_code" + suffix))).getText().toString();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Ticks, on a new grid, the given box of each row (5 gives A, 1 B, 0 C) and scores it. */
    private int score(int... columns) {
        // A new activity per call keeps earlier ticks out; grid now points to it, so the caller's
        // later checks read this last grid.
        openGrid();
        for (int row = 0; row < 24; row++) {
            tick(row, columns[row]);
        }
        grid.findViewById(R.id.button_next).performClick();
        // The -1 default shows that no score was stored.
        return PreferenceManager.getDefaultSharedPreferences(grid).getInt("SCORE_GIR", -1);
    }

    /**
     * changes holds pairs of row and column: allAnswers(5, 20, 0, 21, 0) fills every row with 5,
     * then sets rows 20 and 21 to 0; an odd-length list fails at i + 1.
     */
    private static int[] allAnswers(int column, int... changes) {
        int[] columns = new int[24];
        java.util.Arrays.fill(columns, column);
        for (int i = 0; i < changes.length; i += 2) {
            columns[changes[i]] = changes[i + 1];
        }
        return columns;
    }

    @Test
    public void instructionsAndRowExplanationsOpenInDialogs() {
        // The grid opens its instructions dialog on creation, so right after setup the latest
        // dialog is that one.
        Dialog start = ShadowDialog.getLatestDialog();
        assertTrue(start.isShowing());
        assertEquals(grid.getString(R.string.aggir_subtitle), ((TextView) start.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals(grid.getString(R.string.aggir_subdescription), message(start));

        grid.findViewById(R.id.imagebutton_instructions).performClick();
        // The instructions button builds a new dialog rather than showing the first one again.
        assertNotSame(start, ShadowDialog.getLatestDialog());
        assertEquals(grid.getString(R.string.aggir_subdescription), message(ShadowDialog.getLatestDialog()));

        // Tapping a row label opens its explanation: textview_variables20 gives
        // variable_explanation_16a.
        grid.findViewById(R.id.textview_variables20).performClick();
        assertEquals(grid.getString(R.string.variable_explanation_16a), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void tickingABoxShowsTheStyledToastAndTheRowCode() {
        // The toast text is the label of row 0, then the answer of column 5.
        tick(0, 5);
        assertEquals("Transferts : Fait seul", ShadowToast.getTextOfLatestToast());
        // getView works only because ToastViewShadow attaches the platform layout; its first child
        // is the message, which must be styled black.
        TextView toastText = (TextView) ((LinearLayout) ShadowToast.getLatestToast().getView()).getChildAt(0);
        assertEquals(grid.getColor(R.color.black), toastText.getCurrentTextColor());
        assertEquals("A", code("0"));
    }

    @Test
    public void boxesOfARowStayConsistent() {
        // Column 0 also ticks columns 1 to 4, and the code becomes C.
        tick(1, 0);
        assertTrue(box(1, 1).isChecked() && box(1, 2).isChecked() && box(1, 3).isChecked() && box(1, 4).isChecked());
        assertEquals("C", code("1"));

        // Column 5 unticks columns 0, 1 and 4, and the code becomes A.
        tick(1, 5);
        assertFalse(box(1, 0).isChecked() || box(1, 1).isChecked() || box(1, 4).isChecked());
        assertEquals("A", code("1"));

        // Column 2 alone unticks column 5, and the code becomes B.
        tick(1, 2);
        assertFalse(box(1, 5).isChecked());
        assertEquals("B", code("1"));

        // A second click unticks column 2, leaving the row with no answer and an empty code.
        tick(1, 2);
        assertEquals("", code("1"));
    }

    @Test
    public void threeAdverbsRaiseTheWarning() {
        // Ticking columns 1, 2 and 3 of one row opens a confirmation dialog; oui closes it, keeps
        // the ticks and gives B.
        tick(0, 1);
        tick(0, 2);
        tick(0, 3);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        warning.findViewById(R.id.oui).performClick();
        assertFalse(warning.isShowing());
        assertEquals("B", code("0"));

        // A fourth tick opens the dialog again; non unticks columns 1 and 4 and clears the code.
        tick(0, 4);
        ShadowDialog.getLatestDialog().findViewById(R.id.non).performClick();
        assertFalse(box(0, 1).isChecked() || box(0, 4).isChecked());
        assertEquals("", code("0"));
    }

    @Test
    public void splitRowsMergeIntoTheirFinalCode() {
        // Rows 2 and 3 share code 2, shown only once both are answered; A then C gives B.
        tick(2, 5);
        assertEquals("", code("2"));
        tick(3, 0);
        assertEquals("B", code("2"));

        // Rows 4 and 5 feed code 3, and A with C gives C here.
        tick(4, 5);
        tick(5, 0);
        assertEquals("C", code("3"));

        // Code 4 stays empty until all three of rows 6, 7 and 8 are answered.
        tick(6, 5);
        tick(7, 5);
        assertEquals("", code("4"));
        tick(8, 5);
        assertEquals("A", code("4"));

        // Rows 10 and 11 feed code 6: B with C gives C, and changing row 10 to A gives B.
        tick(10, 1);
        tick(11, 0);
        assertEquals("C", code("6"));
        tick(10, 5);
        assertEquals("B", code("6"));

        // Rows 22 and 23, A and B, give B in code 16.
        tick(22, 5);
        tick(23, 1);
        assertEquals("B", code("16"));
    }

    @Test
    public void nextOnAnIncompleteGridAsksForEveryAnswer() {
        // Rows 0 to 22 are answered, leaving row 23 empty.
        for (int row = 0; row < 23; row++) {
            tick(row, 5);
        }
        grid.findViewById(R.id.button_next).performClick();
        assertEquals(grid.getString(R.string.no_response), ShadowToast.getTextOfLatestToast());
        // Null shows that no screen was started.
        assertNull(shadowOf(grid).getNextStartedActivity());
    }

    @Test
    public void nextScoresAFullGridAndOpensTheResult() {
        // All answers A score GIR 6.
        assertEquals(6, score(allAnswers(5)));
        Intent result = shadowOf(grid).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
    }

    @Test
    public void rowsFeedTheGirGroups() {
        // All C gives GIR 1; each later case starts from all A and changes the listed pairs of row
        // and column.
        assertEquals(1, score(allAnswers(0)));
        // cohérence and orientation C
        assertEquals(2, score(allAnswers(5, 20, 0, 21, 0, 22, 0, 23, 0)));
        // toilette, habillage and élimination C
        assertEquals(3, score(allAnswers(5, 2, 0, 3, 0, 4, 0, 5, 0, 6, 0, 7, 0, 8, 0)));
        // alimentation C and toilette B
        assertEquals(4, score(allAnswers(5, 10, 0, 11, 0, 2, 1, 3, 1)));
        // toilette B
        assertEquals(5, score(allAnswers(5, 2, 1, 3, 1)));
    }

    @Test
    public void backShowsADialogAndStaysOnTheGrid() {
        // Back opens a dialog with the leave-test message, the default of CustomDialog, and does
        // not finish the grid.
        grid.onBackPressed();
        assertEquals(grid.getString(R.string.dialog_leave_test), message(ShadowDialog.getLatestDialog()));
        assertFalse(grid.isFinishing());
    }
}
