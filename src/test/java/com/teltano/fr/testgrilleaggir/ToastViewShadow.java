/*
 * Replaces Toast.makeText under Robolectric. The usual shadow builds the toast first, then the
 * platform layout is inflated, its message view gets the text, and the view is attached, so code
 * that reads toast.getView() finds a real view to style.
 */
package com.teltano.fr.testgrilleaggir;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Test-scope Robolectric shadow, registered in robolectric.properties. Robolectric's toast has no
 * view, while a device gives an app that targets SDK 29 the platform's transient_notification
 * layout, which Tools.showToast styles. This shadow gives the toast that same view.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // Delegating keeps the text that ShadowToast records, which tests read back through
        // getTextOfLatestToast.
        Toast toast = ShadowToast.makeText(context, text, duration);
        // No parent is given, because the view is only handed to setView, which attaches it.
        View view = LayoutInflater.from(context).inflate(com.android.internal.R.layout.transient_notification, null);
        ((TextView) view.findViewById(com.android.internal.R.id.message)).setText(text);
        toast.setView(view);
        return toast;
    }
}
