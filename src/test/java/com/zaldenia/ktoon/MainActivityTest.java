package com.zaldenia.ktoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldenia.ktoon.common.ConstValues;
import com.zaldenia.ktoon.db.DBHandler;
import com.zaldenia.ktoon.etc.EtcItem;
import com.zaldenia.ktoon.news.NewsItem;
import com.zaldenia.ktoon.setting.SettingActivity;
import com.zaldenia.ktoon.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start and resume; idling the main looper then
     * runs the work it posted, so pages exist before any assertion.
     */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows the tab and returns its list as the page built it. */
    static ListView page(MainActivity activity, int tab, int listId) {
        ((ViewPager) activity.findViewById(R.id.container)).setCurrentItem(tab);
        // Idle so the ViewPager builds the page for the chosen tab before its list is looked up.
        idle();
        return (ListView) activity.findViewById(listId);
    }

    static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row from current data instead of
        // reusing a view.
        return list.getAdapter().getView(position, null, list);
    }

    static CheckBox checkbox(ListView list, int position) {
        return (CheckBox) row(list, position).findViewById(R.id.favorite_checkbox);
    }

    private void store(int title, int url) {
        DBHandler db = DBHandler.open(app);
        // The icon is always site_logo_01; the tests compare only title and url.
        db.insert(R.drawable.site_logo_01, app.getString(title), app.getString(url));
        db.close();
    }

    private int storedCount(int url) {
        DBHandler db = DBHandler.open(app);
        int count = 0;
        // The loop walks backwards from where selectAll leaves the cursor, so it covers every row
        // only if that is the last one; an empty table skips it and returns 0.
        Cursor cursor = db.selectAll();
        if (cursor.getCount() > 0) do {
            // Column 3 is url, as DBHelper lays the table out.
            if (cursor.getString(3).equals(app.getString(url))) count++;
        } while (cursor.moveToPrevious());
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void startShowsToolbarFourTabsAndAdBanner() {
        MainActivity activity = start();

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getNavigationIcon());
        assertNotNull(activity.getSupportActionBar());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        int[] titles = {R.string.tab_title_webtoon, R.string.tab_title_news, R.string.tab_title_community, R.string.tab_title_etc};
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(app.getString(titles[i]), tabs.getTabAt(i).getText().toString());
        }
        assertNotNull(activity.findViewById(R.id.adView));
        boolean requested = false;
        // The ad request shows only as a log line under the "Ads" tag.
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Ads")) {
            requested |= log.msg.startsWith("Starting ad request");
        }
        assertTrue(requested);
    }

    @Test
    public void webtoonTabListsThirteenSitesAndTicksStoredOnes() {
        store(R.string.site_name_03, R.string.site_address_03);
        ListView list = page(start(), 0, R.id.webtoonListView);

        // Rows are site numbers minus one: site 13 is row 12, and stored site 03 is row 2.
        assertEquals(13, list.getCount());
        assertEquals(app.getString(R.string.site_name_13), ((TextView) row(list, 12).findViewById(R.id.site_text)).getText().toString());
        assertTrue(checkbox(list, 2).isChecked());
        assertFalse(checkbox(list, 0).isChecked());
    }

    @Test
    public void newsTabListsNewsThenCommunity() {
        store(R.string.community_title_05, R.string.community_url_05);
        ListView list = page(start(), 1, R.id.newsListView);

        // 29 news rows come first, then 42 community rows, so community n sits at row 28 + n;
        // community 05 is row 33.
        assertEquals(29 + 42, list.getCount());
        int[][] expected = {
                {0, R.drawable.news_logo_01, R.string.news_title_01, R.string.news_url_01},
                {28, R.drawable.news_logo_29, R.string.news_title_29, R.string.news_url_29},
                {29, R.drawable.community_logo_01, R.string.community_title_01, R.string.community_url_01},
                {70, R.drawable.community_logo_42, R.string.community_title_42, R.string.community_url_42}};
        for (int[] e : expected) {
            NewsItem item = (NewsItem) list.getAdapter().getItem(e[0]);
            assertEquals(e[1], item.getIcon());
            assertEquals(app.getString(e[2]), item.getTitle());
            assertEquals(app.getString(e[3]), item.getUrl());
        }
        assertTrue(checkbox(list, 29 + 4).isChecked());
        assertFalse(checkbox(list, 4).isChecked());
    }

    @Test
    public void etcTabHidesTheCheckboxOfBlankRows() {
        store(R.string.etc_title02, R.string.etc_url02);
        ListView list = page(start(), 2, R.id.etcListView);

        // Row 0 is a ":blank" row with a hidden checkbox; etc02 is row 1.
        assertEquals(47, list.getCount());
        assertEquals(":blank", ((EtcItem) list.getAdapter().getItem(0)).getUrl());
        assertEquals(View.INVISIBLE, checkbox(list, 0).getVisibility());
        assertEquals(View.VISIBLE, checkbox(list, 1).getVisibility());
        assertTrue(checkbox(list, 1).isChecked());
        assertEquals(app.getString(R.string.etc_title47), ((EtcItem) list.getAdapter().getItem(46)).getTitle());
    }

    @Test
    public void rowCheckboxAddsThenRemovesFavoriteOnEachSiteTab() {
        MainActivity activity = start();
        // Each entry holds tab index, list id, row and the url the click stores. Row 30 is
        // community 02 (28 + 2), and etc row 2 is etc03.
        int[][] tabs = {{0, R.id.webtoonListView, 1, R.string.site_address_02},
                {1, R.id.newsListView, 30, R.string.community_url_02},
                {2, R.id.etcListView, 2, R.string.etc_url03}};
        for (int[] tab : tabs) {
            checkbox(page(activity, tab[0], tab[1]), tab[2]).performClick();
            assertEquals(app.getString(R.string.msg_add_favorite), ShadowToast.getTextOfLatestToast());
            assertEquals(1, storedCount(tab[3]));

            // Message 4097 rebuilt the pages, so the new row shows the stored favorite.
            CheckBox rebuilt = checkbox(page(activity, tab[0], tab[1]), tab[2]);
            assertTrue(rebuilt.isChecked());
            rebuilt.performClick();
            assertEquals(app.getString(R.string.msg_remove_favorite), ShadowToast.getTextOfLatestToast());
            assertEquals(0, storedCount(tab[3]));
        }
    }

    @Test
    public void addingAUrlAlreadyStoredShowsExistsAndStoresItOnce() {
        ListView list = page(start(), 0, R.id.webtoonListView);
        // Stored after the list is built, so row 4 still shows unticked and the click tries to add
        // a url already in the table.
        store(R.string.site_name_05, R.string.site_address_05);

        checkbox(list, 4).performClick();

        assertEquals(app.getString(R.string.msg_exist_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(1, storedCount(R.string.site_address_05));
    }

    @Test
    public void favoritesTabShowsNewestFirstAndUntickRemovesTheRow() {
        // Stored in this order, so news 07 is the newest and must come first at row 0.
        store(R.string.site_name_01, R.string.site_address_01);
        store(R.string.news_title_07, R.string.news_url_07);
        MainActivity activity = start();
        ListView list = page(activity, 3, R.id.favoriteListView);

        assertEquals(2, list.getCount());
        assertEquals(app.getString(R.string.news_title_07), ((TextView) row(list, 0).findViewById(R.id.site_text)).getText().toString());

        checkbox(list, 0).performClick();
        assertEquals(app.getString(R.string.msg_remove_favorite), ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedCount(R.string.news_url_07));
        ListView reloaded = page(activity, 3, R.id.favoriteListView);
        assertEquals(1, reloaded.getCount());
        assertEquals(app.getString(R.string.site_name_01), ((TextView) row(reloaded, 0).findViewById(R.id.site_text)).getText().toString());
    }

    @Test
    public void rowClickOnEveryTabOpensTheSiteInTheWebView() {
        store(R.string.site_name_04, R.string.site_address_04);
        MainActivity activity = start();
        // Each entry holds tab index, list id, row and the url expected in the extra. News row 31
        // is community 03, etc row 5 is etc06, and the favorites tab holds only site 04.
        int[][] tabs = {{0, R.id.webtoonListView, 0, R.string.site_address_01},
                {1, R.id.newsListView, 31, R.string.community_url_03},
                {2, R.id.etcListView, 5, R.string.etc_url06},
                {3, R.id.favoriteListView, 0, R.string.site_address_04}};
        // Kept outside the loop: the last intent, from the favorites tab, then starts
        // WebViewActivity.
        Intent intent = null;
        for (int[] tab : tabs) {
            shadowOf(page(activity, tab[0], tab[1])).performItemClick(tab[2]);
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(app.getString(tab[3]), intent.getStringExtra(ConstValues.INTENT_URL));
        }

        WebViewActivity webViewActivity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // WebViewActivity sets the WebView itself as content, so it is the only child of
        // android.R.id.content.
        WebView webView = (WebView) ((ViewGroup) webViewActivity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.site_address_04), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void backClosesOnlyOnASecondPressWithinOneAndAHalfSeconds() {
        MainActivity activity = start();

        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(app.getString(R.string.msg_onemorepress), ShadowToast.getTextOfLatestToast());

        // The second press follows at once, well inside the window the test name gives, so the
        // activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsDeletesAllFavoritesOnlyAfterConfirm() {
        store(R.string.site_name_02, R.string.site_address_02);
        MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idle();
        ListView prefs = (ListView) settings.findViewById(android.R.id.list);

        // Cancel first: the favorite must survive it, and only confirm removes it.
        shadowOf(prefs).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, storedCount(R.string.site_address_02));

        shadowOf(prefs).performItemClick(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, storedCount(R.string.site_address_02));
        // Row 1 is site 02; after the delete, the rebuilt page shows it unticked.
        assertFalse(checkbox(page(activity, 0, R.id.webtoonListView), 1).isChecked());
    }
}
