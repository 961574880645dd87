/*
 * Entry screen of the test, with two launch paths. onCreate reads the EXIT extra before building
 * any window, and on that path it returns without inflating a layout. Otherwise it shows a
 * full-screen layout whose start view leads, through onClick, to TestActivity.
 */
package com.teltano.fr.testgrilleaggir.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.teltano.fr.testgrilleaggir.R;

/**
 * Test menu: shows the instructions and opens the grid. Started with EXIT=true (the quit button
 * of ResultActivity) it finishes at once, which closes the app.
 */
public class InstructionsActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // super.onCreate must run first even on the exit path, since the framework checks that it
        // was called; the return keeps the layout from being built for a screen that closes at
        // once.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        // A window feature has to be requested before setContentView adds content, or the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_instructions);
    }

    /**
     * No listener is set here, so the public View signature lets the layout bind the start view to
     * this method; ids other than start do nothing.
     */
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.start:
                Intent testIntent = new Intent(this, TestActivity.class);
                startActivity(testIntent);
                break;

            default:
                break;
        }
    }
}
