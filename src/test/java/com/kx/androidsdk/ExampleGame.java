/*
 * Plays one session in a Robolectric activity. The activity forwards its lifecycle and back key to
 * the Sdk singleton and prints every notification it gets. play starts a local game server,
 * initializes the SDK with that server's login, sign and pay URLs, then logs in, reports, sets
 * role data, charges, schedules a notification and logs out. settle gives answers from other
 * threads time to arrive before a later step reads them, as reportLogin reads getAccountId after
 * login.
 */
package com.kx.androidsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

// The README's example, started by: mvn -q test -Dtest=ExampleGame
// A game's activity hosting the SDK adapter, with the game server stand-in on this machine.
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {
    public static class GameActivity extends Activity implements SdkNotificationListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // createInstance comes before onCreate and every other Sdk call, because it stores the
            // activity and this listener that the SDK reports to.
            Sdk.getInstance().createInstance(this, this);
            Sdk.getInstance().onCreate(savedInstanceState);
        }

        @Override
        protected void onResume() {
            super.onResume();
            Sdk.getInstance().onResume();
        }

        @Override
        protected void onPause() {
            // Here the SDK call comes before super, while in onCreate and onResume it comes after,
            // so the SDK starts after the activity and stops before it.
            Sdk.getInstance().onPause();
            super.onPause();
        }

        @Override
        protected void onDestroy() {
            Sdk.getInstance().onDestroy();
            super.onDestroy();
        }

        @Override
        public void onBackPressed() {
            // The default handling, which finishes the activity, runs only when the SDK returns
            // false; SdkTest expects true once the SDK is initialized.
            if (!Sdk.getInstance().onBackPressed()) {
                super.onBackPressed();
            }
        }

        @Override
        public void onNotification(String notificationName, Bundle bundle) {
            System.out.println("game got " + notificationName + " " + bundle);
        }
    }

    // lets the SDK's threads and the main looper work for a second
    private static void settle() throws InterruptedException {
        // 50 rounds of 20 ms give about one second. Each round runs the tasks posted to the main
        // looper, because Robolectric's paused looper runs them only when it is idled.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void play() throws Exception {
        ShadowLog.stream = System.out;
        // Port 0 lets the system pick a free port, which is read back from the server's address to
        // build the base URL.
        String server = "http://127.0.0.1:" + GameServer.start(0, "5632").getAddress().getPort() + "/sdk/";
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        Sdk sdk = Sdk.getInstance();
        sdk.initSDK("feiliu_loginVerify=" + server + "login/uc&uc_genSignURL=" + server + "genSign/uc"
                + "&feiliu_callBackUrl=" + server + "pay/uc");
        sdk.login("");
        settle();
        sdk.reportLogin("accountId=" + sdk.getAccountId() + "&serverId=1");
        sdk.setRoleData("roleId=r1&roleName=Hero&roleLevel=1&zoneId=1&zoneName=One&roleCreateTime=1700000000");
        sdk.charge("orderID=o1&productName=60 gems&productPrice=6&productId=gems60&roleId=r1&zoneId=1&roleLevel=1");
        settle();
        // delay=3600 sets the alarm one hour ahead, and the session never fires it.
        sdk.setupNotification("title=Energy&content=Your energy is full&delay=3600");
        sdk.sendTrackEvent("eventName=createRole");
        System.out.println("platform " + sdk.getPlatform() + ", charge platform " + sdk.getChargePlatform());
        sdk.logout("");
        // This call goes through the override above, so the printed isFinishing shows whether the
        // SDK took the back key.
        game.onBackPressed();
        System.out.println("after back, the game is finishing: " + game.isFinishing());
    }
}
