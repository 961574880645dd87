/*
 * Runs a 24-row answer grid in which each row has six checkboxes whose state is reduced to a
 * letter A, B or C, or a blank, in that row's code view. Some pairs or triples of rows are then
 * merged into one combined letter. Every checkbox tap goes through
 * setCustomCheckboxOnClickListener, calculateCodeCheckboxGroup, calculateSpecialCases and
 * checkAllQuestionsAnswered, in that order, so isAllAnswered is refreshed after each change. The
 * shared state is the checkboxViewGroups matrix filled in onCreate plus the texts of the code
 * views, which later steps read back as their input. When the next button is pressed with every
 * final letter filled, ten of the seventeen letters are turned into numbers, reordered and scored
 * by calculateGIR. The score is stored in default shared preferences under SCORE_GIR and
 * ResultActivity is started.
 */
package com.teltano.fr.testgrilleaggir.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;
import com.teltano.fr.testgrilleaggir.utils.CustomDialog;
import com.teltano.fr.testgrilleaggir.utils.Tools;

/**
 * Index i in textViewVariablesIds, stringVariableIds, stringAnswersIds, checkboxIds and
 * textViewCodeIds refers to the same grid row, so these five tables must keep the same order and
 * 24 entries each. textViewFinalCodeIds is indexed separately, by merged item.
 */
@SuppressLint("NewApi")
public class TestActivity extends Activity {

    /**
     * Log tag for the debug lines written by calculateGIR.
     */
    private static final String TAG = "TestActivity";

    /**
     * Recomputed by checkAllQuestionsAnswered after every checkbox tap, and the next button scores
     * the grid only when it is true. Because it starts false, pressing next before any tap always
     * shows the no-response toast.
     */
    private boolean isAllAnswered = false;

    /**
     * Row label views, one per grid row; tapping the label at index i opens the explanation string
     * at the same index in stringVariableIds.
     */
    private int[] textViewVariablesIds = {
            R.id.textview_variables0,
            R.id.textview_variables1,
            R.id.textview_variables2,
            R.id.textview_variables3,
            R.id.textview_variables4,
            R.id.textview_variables5,
            R.id.textview_variables6,
            R.id.textview_variables7,
            R.id.textview_variables8,
            R.id.textview_variables9,
            R.id.textview_variables10,
            R.id.textview_variables11,
            R.id.textview_variables12,
            R.id.textview_variables13,
            R.id.textview_variables14,
            R.id.textview_variables15,
            R.id.textview_variables16,
            R.id.textview_variables17,
            R.id.textview_variables18,
            R.id.textview_variables19,
            R.id.textview_variables20,
            R.id.textview_variables21,
            R.id.textview_variables22,
            R.id.textview_variables23,
    };

    /**
     * Explanation texts indexed by row. Rows 4 and 5 both show explanation_4 and rows 6, 7 and 8
     * all show explanation_5, while every other row has its own entry.
     */
    private int[] stringVariableIds  = {
            R.string.variable_explanation_1,
            R.string.variable_explanation_2,
            R.string.variable_explanation_3a,
            R.string.variable_explanation_3b,
            R.string.variable_explanation_4,
            R.string.variable_explanation_4,
            R.string.variable_explanation_5,
            R.string.variable_explanation_5,
            R.string.variable_explanation_5,
            R.string.variable_explanation_6,
            R.string.variable_explanation_7a,
            R.string.variable_explanation_7b,
            R.string.variable_explanation_8,
            R.string.variable_explanation_9,
            R.string.variable_explanation_10,
            R.string.variable_explanation_11,
            R.string.variable_explanation_12,
            R.string.variable_explanation_13,
            R.string.variable_explanation_14,
            R.string.variable_explanation_15,
            R.string.variable_explanation_16a,
            R.string.variable_explanation_16b,
            R.string.variable_explanation_17a,
            R.string.variable_explanation_17b,
    };

    /**
     * Labels for the six checkbox columns, indexed by column position 0 to 5, used as the second
     * half of the toast shown when a box ends up checked.
     */
    private int[] stringAnswersLabelIds = {
            R.string.answer_1_label,
            R.string.answer_2_label,
            R.string.answer_3_label,
            R.string.answer_4_label,
            R.string.answer_5_label,
            R.string.answer_6_label
    };



    /**
     * Row names indexed by row, used as the first half of the toast "<row name> : <column label>".
     */
    private int[] stringAnswersIds = {
            R.string.variable_1,
            R.string.variable_2,
            R.string.variable_3a,
            R.string.variable_3b,
            R.string.variable_4a,
            R.string.variable_4b,
            R.string.variable_5a,
            R.string.variable_5b,
            R.string.variable_5c,
            R.string.variable_6,
            R.string.variable_7a,
            R.string.variable_7b,
            R.string.variable_8,
            R.string.variable_9,
            R.string.variable_10,
            R.string.variable_11,
            R.string.variable_12,
            R.string.variable_13,
            R.string.variable_14,
            R.string.variable_15,
            R.string.variable_16a,
            R.string.variable_16b,
            R.string.variable_17a,
            R.string.variable_17b,
    };


