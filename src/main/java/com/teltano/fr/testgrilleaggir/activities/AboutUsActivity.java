/*
 * Shows an about screen built from preferences_about, where each of five preferences gets its own
 * click listener. Two of them open dialogs in place: a legal notice, and a contact message whose
 * links can be tapped. The other three read a string resource as a URI, hand it to whatever app
 * handles ACTION_VIEW, and close this screen. Pressing back starts a new ResultActivity instead of
 * returning to an earlier one, because ResultActivity closes itself when it opens this screen.
 */
package com.teltano.fr.testgrilleaggir.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.teltano.fr.testgrilleaggir.R;

@SuppressLint("NewApi")
public class AboutUsActivity  extends PreferenceActivity {

    /**
     * Builds the explicit intent that callers use to open this screen; ResultActivity's about
     * button goes through it.
     */
    public static Intent getIntent(Context context) {
        Intent intent = new Intent(context, AboutUsActivity.class);
        return intent;
    }

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_about);
        Preference aboutUsPref = findPreference("aboutUs");
        // Each key passed to findPreference must exist in preferences_about, because the listener
        // is set on the result without a null check. Returning true tells the framework the click
        // is handled.
        aboutUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The dialog is created empty and then filled through its own setters rather than
                // the builder's; tapping outside it closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
                AlertDialog dialog = builder.create();
                dialog.setIcon(android.R.drawable.ic_dialog_alert);
                dialog.setTitle(R.string.pref_who_are_we);
                dialog.setMessage(getString(R.string.legal));
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        });
        Preference emailUsPref = findPreference("emailUs");
        emailUsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                TextView tv = new TextView(AboutUsActivity.this);
                tv.setText(R.string.pref_contact_us_description);
                // LinkMovementMethod makes links inside the contact text tappable, and that only
                // works because the text goes in through a custom TextView rather than setMessage.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                AlertDialog.Builder builder = new AlertDialog.Builder(AboutUsActivity.this);
                AlertDialog dialog = builder.create();
                dialog.setIcon(android.R.drawable.ic_dialog_email);
                dialog.setTitle(R.string.pref_contact_us);
                dialog.setView(tv);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                return true;
            }
        });
        Preference firsAppPref = findPreference("firsApp");
        firsAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                // The string resource holds the address itself; finish() after launching means the
                // about screen is gone when the user comes back.
                Intent URLintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_first_app_description)));
                startActivity(URLintent);
                finish();
                return true;
            }
        });
        Preference secondAppPref = findPreference("secondApp");
        secondAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {

                Intent URLintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_second_app_description)));
                startActivity(URLintent);
                finish();
                return true;
            }
        });
        Preference momoAppPref = findPreference("momoApp");
        momoAppPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference preference) {
                Intent URLintent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getString(R.string.pref_third_app_description)));
                startActivity(URLintent);
                finish();
                return true;
            }

        });
    }

    public void onBackPressed()
    {
        // Back opens a new ResultActivity and finishes this one, so the user lands on the result
        // screen again.
        Intent backIntent = new Intent(this, ResultActivity.class);
        startActivity(backIntent);
        finish();
    }
}
