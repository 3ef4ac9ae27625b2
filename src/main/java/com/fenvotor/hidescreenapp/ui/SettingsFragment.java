/*
 * Builds the settings screen from an XML preference resource and wires its entries once the view
 * exists. Two action entries open the app store page and an email composer. Two list entries show
 * the chosen option as their summary. Those list entries store a numeric string that indexes a
 * string array, so the stored values and the array order must stay in step. Each click and change
 * goes to analytics, where "1" or "0" marks whether an external app could be opened.
 */
package com.fenvotor.hidescreenapp.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Toast;

import com.fenvotor.hidescreenapp.R;
import com.fenvotor.hidescreenapp.utils.FirebaseAnalyticsUtils;

public class SettingsFragment extends PreferenceFragment{
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.activity_settings);
        FirebaseAnalyticsUtils.logEvent("setting_show");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reads the default shared preferences that the preference entries save to, so the
        // summaries reflect the stored choices.
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Preference rate = findPreference("rate_us");
        rate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                gotoAppStore();
                return true;
            }
        });

        Preference feedback = findPreference("feedback");
        feedback.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                gotoEmail();
                return true;
            }
        });

        ListPreference unlockType = (ListPreference) findPreference("unlock_type");
        // Defaults to "0" when nothing is stored; the value is parsed as an index, so "1" picks
        // the second unlock_type entry, and a non-numeric or out-of-range value throws here.
        String unlockTypeValue =  pref.getString("unlock_type", "0");
        unlockType.setValue(unlockTypeValue);
        unlockType.setSummary(getResources().getStringArray(R.array.unlock_type)[Integer.valueOf(unlockTypeValue)]);
        unlockType.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FirebaseAnalyticsUtils.logEvent("setting_unlock_type_click");
                // Returning false lets normal click handling go on, so the selection dialog still
                // opens.
                return false;
            }
        });
        unlockType.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String[] types = getResources().getStringArray(R.array.unlock_type);
                String value =  (String) newValue;
                // Uses newValue because the preference is saved only after this listener returns;
                // returning true accepts and stores it.
                preference.setSummary(types[Integer.valueOf(value)]);
                FirebaseAnalyticsUtils.logEventWithValue("setting_unlock_type_change", value);
                return true;
            }
        });

        ListPreference bgPref = (ListPreference) findPreference("hide_background");
        // Same index scheme as the unlock type, applied to the background_type array.
        String bgValue =  pref.getString("hide_background", "0");
        bgPref.setValue(bgValue);
        bgPref.setSummary(getResources().getStringArray(R.array.background_type)[Integer.valueOf(bgValue)]);
        bgPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                FirebaseAnalyticsUtils.logEvent("setting_theme_click");
                return false;
            }
        });
        bgPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                String[] types = getResources().getStringArray(R.array.background_type);
                String value =  (String) newValue;
                preference.setSummary(types[Integer.valueOf(value)]);
                FirebaseAnalyticsUtils.logEventWithValue("setting_theme_change", value);
                return true;
            }
        });

    }

    private void gotoAppStore() {
        try{
            // A market URI needs an installed store app; when none can handle it, startActivity
            // throws ActivityNotFoundException and the toast is shown instead.
            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(goToMarket);
            // Reached only when startActivity did not throw.
            FirebaseAnalyticsUtils.logEventWithValue("setting_rate_click", "1");
        }catch(ActivityNotFoundException e){
            Toast.makeText(getActivity(), getText(R.string.no_app_market), Toast.LENGTH_SHORT).show();
            FirebaseAnalyticsUtils.logEventWithValue("setting_rate_click", "0");
        }

    }

    private void gotoEmail() {
        try{
            Uri uri = Uri.parse("mailto:" + getString(R.string.email_address));
            Intent goToEmail = new Intent(Intent.ACTION_SENDTO, uri);
            // The chooser lets the user pick among the apps that handle mailto links, with its
            // title taken from a string resource.
            startActivity(Intent.createChooser(goToEmail, getString(R.string.email_chooser)));
            FirebaseAnalyticsUtils.logEventWithValue("setting_feedback_click", "1");
        }catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), getText(R.string.no_email), Toast.LENGTH_SHORT).show();
            FirebaseAnalyticsUtils.logEventWithValue("setting_feedback_click", "0");
        }

    }


}
