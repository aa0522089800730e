// Stand-in for the UC game SDK, which no registry serves: only what the adapter calls.
// It signs in a local account, logs what would go to UC, and, as a billing stand-in,
// answers every payment unpaid unless a test's own call has set it paid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class UCGameSdk {
    private static final String TAG = "UCGameSdk";
    private static final UCGameSdk defaultSdk = new UCGameSdk();
    private static boolean answerPaid = false;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean inited = false;
    private String accountId = null;

    public static UCGameSdk defaultSdk() {
        return defaultSdk;
    }

    // For tests only: whether the player pays in the payment page.
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        Log.i(TAG, "initSdk " + params.get("gameParams") + " pullup_info=" + params.get("pullup_info"));
        inited = true;
        dispatch(1, null);
    }

    public void login(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        // Unlike the UC SDK, which shows its own sign-in page, this stub draws one nine-digit
        // account, from 100000000 to 999999999, on the first login and keeps it for every later
        // login until logout clears it.
        if (accountId == null) {
            accountId = String.valueOf(100000000 + new Random().nextInt(900000000));
        }
        Log.i(TAG, "login accountId=" + accountId);
        dispatch(4, accountId + "-" + UUID.randomUUID());
    }

    public void logout(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        if (accountId == null) {
            dispatch(14, null);
        } else {
            accountId = null;
            dispatch(13, null);
        }
    }

    public void submitRoleData(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        check(activity);
        Log.i(TAG, "submitRoleData " + params);
    }

    /**
     * Unlike the UC SDK, which opens its payment page and waits for the player, this stub answers
     * before pay returns, calling the receivers' event 7 or 8 methods in this same call.
     */
    public void pay(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        Log.i(TAG, "pay " + params);
        String orderId = UUID.randomUUID().toString();
        if (answerPaid) {
            dispatch(7, new OrderInfo(orderId, params.get("amount"), 1, "paid"));
        } else {
            dispatch(8, new OrderInfo(orderId, params.get("amount"), 0, "unpaid"));
        }
    }

    // The player confirms the exit dialog.
    public void exit(Activity activity, SDKParams params) throws AliLackActivityException, AliNotInitException {
        check(activity);
        dispatch(15, "exit");
    }

    private void check(Activity activity) throws AliLackActivityException, AliNotInitException {
        if (activity == null) {
            throw new AliLackActivityException();
        }
        if (!inited) {
            throw new AliNotInitException();
        }
    }

    // Calls each registered receiver's methods subscribed to the event, with the event's argument if they take one.
    private void dispatch(int event, Object arg) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe != null && subscribe.event() == event) {
                    method.setAccessible(true);
                    try {
                        method.invoke(receiver, method.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
