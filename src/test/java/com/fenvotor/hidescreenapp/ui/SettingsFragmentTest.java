/*
 * Opens SettingsActivity and checks its preference fragment: list summaries show the label of the
 * stored value and follow a new choice, rate_us opens a market link or toasts when nothing can
 * take it, and feedback wraps a mailto intent in a chooser. Before each test unlock_type is stored
 * as "2", so the summary check has a non-default value to show.
 */
package com.fenvotor.hidescreenapp.ui;

import static com.fenvotor.hidescreenapp.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import com.fenvotor.hidescreenapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private SharedPreferences mPrefs;

    @Before
    public void storeAGesture() {
        mPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // commit() writes synchronously, so the value is in place before any test opens the
        // screen.
        mPrefs.edit().putString("unlock_type", "2").commit();
    }

    private static PreferenceFragment open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // SettingsActivity puts the fragment in android.R.id.content, so it is looked up there.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void summariesShowTheStoredLabelsAndFollowAChoice() {
        PreferenceFragment settings = open();
        ListPreference unlock = (ListPreference) settings.findPreference("unlock_type");
        ListPreference background = (ListPreference) settings.findPreference("hide_background");
        // The stored "2" must show as the "C" gesture label; hide_background has nothing stored
        // and shows "Plain".
        assertEquals("\"C\" gesture", unlock.getSummary().toString());
        assertEquals("Plain", background.getSummary().toString());

        // As a person chooses: open the list and pick "TaiChi".
        background.performClick(settings.getPreferenceScreen());
        AlertDialog dialog = (AlertDialog) background.getDialog();
        // Position 1 is "TaiChi", whose stored value the asserts below expect to be "1".
        dialog.getListView().performItemClick(null, 1, 1);
        // The dismiss that the list posts to the dialog's window.
        dialog.dismiss();
        // Runs the posted work so the stored choice and the new summary are in place before the
        // asserts.
        idle(0);
        assertEquals("1", mPrefs.getString("hide_background", null));
        assertEquals("TaiChi", background.getSummary().toString());
    }

    @Test
    public void rateUsOpensTheMarketOrToastsWithoutAStore() {
        PreferenceFragment settings = open();
        Preference rate = settings.findPreference("rate_us");
        // Calls the listener directly; with activity checks off, the start succeeds and is
        // recorded on the application.
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.fenvotor.hidescreenapp"), market.getData());

        // With checkActivities on, startActivity throws when no activity resolves the intent, and
        // the listener must turn that into the no_app_market toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        rate.getOnPreferenceClickListener().onPreferenceClick(rate);
        assertEquals(settings.getString(R.string.no_app_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOpensAnEmailChooser() {
        PreferenceFragment settings = open();
        Preference feedback = settings.findPreference("feedback");
        feedback.getOnPreferenceClickListener().onPreferenceClick(feedback);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real intent in EXTRA_INTENT: a SENDTO to the email_address
        // string.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:" + settings.getString(R.string.email_address)), email.getData());
    }
}
