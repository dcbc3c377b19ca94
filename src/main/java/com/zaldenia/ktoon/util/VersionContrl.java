/*
 * Compares the app's installed version with a number published on a web page. checkVersionUpgrade
 * runs the VersionCheck runnable on a new thread. That runnable downloads the page as plain text
 * through getURLtoText and looks for the KTN_VERSION_CODE marker. It reads the two digits after
 * the marker into LATEST_VERSION and compares them with the package's versionCode. When the remote
 * number is higher, it asks the MainActivity held as MainContext to send an upgrade message. The
 * public fields are written by that worker thread and keep the last run's results.
 */
package com.zaldenia.ktoon.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.zaldenia.ktoon.MainActivity;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import net.htmlparser.jericho.Source;
import net.htmlparser.jericho.TextExtractor;

public class VersionContrl {

    /**
     * Plain text of the fetched page, or null when the fetch failed or the marker was missing.
     */
    public String VERSION = null;
    public Runnable VersionCheck = null;
    public int LATEST_VERSION = 0;
    public int CURRENT_VERSION = 0;

    /**
     * Must be a MainActivity when an upgrade is found, because the runnable casts it to call
     * sendUpgradeMsg.
     */
    public Context MainContext;

    public VersionContrl(Context context){
        MainContext = context;
        VersionCheck = new Runnable() {
            @Override
            public void run() {
                VERSION = getURLtoText("http://cafe.example/article?clubid=10000000%26menuid=12%26articleid=6");
                // getURLtoText returns null on a bad URL or an I/O failure, so the null test
                // covers a failed download as well as a page without the marker.
                if(VERSION != null && VERSION.contains("KTN_VERSION_CODE")){
                    int str_idx = VERSION.indexOf("KTN_VERSION_CODE");

                    try {
                        // versionCode of the package this Context belongs to. If the lookup fails,
                        // CURRENT_VERSION keeps its earlier value, which is 0 on the first run.
                        PackageInfo pkg_info = MainContext.getPackageManager().getPackageInfo(MainContext.getPackageName(), 0);
                        CURRENT_VERSION = pkg_info.versionCode;
                        DM.i( "(in Device) CURRENT_VERSION:[" + CURRENT_VERSION + "]");
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }

                    DM.i( "KTN_VERSION_CODE / str_idx:" + str_idx);
                    DM.e( "VERSION:[" + VERSION + "]");
                    // Reads the two characters starting 17 past the marker; if the marker sits at
                    // 100, the digits come from 117 and 118. Non-digits or a short tail leave
                    // LATEST_VERSION at 0.
                    try {
                        LATEST_VERSION = Integer.parseInt(VERSION.substring(str_idx+17, str_idx+19));
                    } catch (NumberFormatException | IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    DM.i( "(from WEB) LATEST_VERSION:[" + LATEST_VERSION + "]");

                    // A failed parse leaves LATEST_VERSION at 0, so no upgrade is requested unless
                    // CURRENT_VERSION is below 0.
                    if(LATEST_VERSION > CURRENT_VERSION){
                        DM.v(this, "****  업그레이드 필요함  ****");
                        ((MainActivity)MainContext).sendUpgradeMsg();
                    }else{
                        DM.v(this, "----  업그레이드 필요 없음  ----");
                    }
                }else{
                    DM.i( "버전 획득 실패");
                    // Clears the results so callers reading the fields see a failed check rather
                    // than stale numbers from an earlier run.
                    VERSION = null;
                    LATEST_VERSION = 0;
                    CURRENT_VERSION = 0;
                }

            }
        };
    }

    /**
     * Each call starts a separate thread and returns at once; the outcome is seen only through the
     * fields and the upgrade message.
     */
    public void checkVersionUpgrade(){
        Thread thread = new Thread(VersionCheck);
        thread.start();
    }

    /**
     * Get URL Source code & filtering "TEXT"
     */
    public String getURLtoText(String UrlString){
        String content = null;
        Source src;
        try {

            // Parses the whole page, then TextExtractor strips the markup. The text is turned into
            // bytes in the page's detected encoding and decoded as UTF-8.
            // UnsupportedEncodingException is an IOException, so an unknown encoding also ends in
            // a null return.
            src = new Source(new URL(UrlString));
            src.fullSequentialParse();

            TextExtractor textExtractor = src.getTextExtractor();
            content = textExtractor.toString();
            content = new String(content.getBytes(src.getEncoding()),"UTF-8");

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return content;
    }
}