    /**
     * Checkbox ids as 24 rows by 6 columns. Column 0 and column 5 have special roles in the click
     * listener: column 0 checks columns 1 to 4 together and column 5 clears columns 0 to 4.
     * checkboxViewGroups takes its width from row 0 only, so every row must keep exactly six
     * entries.
     */
    private int[][] checkboxIds = {
            {R.id.checkbox00, R.id.checkbox01, R.id.checkbox02, R.id.checkbox03, R.id.checkbox04, R.id.checkbox05},
            {R.id.checkbox10, R.id.checkbox11, R.id.checkbox12, R.id.checkbox13, R.id.checkbox14, R.id.checkbox15},
            {R.id.checkbox20, R.id.checkbox21, R.id.checkbox22, R.id.checkbox23, R.id.checkbox24, R.id.checkbox25},
            {R.id.checkbox30, R.id.checkbox31, R.id.checkbox32, R.id.checkbox33, R.id.checkbox34, R.id.checkbox35},
            {R.id.checkbox40, R.id.checkbox41, R.id.checkbox42, R.id.checkbox43, R.id.checkbox44, R.id.checkbox45},
            {R.id.checkbox50, R.id.checkbox51, R.id.checkbox52, R.id.checkbox53, R.id.checkbox54, R.id.checkbox55},
            {R.id.checkbox60, R.id.checkbox61, R.id.checkbox62, R.id.checkbox63, R.id.checkbox64, R.id.checkbox65},
            {R.id.checkbox70, R.id.checkbox71, R.id.checkbox72, R.id.checkbox73, R.id.checkbox74, R.id.checkbox75},
            {R.id.checkbox80, R.id.checkbox81, R.id.checkbox82, R.id.checkbox83, R.id.checkbox84, R.id.checkbox85},
            {R.id.checkbox90, R.id.checkbox91, R.id.checkbox92, R.id.checkbox93, R.id.checkbox94, R.id.checkbox95},
            {R.id.checkbox100, R.id.checkbox101, R.id.checkbox102, R.id.checkbox103, R.id.checkbox104, R.id.checkbox105},
            {R.id.checkbox110, R.id.checkbox111, R.id.checkbox112, R.id.checkbox113, R.id.checkbox114, R.id.checkbox115},
            {R.id.checkbox120, R.id.checkbox121, R.id.checkbox122, R.id.checkbox123, R.id.checkbox124, R.id.checkbox125},
            {R.id.checkbox130, R.id.checkbox131, R.id.checkbox132, R.id.checkbox133, R.id.checkbox134, R.id.checkbox135},
            {R.id.checkbox140, R.id.checkbox141, R.id.checkbox142, R.id.checkbox143, R.id.checkbox144, R.id.checkbox145},
            {R.id.checkbox150, R.id.checkbox151, R.id.checkbox152, R.id.checkbox153, R.id.checkbox154, R.id.checkbox155},
            {R.id.checkbox160, R.id.checkbox161, R.id.checkbox162, R.id.checkbox163, R.id.checkbox164, R.id.checkbox165},
            {R.id.checkbox170, R.id.checkbox171, R.id.checkbox172, R.id.checkbox173, R.id.checkbox174, R.id.checkbox175},
            {R.id.checkbox180, R.id.checkbox181, R.id.checkbox182, R.id.checkbox183, R.id.checkbox184, R.id.checkbox185},
            {R.id.checkbox190, R.id.checkbox191, R.id.checkbox192, R.id.checkbox193, R.id.checkbox194, R.id.checkbox195},
            {R.id.checkbox200, R.id.checkbox201, R.id.checkbox202, R.id.checkbox203, R.id.checkbox204, R.id.checkbox205},
            {R.id.checkbox210, R.id.checkbox211, R.id.checkbox212, R.id.checkbox213, R.id.checkbox214, R.id.checkbox215},
            {R.id.checkbox220, R.id.checkbox221, R.id.checkbox222, R.id.checkbox223, R.id.checkbox224, R.id.checkbox225},
            {R.id.checkbox230, R.id.checkbox231, R.id.checkbox232, R.id.checkbox233, R.id.checkbox234, R.id.checkbox235}
    };


    /**
     * Per-row code views, indexed by row like checkboxIds. Merged rows (2-3, 4-5, 6-8, 10-11,
     * 20-21, 22-23) write to intermediate views such as code20 and code21, which
     * calculateSpecialCases then combines into code2, code3, code4, code6, code15 and code16.
     */
    private int[] textViewCodeIds = {R.id.textview_code0,
    R.id.textview_code1,
    R.id.textview_code20,
    R.id.textview_code21,
    R.id.textview_code30,
    R.id.textview_code31,
    R.id.textview_code40,
    R.id.textview_code41,
    R.id.textview_code42,
    R.id.textview_code5,
    R.id.textview_code60,
    R.id.textview_code61,
    R.id.textview_code7,
    R.id.textview_code8,
    R.id.textview_code9,
    R.id.textview_code10,
    R.id.textview_code11,
    R.id.textview_code12,
    R.id.textview_code13,
    R.id.textview_code14,
    R.id.textview_code150,
    R.id.textview_code151,
    R.id.textview_code160,
    R.id.textview_code161};

    /**
     * The seventeen views that hold one letter per item after merging: the direct code views of
     * single rows plus the combined code2, code3, code4, code6, code15 and code16.
     * checkAllQuestionsAnswered requires all of them to be non-empty, and the next button reads
     * them by position, so this order decides which indices are skipped and how scores are
     * reordered.
     */
    private int[] textViewFinalCodeIds = {
            R.id.textview_code0,
            R.id.textview_code1,
            R.id.textview_code2,
            R.id.textview_code3,
            R.id.textview_code4,
            R.id.textview_code5,
            R.id.textview_code6,
            R.id.textview_code7,
            R.id.textview_code8,
            R.id.textview_code9,
            R.id.textview_code10,
            R.id.textview_code11,
            R.id.textview_code12,
            R.id.textview_code13,
            R.id.textview_code14,
            R.id.textview_code15,
            R.id.textview_code16
    };

