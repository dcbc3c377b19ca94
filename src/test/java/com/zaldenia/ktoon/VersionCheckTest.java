package com.zaldenia.ktoon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zaldenia.ktoon.util.VersionContrl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The version page is served on 127.0.0.1:80, where stubs/hosts sends cafe.example. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    private HttpServer server;
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh latch, counted down on
     * the first request.
     */
    private final CountDownLatch served = new CountDownLatch(1);

    private MainActivity startWithPage(final byte[] page) throws Exception {
        // A backlog of 0 leaves the system default. stopServer runs after every test so the next
        // one can bind the port again.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/article", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
            served.countDown();
        });
        server.start();
        MainActivity activity = MainActivityTest.start();
        // The app fetches the page by itself on start; failing here means no request reached the
        // server within 10 seconds.
        assertTrue(served.await(10, TimeUnit.SECONDS));
        awaitVersionCheck();
        return activity;
    }

    /** Waits for the thread that MainActivity started to read the version page. */
    static void awaitVersionCheck() throws InterruptedException {
        // Threads are sampled once: one running VersionContrl code at that moment is joined for up
        // to 10 seconds, and one already finished needs no wait.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement frame : thread.getStackTrace()) {
                if (frame.getClassName().startsWith(VersionContrl.class.getName())) {
                    thread.join(10000);
                    break;
                }
            }
        }
    }

    @After
    public void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void newerVersionShowsUpgradeDialogAfterOneSecondAndConfirmOpensMarket() throws Exception {
        MainActivity activity = startWithPage(Files.readAllBytes(Paths.get("stubs/article")));

        // Plain idle runs only tasks already due, so the dialog, delayed one second, must not show
        // yet.
        MainActivityTest.idle();
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.upgrade_msg), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivityTest.idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.zaldenia.ktoon", market.getDataString());
        assertFalse(dialog.isShowing());

        // Cancel only closes the dialog.
        activity.sendUpgradeMsg();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivityTest.idle();
        assertFalse(again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void versionNotAboveInstalledShowsNoDialog() throws Exception {
        // 10 is not above the installed version code, so no upgrade is offered.
        startWithPage("<p>KTN_VERSION_CODE:10</p>".getBytes(StandardCharsets.UTF_8));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pageWithoutMarkerShowsNoDialog() throws Exception {
        startWithPage("<p>no version here</p>".getBytes(StandardCharsets.UTF_8));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void versionWithoutTwoDigitsShowsNoDialogAndDoesNotThrow() throws Exception {
        // Only a single digit follows the marker; the check must give up without a dialog and
        // without throwing.
        MainActivity activity = startWithPage("<p>KTN_VERSION_CODE:9</p>".getBytes(StandardCharsets.UTF_8));

        // Run once more here, so an exception from the check fails the test.
        new VersionContrl(activity).VersionCheck.run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(ShadowDialog.getLatestDialog());
    }
}
