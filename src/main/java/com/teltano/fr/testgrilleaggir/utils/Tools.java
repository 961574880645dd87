/*
 * Shows a short toast near the top of the screen with a rounded white background and large,
 * centred black text.
 */
package com.teltano.fr.testgrilleaggir.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.teltano.fr.testgrilleaggir.R;

public class Tools {

    public static void showToast(Context context, CharSequence text) {
        int duration = Toast.LENGTH_SHORT;
        Toast toast = Toast.makeText(context, text, duration);
        toast.setGravity(Gravity.TOP, 0, 20);
        // The casts assume the toast's default view is a LinearLayout whose first child is the
        // message TextView.
        LinearLayout toastLayout = (LinearLayout) toast.getView();
        toastLayout.setBackgroundResource(R.drawable.background_round_white);
        TextView toastTV = (TextView) toastLayout.getChildAt(0);
        toastTV.setTextSize(40);
        toastTV.setTextColor(ContextCompat.getColor(context,R.color.black));
        toastTV.setGravity(Gravity.CENTER_HORIZONTAL);
        toast.show();
    }
}
