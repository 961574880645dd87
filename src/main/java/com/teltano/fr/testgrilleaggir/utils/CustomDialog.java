/*
 * Builds a dialog with no title bar, as wide as the screen and as tall as its content, from one of
 * the app's layouts. The caller fills its title and message views through two setters after
 * construction.
 */
package com.teltano.fr.testgrilleaggir.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;

/**
 * Dialog without a title bar. Its content is dialog_instructions_1 with a default message until
 * the caller sets dialog_instructions_0 or dialog_instructions_1 and fills it.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must come before setContentView, like any window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_instructions_1);
        // Set after setContentView, because findViewById finds the message view only once the
        // layout is inflated.
        setMessage(R.string.dialog_leave_test);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The layout set at call time must contain a dialog_title view, or the cast call fails on
     * null.
     */
    public void setTitleMessage(String title) {
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
    }

    /**
     * Takes a string resource id, not the text itself.
     */
    public void setMessage(int messageId) {
        ((TextView) findViewById(R.id.dialog_message)).setText(messageId);
    }
}