    /**
     * Filled in onCreate with the checkbox views; the listeners and calculateCodeCheckboxGroup
     * read and change check state through it instead of looking the views up again. Its row count
     * comes from checkboxIds and its width from row 0.
     */
    private CheckBox[][] checkboxViewGroups = new CheckBox[checkboxIds.length][checkboxIds[0].length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before setContentView and throws
        // otherwise, so these two calls must stay ahead of it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_test);

        TextView table_label = (TextView) findViewById(R.id.textview_index0);
        // The grid title string is parsed as HTML, so markup inside it is rendered instead of
        // being shown as literal text.
        table_label.setText(Html.fromHtml(getResources().getString(R.string.grid_title)));


        // Each label's listener captures its own row index, so tapping label i shows
        // stringVariableIds[i].
        for (int i = 0; i < textViewVariablesIds.length; i++) {
            final TextView textViewVariable = (TextView) findViewById(textViewVariablesIds[i]);
            setCustomDialogOnClickListener(textViewVariable, i);
        }

        for (int i = 0; i < checkboxIds.length; i++) {
             for (int j = 0; j < checkboxIds[i].length; j++) {
                // The cast assumes every id in checkboxIds names a CheckBox in activity_test;
                // findViewById returns null for an absent id and the next line would then throw.
                checkboxViewGroups[i][j] = (CheckBox) findViewById(checkboxIds[i][j]);
                checkboxViewGroups[i][j].setButtonDrawable(R.drawable.custom_checkbox_design);
                // The listener receives row i and column j, so one handler body serves all 144
                // boxes.
                setCustomCheckboxOnClickListener(checkboxViewGroups[i][j], i, j);
            }
        }

        // The instructions dialog opens once when the activity is created; the instructions button
        // in onClick shows the same dialog again.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
        dialog.setContentView(R.layout.dialog_instructions_0);
        dialog.setTitleMessage(getString(R.string.aggir_subtitle));
        dialog.setMessage(R.string.aggir_subdescription);
    }

