package com.zaldenia.ktoon.setting;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.zaldenia.ktoon.R;

/**
 * The preference list; its one item asks the host to delete all favorites.
 */
public class SettingFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }

    /**
     * Any preference click, whichever item, asks the host to confirm deleting all favorites; the
     * cast fails if the host lacks OnPrefItemSelected.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        ((OnPrefItemSelected) getActivity()).OnPrefListItemSelected();
        return true;
    }
}
