/*
 * Hosts the main screen: a toolbar, a four-tab ViewPager whose pages come from the inner pager
 * adapter, a banner ad, and a static handler that other classes reach through sendStaticMsg.
 * Message 4097 makes the pager adapter report every page as changed, so each page fragment is
 * rebuilt. Message 4098 shows an upgrade dialog, and its confirm button sends 4099, which opens
 * the app's store listing. The handler is created in onCreate, so it must exist before any
 * sendStaticMsg or sendUpgradeMsg call. Back must be pressed twice within 1.5 seconds to leave.
 */
package com.zaldenia.ktoon;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.zaldenia.ktoon.etc.EtcPage;
import com.zaldenia.ktoon.favorite.FavoritePage;
import com.zaldenia.ktoon.news.NewsPage;
import com.zaldenia.ktoon.setting.SettingActivity;
import com.zaldenia.ktoon.util.DM;
import com.zaldenia.ktoon.util.VersionContrl;
import com.zaldenia.ktoon.webtoon.WebToonPage;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainActivity extends AppCompatActivity {

    /** 핸들러 */
    public static KtoonMainHandler MainHandler;

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    /**
     * Time of the last back press that showed the exit toast. It is 0 until the first press, so
     * that press always gives a gap far above the exit window.
     */
    private long l_BackKey_RepeatTimer = 0;
    Context mContext;

    /**
     * 메인 핸들러 static 함수
     * <p/>
     * 어댑터 데이터 셋 변경 후 즉시 화면을 refresh 해주기위해 사용
     */
    public static void sendStaticMsg(int msg) {
        // Only queues the message on the handler's thread, so the handling runs after the caller
        // returns, not inside it.
        MainHandler.sendEmptyMessage(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.mipmap.ic_launcher);
        setSupportActionBar(toolbar);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        AdView mAdView = (AdView) findViewById(R.id.adView);        // 광고
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Created here on the main thread, so the no-argument constructor binds it to the main
        // looper and every message is handled there.
        MainHandler = new KtoonMainHandler();

        VersionContrl versionControl = new VersionContrl(this);
        versionControl.checkVersionUpgrade();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret;
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            DM.i("setting - goto preference");

            Intent i = new Intent(MainActivity.this, SettingActivity.class);
            startActivity(i);
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        DM.i(this, "onBackPressed()");

        final int EXIT_TIME = 1500;
        long l_currTime = System.currentTimeMillis();
        long l_gap = l_currTime - l_BackKey_RepeatTimer;

        // Example: a press at 10000 ms stores 10000 and shows the toast. A press at 11200 gives a
        // gap of 1200, which is under 1500, so the activity finishes. A press at 12000 would
        // instead give 2000, re-arm the timer and show the toast again.
        if (l_gap < EXIT_TIME) {
            finish();
        } else {
            l_BackKey_RepeatTimer = System.currentTimeMillis();
            Toast.makeText(this, R.string.msg_onemorepress, Toast.LENGTH_SHORT).show();
        }

    }

    // 업데이트 체크 후 다이얼로그 표시
    public void sendUpgradeMsg() {
        DM.i(this, "sendUpgradeMsg()");

        final int DELAY_TIME = 1000;
        // Delays the upgrade dialog by one second; KtoonMainHandler handles 4098 by building the
        // dialog with mContext.
        MainHandler.sendEmptyMessageDelayed(4098, DELAY_TIME);
    }


    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        int MAX_PAGE = 4;
        /**
         * Holds whichever fragment getItem built last; each call replaces it with a new instance
         * rather than reusing one.
         */
        Fragment current_fragment = new Fragment();

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // notifyDataSetChanged 가 호출될 때 이 함수가 호출됨.
            // POSITION_NONE 을 반환하여 페이지가 새로 생성되도록 한다.
            DM.e(">>> getItemPosition() / return POSITION_NONE");

            // Because of POSITION_NONE, every page is destroyed and recreated on each 4097
            // message. This includes EtcPage, which re-reads the favorites table in onCreateView.
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            DM.e(">>> SectionPagerAdapter() / position:" + position);
            // getItem is called to instantiate the fragment for the given page.

            if (position >= 0 && position < MAX_PAGE) {
                // Positions 0 to 3 map to the webtoon, news, etc and favorite pages; a position
                // outside that range returns null.
                switch (position) {
                    case 0:
                        current_fragment = new WebToonPage();
                        break;
                    case 1:
                        current_fragment = new NewsPage();
                        break;
                    case 2:
                        current_fragment = new EtcPage();
                        break;
                    case 3:
                        current_fragment = new FavoritePage();
                        break;
                }

                return current_fragment;
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases handled in getItem and getPageTitle, which
            // both cover 0 to 3.
            return MAX_PAGE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_title_webtoon);
                case 1:
                    return getString(R.string.tab_title_news);
                case 2:
                    return getString(R.string.tab_title_community);
                case 3:
                    return getString(R.string.tab_title_etc);
            }
            // Reached only for positions outside 0 to 3, which get no title.
            return null;
        }
    }

    /**
     * 리스트 변경 시 화면을 다시 그려주고, 업그레이드 안내 및 마켓 이동을 처리하는 핸들러
     */
    class KtoonMainHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            DM.e("MainActivity - call - mSectionsPagerAdapter.notifyDataSetChanged();");

            // EtcAdapter sends 4097 after a favorite change, sendUpgradeMsg sends 4098, and the
            // dialog's confirm button sends 4099. Any other value is ignored.
            switch (msg.what) {
                case 4097:      // 리스트 갱신
                    mSectionsPagerAdapter.notifyDataSetChanged();
                    break;
                case 4098:      // 업그레이드 안내
                    DM.e("<MainActivity.java> ConstValues.MAIN_HANDLER_MSG_UPGRADE:");

                    // Not cancelable, so back and outside touches do not dismiss it. Cancel just
                    // closes the dialog, and confirm moves on to message 4099.
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.upgrade_title)
                            .setMessage(R.string.upgrade_msg)
                            .setCancelable(false)
                            .setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setPositiveButton(R.string.dialog_btn_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MainHandler.sendEmptyMessage(4099);
                                }
                            })
                            .show();
                    break;
                case 4099:      // 마켓 이동
                    final String appPackageName = "com.zaldenia.ktoon";

                    // Opens the app's own store listing via the market scheme; with no app
                    // handling that scheme nothing opens.
                    Uri marketUri = Uri.parse("market://details?id="+appPackageName);
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                    try {
                        startActivity(marketIntent);
                    } catch (ActivityNotFoundException e) {
                        // A missing store handler is only logged here, and the user gets no
                        // message.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
}