    /**
     * Dispatches taps by view id: the instructions button reopens the instructions dialog, and the
     * next button either scores the grid or shows a toast. Any other id falls through with no
     * effect.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton_instructions:

                CustomDialog dialog = new CustomDialog(this);
                dialog.show();

                dialog.setContentView(R.layout.dialog_instructions_0);
                dialog.setTitleMessage(getString(R.string.aggir_subtitle));
                dialog.setMessage(R.string.aggir_subdescription);
                break;
            case R.id.button_next:

                // isAllAnswered reflects the last checkbox tap, so no final code view is blank
                // when scoring starts.
                if (isAllAnswered) {
                    // gridScore1 receives the ten kept letters in their original order, and
                    // gridScore2 holds the same values in the order calculateGIR expects.
                    int[] gridScore1 = new int[10]; //final score in a array from A to C
                    int[] gridScore2 = new int[10];
                    // j counts kept items and reaches exactly 10, because the loop below keeps ten
                    // of the seventeen indices.
                    int j = 0;

                    // Indices 5, 7, 8, 11, 12, 13 and 14 are skipped, and the ten others (0 to 4,
                    // 6, 9, 10, 15, 16) are kept, which is why both arrays have length 10. Keeping
                    // one more index would overflow gridScore1, and keeping one fewer would leave
                    // a zero at the end.
                    for (int i = 0; i < textViewFinalCodeIds.length; i++) {
                        TextView finalCodeTextView = (TextView) findViewById(textViewFinalCodeIds[i]);

                        //"clean" the grid for GIR
                        if ((i != 5) && (i != 7) && (i != 8) && (i < 11 || i > 14)) {
                            // A maps to 0, B to 1 and C to 2; any other text leaves the slot at
                            // its default 0, the same as A.
                            String scoreInLetters = finalCodeTextView.getText().toString();

                            if (scoreInLetters.equals("A")) {
                                gridScore1[j] = 0;
                            }
                            if (scoreInLetters.equals("B")) {
                                gridScore1[j] = 1;
                            }
                            if (scoreInLetters.equals("C")) {
                                gridScore1[j] = 2;
                            }

                            // Advanced only for kept indices, so gridScore1 stays packed with no
                            // gaps.
                            j++;
                        }
                    }
                    //re-order score (10,9,3,5,6,4,1,2,8,7)
                    gridScore2[0] = gridScore1[9];
                    // Traced back to the views, gridScore2[0] comes from code16, [1] from code15,
                    // [2] from code2, [3] from code4, [4] from code6, [5] from code3, [6] from
                    // code0, [7] from code1, [8] from code10 and [9] from code9.
                    gridScore2[1] = gridScore1[8];
                    gridScore2[2] = gridScore1[2];
                    gridScore2[3] = gridScore1[4];
                    gridScore2[4] = gridScore1[5];
                    gridScore2[5] = gridScore1[3];
                    gridScore2[6] = gridScore1[0];
                    gridScore2[7] = gridScore1[1];
                    gridScore2[8] = gridScore1[7];
                    gridScore2[9] = gridScore1[6];

                    //save result in shared preferences
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = sharedPreferences.edit();

                    // apply writes to disk in the background but updates the in-memory preferences
                    // at once, so a reader in the same process sees the new SCORE_GIR immediately.
                    editor.putInt("SCORE_GIR", calculateGIR(gridScore2));
                    editor.apply();

                    Intent intent = new Intent(this, ResultActivity.class);
                    // finish is not called here, so this activity stays on the back stack beneath
                    // ResultActivity with its grid still filled.
                    startActivity(intent);
                } else {
                    // Reached when at least one of the seventeen final code views is still blank.
                    Tools.showToast(getApplicationContext(), getResources().getString(R.string.no_response));
                }

                break;
        }
    }


    /**
     * Attaches a listener that opens the explanation dialog for row i. i is final and captured per
     * call, so each label keeps its own index.
     */
    private void setCustomDialogOnClickListener(View textView, final int i) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    CustomDialog dialog = new CustomDialog(TestActivity.this);
                    dialog.show();
                    dialog.setContentView(R.layout.dialog_instructions_1);
                    // stringVariableIds is indexed by row, so it must have at least as many
                    // entries as textViewVariablesIds.
                    dialog.setMessage(stringVariableIds[i]);
            }
        });
    }

    /**
     * A CheckBox toggles itself before its click listener runs, so isChecked already returns the
     * tapped box's new state. setChecked on the other boxes does not fire their click listeners,
     * so the cascades below do not recurse.
     */
    private void setCustomCheckboxOnClickListener(View checkbox, final int line, final int checkboxPosition) {
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //manage 'check'
                int specialCaseCode = 0;
                //first checkbox checks or unchecks checkboxes 1 to 4
                if (checkboxPosition == 0 && checkboxViewGroups[line][0].isChecked()) {
                    // Checking column 0 selects columns 1 to 4 and clears column 5; for example, a
                    // row with only column 5 checked ends with columns 0 to 4 checked.
                    for (int k = 1; k <= 4; k++) {
                        checkboxViewGroups[line][k].setChecked(true);
                    }
                    checkboxViewGroups[line][5].setChecked(false);
                }

                else if (checkboxPosition == 0 && !checkboxViewGroups[line][0].isChecked()) {
                    // Unchecking column 0 clears columns 1 to 4 together. Column 5 is already
                    // clear at this point, because checking column 0 cleared it.
                    for (int k = 1; k <= 4; k++) {
                        checkboxViewGroups[line][k].setChecked(false);
                    }
                }

                //checkboxes 1 to 4
                else if ((checkboxPosition == 1 || checkboxPosition == 2 || checkboxPosition == 3 || checkboxPosition == 4) && checkboxViewGroups[line][0].isChecked()) {
                    // Tapping any of columns 1 to 4 while column 0 is checked drops column 0. For
                    // example, with columns 0 to 4 checked, tapping column 2 leaves columns 1, 3
                    // and 4 checked and column 0 clear.
                    checkboxViewGroups[line][0].setChecked(false);
                    checkboxViewGroups[line][5].setChecked(false);
                }

                else if ((checkboxPosition == 1 || checkboxPosition == 2 || checkboxPosition == 3 || checkboxPosition == 4) && !checkboxViewGroups[line][0].isChecked()) {
                    // Any tap on columns 1 to 4 clears column 5, whether the tapped box became
                    // checked or unchecked.
                    checkboxViewGroups[line][5].setChecked(false);
                }

                //last checkbox unchecks all the others
                if (checkboxPosition == 5) {
                    // Column 5 clears columns 0 to 4 on every tap, including the tap that unchecks
                    // it, after which the whole row is empty.
                    for (int k = 0; k <= 4; k++) {
                        checkboxViewGroups[line][k].setChecked(false);
                    }
                }



                //check special cases
                if (line == 2 || line == 3) {
                    // specialCaseCode selects which merged item calculateSpecialCases recomputes.
                    // Rows not listed here keep 0, and the switch then recomputes nothing.
                    specialCaseCode = 1;
                }

                if (line == 4 || line == 5) {
                    specialCaseCode = 2;
                }

                if (line == 6 || line == 7 || line == 8) {
                    specialCaseCode = 3;
                }

                if (line == 10 || line == 11) {
                    specialCaseCode = 4;
                }

                if (line == 20 || line == 21) {
                    specialCaseCode = 5;
                }

                if (line == 22 || line == 23) {
                    specialCaseCode = 6;
                }

                if (checkboxViewGroups[line][checkboxPosition].isChecked()) {
                    // The toast appears only when the tapped box ends up checked, for example
                    // "<row 3 name> : <column 2 label>".
                    Tools.showToast(getApplicationContext(), String.format("%s %s %s", getString(stringAnswersIds[line]), ":", getString(stringAnswersLabelIds[checkboxPosition])));
                }

                // Runs on every tap, so the row letter, its merged letter and isAllAnswered are
                // refreshed after each change.
                calculateCodeCheckboxGroup(line, specialCaseCode);
            }


        });
    }

    /**
     * Reduces one row's six checkboxes to a letter in its code view, then refreshes the merged
     * item. C wins over B and B over A: column 0, or all of columns 1 to 4, gives C; any of
     * columns 1 to 4 gives B; column 5 alone gives A; an empty row clears the letter. For example,
     * columns 1 and 3 checked give B.
     */
    private void calculateCodeCheckboxGroup(final int line, final int specialCaseCode) {

        boolean hasCheckedCheckbox = false;
        boolean codeA = false;
        boolean codeB = false;
        boolean codeC = false;
        // For merged rows this is an intermediate view such as code20, not one of the final views.
        TextView tvCode = (TextView) findViewById(textViewCodeIds[line]);

        // Column 5 counts toward A only when column 0 is not checked.
        if (checkboxViewGroups[line][0].isChecked()) {
            codeC = true;
        } else if (checkboxViewGroups[line][5].isChecked()) {
            codeA = true;
        }

        // At least three of columns 1 to 4 checked without column 0 opens a warning dialog. The
        // dialog does not block: the code below still runs with the current state, and only the
        // non button changes it later.
        if ((((checkboxViewGroups[line][1].isChecked()) && (checkboxViewGroups[line][2].isChecked()) && (checkboxViewGroups[line][3].isChecked())) ||
            ((checkboxViewGroups[line][1].isChecked()) && (checkboxViewGroups[line][2].isChecked()) && (checkboxViewGroups[line][4].isChecked())) ||
            ((checkboxViewGroups[line][1].isChecked()) && (checkboxViewGroups[line][3].isChecked()) && (checkboxViewGroups[line][4].isChecked())) ||
            ((checkboxViewGroups[line][2].isChecked()) && (checkboxViewGroups[line][3].isChecked()) && (checkboxViewGroups[line][4].isChecked()))) &&
                !codeC) {

            final Dialog d = new Dialog(this);
            d.requestWindowFeature(Window.FEATURE_NO_TITLE);
            d.setContentView(R.layout.dialog_warning);

            // oui keeps the selection as it is and only closes the dialog.
            Button oui = (Button) d.findViewById(R.id.oui);
            oui.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    d.dismiss();
                }
            });

            Button no = (Button) d.findViewById(R.id.non);
            no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // non clears columns 0 to 4 and recomputes. With those boxes clear, the
                    // three-box test fails, so the recursive call cannot open another dialog.
                    for (int k = 0; k <= 4; k++) {
                        checkboxViewGroups[line][k].setChecked(false);
                    }
                    d.dismiss();
                    //need to revaluate because checkboxes are now unchecked
                    calculateCodeCheckboxGroup(line, specialCaseCode);
                }
            });

            d.show();

        }

        if (((checkboxViewGroups[line][1].isChecked()) || (checkboxViewGroups[line][2].isChecked()) || (checkboxViewGroups[line][3].isChecked()) || (checkboxViewGroups[line][4].isChecked()))) {
            codeB = true;
        }

        // All four of columns 1 to 4 give C even when column 0 was never ticked, for example after
        // ticking them one by one.
        if (((checkboxViewGroups[line][1].isChecked()) && (checkboxViewGroups[line][2].isChecked()) && (checkboxViewGroups[line][3].isChecked()) && (checkboxViewGroups[line][4].isChecked()))) {
            codeC = true;
        }

        // Any checked box already sets codeA, codeB or codeC above, so this flag only decides when
        // the letter is blanked.
        for (int i = 0; i < checkboxViewGroups[line].length; i++) {
            if (checkboxViewGroups[line][i].isChecked()) {
                hasCheckedCheckbox = true;
            }
        }

        // The letter is blanked only when no box in the row is checked.
        if (codeC) {
            tvCode.setText("C");
        } else if (codeB) {
            tvCode.setText("B");
        } else if (codeA) {
            tvCode.setText("A");
        } else if(!hasCheckedCheckbox){
            tvCode.setText("");
        }

        // Called for every row; with code 0 the switch does nothing and only the completeness
        // check runs.
        calculateSpecialCases(specialCaseCode);
    }

    /**
     * Recombines the intermediate letters of the item chosen by specialCaseCode into its final
     * view, then refreshes isAllAnswered. Only the item touched by the current row is recomputed,
     * and other merged items keep the letters they already hold.
     */
    private void calculateSpecialCases(int specialCaseCode) {
        switch (specialCaseCode) {
            case 1:
                // Merges rows 2 and 3 into code2. Any pair not covered by the rule below,
                // including A with C, gives B.
                TextView tvCodeCase2 = (TextView) findViewById(R.id.textview_code2);
                TextView tvCodeCase20 = (TextView) findViewById(R.id.textview_code20);
                TextView tvCodeCase21 = (TextView) findViewById(R.id.textview_code21);

                //the logic is A*A = A, C*C = C, any empty = " ", otherwise B
               if (tvCodeCase20.getText().equals("A") && tvCodeCase21.getText().equals("A")) {
                    tvCodeCase2.setText("A");
                } else if (tvCodeCase20.getText().equals("C") && tvCodeCase21.getText().equals("C")) {
                    tvCodeCase2.setText("C");
                } else if ((tvCodeCase20.getText().equals("") && tvCodeCase21.getText().equals("")) ||
                       !tvCodeCase20.getText().equals("") && tvCodeCase21.getText().equals("") ||
                        !tvCodeCase21.getText().equals("") && tvCodeCase20.getText().equals("")) {
                    // The three tests together blank code2 when either side is blank; for example,
                    // A with blank gives blank, not A.
                    tvCodeCase2.setText("");
                } else {
                    tvCodeCase2.setText("B");
                }

                break;

            case 2:
                // Rows 4 and 5, through code30 and code31, merge into code3 using the shared rule
                // of calculateCodeSpecialCase256.
                TextView tvCodeCase3 = (TextView) findViewById(R.id.textview_code3);
                TextView tvCodeCase30 = (TextView) findViewById(R.id.textview_code30);
                TextView tvCodeCase31 = (TextView) findViewById(R.id.textview_code31);
                calculateCodeSpecialCase256(tvCodeCase3, tvCodeCase30, tvCodeCase31);
                break;

            case 3:
                // Rows 6, 7 and 8, through code40, code41 and code42, merge into code4.
                TextView tvCodeCase4 = (TextView) findViewById(R.id.textview_code4);
                TextView tvCodeCase40 = (TextView) findViewById(R.id.textview_code40);
                TextView tvCodeCase41 = (TextView) findViewById(R.id.textview_code41);
                TextView tvCodeCase42 = (TextView) findViewById(R.id.textview_code42);

                //the logic is A*A*A = A, C*C*C = C, any empty = " ", otherwise B
                if (tvCodeCase40.getText().equals("A") && tvCodeCase41.getText().equals("A") && tvCodeCase42.getText().equals("A")) {
                    tvCodeCase4.setText("A");
                } else if (tvCodeCase40.getText().equals("C") && tvCodeCase41.getText().equals("C") && tvCodeCase42.getText().equals("C")) {
                    tvCodeCase4.setText("C");
                } else if ((tvCodeCase40.getText().equals("") && tvCodeCase41.getText().equals("") && tvCodeCase42.getText().equals("")) ||
                        ((!tvCodeCase40.getText().equals("")) || (!tvCodeCase41.getText().equals("")) ) && tvCodeCase42.getText().equals("")||
                        ((!tvCodeCase40.getText().equals("")) || (!tvCodeCase42.getText().equals(""))) && tvCodeCase41.getText().equals("")||
                        ((!tvCodeCase41.getText().equals("")) || (!tvCodeCase42.getText().equals(""))) && tvCodeCase40.getText().equals("")){
                    // The four tests together blank code4 as soon as any one of the three views is
                    // blank, for example A, A and blank give blank. Mixed non-blank letters such
                    // as A, A and C give B.
                    tvCodeCase4.setText("");
                } else {
                    tvCodeCase4.setText("B");
                }

                break;

            case 4:
                // Rows 10 and 11, through code60 and code61, merge into code6. C paired with B or
                // C gives C, but A with C falls through to B, unlike calculateCodeSpecialCase256,
                // where A with C gives C.
                TextView tvCodeCase6 = (TextView) findViewById(R.id.textview_code6);
                TextView tvCodeCase60 = (TextView) findViewById(R.id.textview_code60);
                TextView tvCodeCase61 = (TextView) findViewById(R.id.textview_code61);

                if (tvCodeCase60.getText().equals("A") && tvCodeCase61.getText().equals("A")) {
                    tvCodeCase6.setText("A");
                } else if ((tvCodeCase60.getText().equals("C") && tvCodeCase61.getText().equals("C")) ||
                        (tvCodeCase60.getText().equals("B") && tvCodeCase61.getText().equals("C")) ||
                        tvCodeCase60.getText().equals("C") && tvCodeCase61.getText().equals("B")) {
                    tvCodeCase6.setText("C");
                } else if ((tvCodeCase60.getText().equals("") && tvCodeCase61.getText().equals("")) ||
                        (!tvCodeCase60.getText().equals("") && tvCodeCase61.getText().equals("")) ||
                        (tvCodeCase60.getText().equals("") && !tvCodeCase61.getText().equals(""))) {
                    tvCodeCase6.setText("");
                } else {
                    tvCodeCase6.setText("B");
                }
                break;

            case 5:
                // Rows 20 and 21, through code150 and code151, merge into code15.
                TextView tvCodeCase15 = (TextView) findViewById(R.id.textview_code15);
                TextView tvCodeCase150 = (TextView) findViewById(R.id.textview_code150);
                TextView tvCodeCase151 = (TextView) findViewById(R.id.textview_code151);
                calculateCodeSpecialCase256(tvCodeCase15, tvCodeCase150, tvCodeCase151);
                break;

            case 6:
                // Rows 22 and 23, through code160 and code161, merge into code16.
                TextView tvCodeCase16 = (TextView) findViewById(R.id.textview_code16);
                TextView tvCodeCase160 = (TextView) findViewById(R.id.textview_code160);
                TextView tvCodeCase161 = (TextView) findViewById(R.id.textview_code161);
                calculateCodeSpecialCase256(tvCodeCase16, tvCodeCase160, tvCodeCase161);
                break;
        }
        // Runs after every merge, including for rows with code 0, so the next button always sees
        // the latest state.
        checkAllQuestionsAnswered();
    }

    /**
     * a method for special cases 2, 5 and 6 as them have the same logic
     */
    private void calculateCodeSpecialCase256(TextView tvFinalCode, TextView tvSubCode0, TextView tvSubCode1) {

        //the logic is A*A = A, C*(A|B|C) = C, (A|B)*C = C, any empty = " ", otherwise B
        if (tvSubCode0.getText().equals("A") && tvSubCode1.getText().equals("A")) {
            tvFinalCode.setText("A");
        } else if ((tvSubCode0.getText().equals("C") && tvSubCode1.getText().equals("C")) ||
                (tvSubCode0.getText().equals("C") && tvSubCode1.getText().equals("B")) ||
                (tvSubCode0.getText().equals("B") && tvSubCode1.getText().equals("C")) ||
                (tvSubCode0.getText().equals("C") && tvSubCode1.getText().equals("A")) ||
                (tvSubCode0.getText().equals("A") && tvSubCode1.getText().equals("C"))) {
            // Worked cases: C with A, B or C in either order gives C; A with B gives B; C with
            // blank fails the C test and reaches the blank test, giving blank.
            tvFinalCode.setText("C");
        } else if ((tvSubCode0.getText().equals("") && tvSubCode1.getText().equals("")) ||
                (!tvSubCode0.getText().equals("") && tvSubCode1.getText().equals("")) ||
                (tvSubCode0.getText().equals("") && !tvSubCode1.getText().equals(""))) {
            tvFinalCode.setText("");
        } else {
            tvFinalCode.setText("B");
        }

    }

    /**
     * Rescans all seventeen final views each time instead of tracking changes, so it also reflects
     * letters cleared by unchecking boxes or by the non button.
     */
    private void checkAllQuestionsAnswered() {
        isAllAnswered = true;

        for (int k = 0; k < textViewFinalCodeIds.length; k++) {
            TextView finalCodeTextView = (TextView) findViewById(textViewFinalCodeIds[k]);
            if (finalCodeTextView.getText().equals("")) {
                isAllAnswered = false;
            }
        }
    }

    //gridScore are the final grid scores
    private int calculateGIR(int[] gridScore) {
        // Reads gridScore[0] to gridScore[7], where 0 means A, 1 B and 2 C. Rules 1 to 8 run in
        // order, each only while rang is still 0; each rebuilds groupe from zero with its own
        // weights and compares it with its own thresholds. Rule 8 sets rang in every case, so rang
        // ends between 1 and 13 before being mapped to GIR.
        int GIR = -1; //default value
        int rang = 0;
        int groupe = 0;


        /***
         * Rule 1.
         ***/
        if (rang == 0) {
            // Rule 1 gives a C at index 0 2000, at index 1 1200, at index 6 800 and at index 7
            // 200, and B values add smaller amounts. For example, C at indices 0, 1, 6 and 7 gives
            // 4200, which reaches 4140 and sets rang 2.
            groupe = 0;
            if (gridScore[0] == 2) { //testA = 10 = C
                groupe = groupe + 2000;
            }

            if (gridScore[1] == 2) { //testB = 9 = C
                groupe = groupe + 1200;
            }

            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 40;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 40;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 60;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 100;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 800;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 200;
            }


            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 16;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 16;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 20;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 16;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 120;
            }
            if (gridScore[7] == 1) { // =2 B
                groupe = groupe + 32;
            }

            // Thresholds are tested from highest down. The largest possible sum is 4440 (all eight
            // at C), which reaches 4380 and gives rang 1; below 3390 rang stays 0 and rule 2 runs.
            if (groupe >= 4380) {
                rang = 1;
            } else if (groupe >= 4140) {
                rang = 2;
            } else if (groupe >= 3390) {
                rang = 3;
            }

        }

        /***
         * Rule 2.
         ***/
        if (rang == 0) {
            // Rule 2 also counts B at indices 0 and 1 (320 and 120), while a C at index 7
            // subtracts 80 and a B there subtracts 40, so groupe can go down. For example, C at 0,
            // B at 1 and C at 6 give 1500 + 120 + 800 = 2420, which sets rang 4; the same grid
            // scored 2800 in rule 1, below 3390.
            groupe = 0;
            if (gridScore[0] == 2) { //testA = 10 = C
                groupe = groupe + 1500;
            }

            if (gridScore[1] == 2) { //testB = 9 = C
                groupe = groupe + 1200;
            }

            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 40;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 40;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 60;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 100;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 800;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe - 80;
            }

            if (gridScore[0] == 1) {
                groupe = groupe + 320;
            }

            if (gridScore[1] == 1) {
                groupe = groupe + 120;
            }

            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 16;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 16;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 0;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 16;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 120;
            }
            if (gridScore[7] == 1) { // =2 B
                groupe = groupe - 40;
            }

            // 2016 is this rule's only threshold; below it rang stays 0 and rule 3 runs.
            if (groupe >= 2016) {
                rang = 4;
            }
        }

        /***
         * Rule 3.
         ***/
        if (rang == 0) {
            // Rule 3 ignores indices 0 and 1. For example, C at indices 2 to 7 gives 40 + 40 + 60
            // + 160 + 1000 + 400 = 1700, which sets rang 5; that grid scored 1240 in rule 1 and
            // 960 in rule 2, both below their thresholds.
            groupe = 0;

            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 40;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 40;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 60;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 160;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 1000;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 400;
            }



            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 16;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 16;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 20;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 20;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 200;
            }
            if (gridScore[7] == 1) { // =2 B
                groupe = groupe + 40;
            }

            // 1700 and above gives rang 5, and 1432 up to 1699 gives rang 6.
            if (groupe >= 1700) {
                rang = 5;
            } else if (groupe >= 1432) {
                rang = 6;
            }

        }

        /***
         * Rule 4.
         ***/
        if (rang == 0) {
            // Rule 4 looks only at indices 4 to 7. For example, C at indices 4 and 5 gives 2000 +
            // 400 = 2400 and sets rang 7, while the first three rules scored this grid 160, 160
            // and 220.
            groupe = 0;
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 2000;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 400;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 2000;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 200;
            }



            if (gridScore[4] == 1) {
                groupe = groupe + 200;
            }

            if (gridScore[5] == 1) {
                groupe = groupe + 200;
            }

            if (gridScore[6] == 1) {
                groupe = groupe + 200;
            }

            // Without a C at index 4 or 6 the sum is at most 1200, so one of them is needed. For
            // example, C at 6 plus B at 4 and 5 gives 2000 + 200 + 200 = 2400, while rule 3 gave
            // only 1040 for that grid.
            if (groupe >= 2400) {
                rang = 7;
            }

        }

        /***
         * Rule 5.
         ***/
        if (rang == 0) {
            // For example, C at index 5 and C at index 2 give 800 + 400 = 1200, which sets rang 8;
            // rule 4 gave only 400 and rule 3 only 200 for this grid.
            groupe = 0;
            if (gridScore[0] == 2) {
                groupe = groupe + 400;
            }
            if (gridScore[1] == 2) {
                groupe = groupe + 400;
            }
            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 400;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 400;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 400;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 800;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 800;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 200;
            }



            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 100;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 100;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 100;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 100;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 100;
            }


            if (groupe >= 1200) {
                rang = 8;
            }
        }

        /***
         * Rule 6.
         ***/
        if (rang == 0) {
            // For example, C at indices 2 and 3 gives 500 + 500 = 1000, reaching 800 and setting
            // rang 9; rule 5 gave 800 for the same grid, short of its 1200.
            groupe = 0;

            if (gridScore[0] == 2) { //testA = 10 = C
                groupe = groupe + 200;
            }

            if (gridScore[1] == 2) { //testB = 9 = C
                groupe = groupe + 200;
            }

            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 500;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 500;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 500;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 500;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 500;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 500;
            }



            if (gridScore[1] == 1) {
                groupe = groupe + 100;
            }

            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 100;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 100;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 100;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 100;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 100;
            }


            if (groupe >= 800) {
                rang = 9;
            }
        }

        /***
         * Rule 7.
         ***/
        if (rang == 0) {
            // For example, C at index 4 with B at index 2 gives 500 + 200 = 700, reaching 650 and
            // setting rang 10; rule 4 gave 2000 and rule 6 gave 600, both short of their
            // thresholds.
            groupe = 0;

            if (gridScore[0] == 2) { //testA = 10 = C
                groupe = groupe + 150;
            }

            if (gridScore[1] == 2) { //testB = 9 = C
                groupe = groupe + 150;
            }

            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 300;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 300;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 500;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 500;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 400;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 200;
            }


            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 200;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 200;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 200;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 200;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 200;
            }


            if (gridScore[7] == 1) {
                groupe = groupe + 100;
            }

            if (groupe >= 650) {
                rang = 10;
            }
        }

        /***
         * Rule 8.
         ***/
        if (rang == 0) {
            // For example, all A gives 0 and rang 13; a single B at index 2 gives 2000 and rang
            // 12; B at indices 2 and 3 give 4000 and rang 11. Each of these grids stays below
            // every earlier threshold, the largest being 400 in rule 7.
            groupe = 0;
            if (gridScore[2] == 2) { //testC = 3 = C
                groupe = groupe + 3000;
            }

            if (gridScore[3] == 2) { //testD = 5 = C
                groupe = groupe + 3000;
            }
            if (gridScore[4] == 2) { //testE = 6 = C
                groupe = groupe + 3000;
            }
            if (gridScore[5] == 2) { //testF = 4 = C
                groupe = groupe + 3000;
            }
            if (gridScore[6] == 2) { //testG = 1 = C
                groupe = groupe + 1000;
            }
            if (gridScore[7] == 2) { //testH = 2 = C
                groupe = groupe + 1000;
            }

            if (gridScore[2] == 1) { // =3 B
                groupe = groupe + 2000;
            }
            if (gridScore[3] == 1) { // =5 B
                groupe = groupe + 2000;
            }
            if (gridScore[4] == 1) { // =6 B
                groupe = groupe + 2000;
            }
            if (gridScore[5] == 1) { // =4 B
                groupe = groupe + 2000;
            }
            if (gridScore[6] == 1) { // =1 B
                groupe = groupe + 2000;
            }


            if (gridScore[7] == 1) {
                groupe = groupe + 1000;
            }

            // The third branch catches every value below 2000, so this rule always sets rang, even
            // when groupe is 0.
            if (groupe >= 4000) {
                rang = 11;
            } else if (groupe >= 2000) {
                rang = 12;
            } else if (groupe < 2000) {
                rang = 13;
            }

            Log.d(TAG, "rang " + rang);

        }



        // rang maps to GIR as follows: 13 gives 6, 12 gives 5, 10 or 11 gives 4, 8 or 9 gives 3, 2
        // to 7 gives 2, and 1 gives 1. The branches must stay in this order because the later ones
        // use >=; for example, rang 11 stops at the third branch with GIR 4.
        if (rang == 13) {
            GIR = 6;
        } else if (rang == 12) {
            GIR = 5;
        } else if (rang >= 10) {
            GIR = 4;
        } else if (rang >= 8) {
            GIR = 3;
        } else if (rang >= 2) {
            GIR = 2;
        } else if (rang == 1) {
            GIR = 1;
        }

        // groupe holds the sum from the rule that set rang, because every later rule is skipped
        // once rang is non-zero.
        Log.d(TAG, "groupe GIR" + groupe);
        Log.d(TAG, "score GIR" + GIR);

        return GIR;
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key does not close the activity and only
        // shows a CustomDialog.
        CustomDialog dialog = new CustomDialog(this);
        dialog.show();
    }
}
