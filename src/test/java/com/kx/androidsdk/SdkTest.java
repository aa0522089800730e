/*
 * Drives the Sdk singleton through a whole session against UCGameSdk and a local game server. The
 * steps are attach, init without and with a network, login, charge, role data, tracking, logout,
 * failures when the server refuses or is gone, a scheduled notification, exit on back, onDestroy
 * and a duplicate activity. Each attach builds a new Robolectric activity and calls createInstance
 * with a listener that records names and bundles in two parallel lists under one lock. next
 * removes the first match from both lists. The server started in test04 lives in a static field
 * until test10 restarts and stops it.
 */
package com.kx.androidsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSdk;
import gameserver.GameServer;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

// The Sdk singleton and the UC SDK stand-in keep their state from test to test, so the tests run in order.
@RunWith(org.robolectric.RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SdkTest {
    /**
     * Static because JUnit makes a new instance for each test; test04 starts it, and test10 reuses
     * its port.
     */
    private static HttpServer server;
    /**
     * Shared by every listener attached in any test. An entry that no next takes stays in the list
     * and can be returned by a later next for the same name.
     */
    private static final List<String> notifications = new ArrayList<>();
    /**
     * Kept index for index with notifications; both lists change only inside synchronized
     * (notifications).
     */
    private static final List<Bundle> bundles = new ArrayList<>();
    /**
     * Each test instance gets the same singleton, so state from earlier tests carries over.
     */
    private final Sdk sdk = Sdk.getInstance();

    private Activity attach(Intent intent) {
        // setup takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        // The listener can be called from the SDK's threads, so it locks on notifications, as next
        // does when reading.
        sdk.createInstance(activity, (name, bundle) -> {
            synchronized (notifications) {
                notifications.add(name);
                bundles.add(bundle);
            }
        });
        return activity;
    }

    // the next notification of that name, waiting for the SDK's threads and the main looper; null when none comes
    private Bundle next(String name, long millis) throws InterruptedException {
        // The deadline is checked before each poll and the sleep comes after a failed one, so
        // millis of 100 allows about five polls.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Robolectric's paused main looper runs posted callbacks only when idled, so it is
            // idled before each look.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (notifications) {
                // indexOf finds the oldest entry of that name, so notifications of one name come
                // out in arrival order.
                int i = notifications.indexOf(name);
                if (i >= 0) {
                    notifications.remove(i);
                    return bundles.remove(i);
                }
            }
        }
        return null;
    }

    private static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Throws if no log has the tag; otherwise it gives the message of the most recent log,
        // which is what the last UCGameSdk call wrote.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void test01_attachAndSupportedFunctions() {
        // The supported names are checked right after createInstance, before any initSDK.
        attach(new Intent());
        assertTrue(sdk.isFunctionSupported("charge"));
        assertTrue(sdk.isFunctionSupported("setupNotification"));
        assertFalse(sdk.isFunctionSupported("share"));
    }

    @Test
    public void test02_beforeInitBackIsTheGamesAndChargeDoesNothing() throws Exception {
        attach(new Intent());
        assertFalse(sdk.onBackPressed());
        sdk.charge("orderID=1&productName=gems&productPrice=6");
        assertEquals(null, next("IAPNotification", 300));
    }

    @Test
    public void test03_initSdkWithoutNetworkShowsTheDialog() throws Exception {
        Activity activity = attach(new Intent());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network is the condition under which the test expects initSDK to
        // show the dialog instead of initializing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        sdk.initSDK("");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
        // Clicking the positive button is expected to open the system settings, and no
        // INITSDKNotification follows.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(null, next("INITSDKNotification", 100));
    }

    @Test
    public void test04_initSdkStartsTheUcSdkWithTheManifestIdsAndPullupInfo() throws Exception {
        // Port 0 picks a free port, and this server stays in the static field for the tests up to
        // test10.
        server = GameServer.start(0, "5632");
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/sdk/";
        // The activity's intent carries the data URI that the test expects initSDK to pass on as
        // pullup_info.
        attach(new Intent(Intent.ACTION_VIEW, Uri.parse("game://pullup?from=uc")));
        sdk.onCreate(null);
        sdk.initSDK("feiliu_loginVerify=" + base + "login/uc&uc_genSignURL=" + base + "genSign/uc"
                + "&feiliu_callBackUrl=" + base + "pay/uc&gameId=5632");
        assertEquals("true", next("INITSDKNotification", 100).getString("result"));
        String init = lastLog("UCGameSdk");
        // The args pass gameId=5632, but the expected logged ids are different ones, which the
        // test name ties to the manifest.
        assertTrue(init, init.contains("gameId=1234567 cpId=76543"));
        assertTrue(init, init.endsWith("pullup_info=game://pullup?from=uc"));
    }

    @Test
    public void test05_loginIsVerifiedByTheGameServer() throws Exception {
        // There is no attach here: the activity and listener from test04 are still registered, and
        // UCGameSdk is still initialized.
        sdk.login("");
        Bundle login = next("LoginNotification", 5000);
        assertEquals("true", login.getString("result"));
        assertEquals("true", sdk.getIsLogined());
        assertEquals("login accountId=" + sdk.getAccountId(), lastLog("UCGameSdk"));
        // The expected userId is the server's "5632" followed by the account id, and the token has
        // 32 characters, the length of a getMD5_ASC result.
        assertEquals("5632" + sdk.getAccountId(), login.getString("userId"));
        assertEquals(32, login.getString("token").length());
    }

    @Test
    public void test06_chargeUnpaidThenPaid() throws Exception {
        String args = "orderID=order-1&productName=gems&productPrice=6&productId=p1&roleId=r1&zoneId=1";
        // UCGameSdk answers unpaid by default, so this first IAPNotification has result false but
        // still carries the product name.
        sdk.charge(args);
        Bundle unpaid = next("IAPNotification", 5000);
        assertEquals("false", unpaid.getString("result"));
        assertEquals("gems", unpaid.getString("productName"));
        assertTrue(lastLog("UCGameSdk").contains("sign="));

        // a second order charged before the first is signed: each pays its own
        UCGameSdk.setAnswerPaid(true);
        sdk.charge(args);
        // The two charges overlap, so their notifications may arrive in either order, and the
        // check accepts both orders.
        sdk.charge(args.replace("order-1", "order-2"));
        Bundle paid = next("IAPNotification", 5000);
        // Only the first answer's result and product name are checked; the second answer is used
        // only for its order id.
        String orders = paid.getString("orderId") + next("IAPNotification", 5000).getString("orderId");
        UCGameSdk.setAnswerPaid(false);
        assertEquals("true", paid.getString("result"));
        assertTrue(orders, orders.equals("order-1order-2") || orders.equals("order-2order-1"));
        assertEquals("gems", paid.getString("productName"));
    }

    @Test
    public void test07_setRoleDataReachesTheUcSdk() {
        sdk.setRoleData("roleId=r1&roleName=Hero&roleLevel=12&zoneId=3&zoneName=East&roleCreateTime=1700000000");
        String role = lastLog("UCGameSdk");
        assertTrue(role, role.startsWith("submitRoleData ") && role.contains("roleName=Hero") && role.contains("roleLevel=12"));
    }

    @Test
    public void test08_sendTrackEventLogsItsName() {
        sdk.sendTrackEvent("eventName=createRole");
        // get(0) is the first log with tag "sgqyz" in this test, since Robolectric resets
        // ShadowLog between tests.
        assertEquals("sendTrackEventcreateRole", ShadowLog.getLogsForTag("sgqyz").get(0).msg);
    }

    @Test
    public void test09_logoutThenLogoutWithNobodySignedIn() throws Exception {
        // The login from test05 is still active, so this logout answers true, and the second, with
        // nobody signed in, answers false.
        sdk.logout("");
        assertEquals("true", next("LogoutNotification", 100).getString("result"));
        assertEquals("false", sdk.getIsLogined());
        sdk.logout("");
        assertEquals("false", next("LogoutNotification", 100).getString("result"));
    }

    @Test
    public void test10_loginOrChargeRefusedOrUnreachableAnswersFalse() throws Exception {
        int port = server.getAddress().getPort();
        // The server restarts on the same port with "another game" in place of "5632", so the URLs
        // the SDK got in test04 still reach it, but it refuses the login.
        server.stop(0);
        server = GameServer.start(port, "another game");
        sdk.login("");
        assertEquals("false", next("LoginNotification", 5000).getString("result"));
        assertEquals("false", sdk.getIsLogined());
        // With the server stopped, the login and charge requests cannot connect, and the test
        // expects false answers rather than exceptions.
        server.stop(0);
        sdk.login("");
        assertEquals("false", next("LoginNotification", 5000).getString("result"));
        sdk.charge("orderID=order-3&productName=gems");
        assertEquals("false", next("IAPNotification", 5000).getString("result"));
    }

    @Test
    public void test11_setupNotificationShowsItAfterTheDelay() {
        Activity activity = attach(new Intent());
        long now = System.currentTimeMillis();
        // The trigger must fall 600 seconds after some moment between the time read before this
        // call and the time read after it.
        sdk.setupNotification("title=Energy&content=Full again&delay=600");
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= now + 600_000 && alarm.triggerAtTime <= System.currentTimeMillis() + 600_000);

        // The alarm's PendingIntent holds the intent that setupNotification built, and passing it
        // to a new receiver by hand replaces waiting for the alarm.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new NotificationReceiver().onReceive(RuntimeEnvironment.getApplication(), fired);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Full again", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void test12_backAfterInitExitsThroughTheUcSdk() {
        // A fresh activity is attached, but UCGameSdk has been initialized since test04, so back
        // now goes through its exit.
        Activity activity = attach(new Intent());
        assertTrue(sdk.onBackPressed());
        assertTrue(activity.isFinishing());
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        // Robolectric's ShadowProcess only records the kill, so the test run goes on.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void test13_onDestroyUnregistersTheReceivers() throws Exception {
        attach(new Intent());
        // onDestroy is expected to unregister the SDK's receivers from UCGameSdk, so the logout
        // event reaches nobody and no notification comes.
        sdk.onDestroy();
        sdk.logout("");
        assertEquals(null, next("LogoutNotification", 100));
    }

    @Test
    public void test14_duplicateInstanceBroughtToFrontFinishes() {
        // FLAG_ACTIVITY_BROUGHT_TO_FRONT marks a launch that brought an already running task
        // forward; the test expects onCreate to finish this duplicate.
        Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        Activity activity = attach(intent);
        sdk.onCreate(null);
        assertTrue(activity.isFinishing());
    }
}
