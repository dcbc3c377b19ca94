package com.zaldenia.ktoon;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host, outside the default test run: mvn -B test -Dtest=StartApp
 * Robolectric launches MainActivity; this prints the tab titles, the rows of the shown tab and,
 * when the version page is served (README.md), the upgrade dialog and where confirm leads.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = MainActivityTest.start();

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // "* " marks the selected tab.
            System.out.println((tabs.getSelectedTabPosition() == i ? "* " : "  ") + tabs.getTabAt(i).getText());
        }
        // Reads the webtoon list without switching tabs, so it must already be built right after
        // start.
        ListView list = (ListView) activity.findViewById(R.id.webtoonListView);
        for (int i = 0; i < list.getCount(); i++) {
            View row = MainActivityTest.row(list, i);
            System.out.println("    [" + (((CheckBox) row.findViewById(R.id.favorite_checkbox)).isChecked() ? "x" : " ") + "] "
                    + ((TextView) row.findViewById(R.id.site_text)).getText());
        }

        // Waits for the version-check thread; with no server for the version page, nothing comes
        // back and no dialog appears.
        VersionCheckTest.awaitVersionCheck();
        // The upgrade dialog shows one second after the check, so the clock is advanced before
        // looking for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (dialog == null) {
            System.out.println("No upgrade offered (version page not served, or not newer).");
            return;
        }
        System.out.println("Dialog: " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle();
        // Confirm starts an intent whose data string is the market link.
        System.out.println("Confirm opens: " + shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
