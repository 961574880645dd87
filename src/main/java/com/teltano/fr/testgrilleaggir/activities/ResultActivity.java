/*
 * Displays the stored GIR score and its explanation in a full-screen layout, and routes button
 * taps to the test, the instructions, the about screen or an exit path. The score comes from the
 * default shared preferences under SCORE_GIR, and the explanation is picked from a six-entry table
 * by that score. Every navigation branch finishes this activity after starting the next one, so it
 * is not kept on the back stack.
 */
package com.teltano.fr.testgrilleaggir.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;

public class ResultActivity extends Activity
{
    /**
     * Explanation strings are indexed by score minus one, so score 1 maps to entry 0 and score 6
     * to entry 5.
     */
    private int[] girExplanationStringIds = new int[]{
            R.string.gir_explanation_1,
            R.string.gir_explanation_2,
            R.string.gir_explanation_3,
            R.string.gir_explanation_4,
            R.string.gir_explanation_5,
            R.string.gir_explanation_6,
    };

    @Override
    /* Shows the GIR score stored in the preferences along with its explanation */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which is why both window calls sit
        // between super.onCreate and the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_result_layout);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The lookup below expects a stored score from 1 to 6; -1 is the value returned when the
        // key is absent.
        int gir = prefs.getInt("SCORE_GIR", -1);

        TextView explanationGir = (TextView) findViewById(R.id.explanation_gir);
        // Example: with gir 3 the text is the explanation label, a spacer, 3, a colon and a
        // newline, then gir_explanation_3.
        explanationGir.setText(String.format("%s %s %s %s %s", getString(R.string.gir_explanation), " ", gir, " : \n", getString(girExplanationStringIds[gir - 1])));

        TextView scoreGir = (TextView) findViewById(R.id.result_gir);
        scoreGir.setText(String.format("%s %s %s", getString(R.string.gir_score), " ", gir));

        TextView footer = (TextView) findViewById(R.id.footer);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch(v.getId()){
                    case R.id.footer:
                        Intent URLintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_first_app_description)));
                        startActivity(URLintent);
                        finish();
                        break;

                    default:
                        break;

                }
            }
        });
    }

    /**
     * Handles taps on the result buttons by view id; each target is started before finish() closes
     * this screen.
     */
    public void onClick(View v) {
        Intent backIntent;
        switch(v.getId()){
            case R.id.restart:
                Intent restartIntent = new Intent(this, TestActivity.class);
                startActivity(restartIntent);
                finish();
                break;

            case R.id.back_test_menu:
                Intent backIntent2 = new Intent(this, InstructionsActivity.class);
                startActivity(backIntent2);
                finish();
                break;

            case R.id.about_us:
                backIntent = AboutUsActivity.getIntent(this);
                startActivity(backIntent);
                finish();
                break;

            case R.id.quit:
                Intent intent = new Intent(getApplicationContext(), InstructionsActivity.class);
                // These flags clear the current task so InstructionsActivity starts as the only
                // activity in a new one, carrying EXIT set to true.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("EXIT", true);
                startActivity(intent);
                finish();
                break;

            default:
                break;
        }
    }

    public void onBackPressed()
    {
        finish();
    }
}
