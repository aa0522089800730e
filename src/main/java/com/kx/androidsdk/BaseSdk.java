/*
 * Base class for a platform adapter that a game's activity drives. createInstance stores the
 * activity and the listener, then runs the subclass's onCreateInstance. After that the subclass
 * methods take their input as args strings and answer the game through sendMessage, which hands a
 * name and a Bundle to the listener. Subclasses record the calls they implement with
 * addSupportedFunction, and isFunctionSupported answers from that set. The static helpers turn a
 * parameter map into an MD5 sign or a URL query, and setupNotification sets an alarm whose
 * broadcast NotificationReceiver turns into a notification.
 */
package com.kx.androidsdk;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class BaseSdk {
    /**
     * Null until createInstance, and setupNotification uses it without a check, so createInstance
     * must come first.
     */
    protected Activity _context = null;
    /**
     * Null until createInstance; sendMessage calls it without a check, so a message sent before
     * createInstance throws NullPointerException.
     */
    private SdkNotificationListener _listener = null;
    /**
     * A set, so adding a name twice keeps one entry. Only addSupportedFunction writes it and
     * nothing clears it, so a second createInstance keeps the names already added.
     */
    private final Set<String> _supportedFunctions = new HashSet<>();

    /**
     * The fields are set before onCreateInstance runs, so the subclass hook can already use
     * _context and sendMessage.
     */
    public void createInstance(Activity context, SdkNotificationListener listener) {
        _context = context;
        _listener = listener;
        onCreateInstance();
    }

    protected void addSupportedFunction(String functionName) {
        _supportedFunctions.add(functionName);
    }

    public boolean isFunctionSupported(String functionName) {
        return _supportedFunctions.contains(functionName);
    }

    protected void sendMessage(String notificationName, Bundle bundle) {
        _listener.onNotification(notificationName, bundle);
    }

    // MD5, lower-case hex, of the params as key=value sorted by key and joined by &
    public static String getMD5_ASC(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap sorts by natural String order, so insertion order doesn't matter: {token=t,
        // appid=1} is hashed as "appid=1&token=t". A null key makes the TreeMap copy throw
        // NullPointerException, and a null value is appended as the text "null".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            // BigInteger(1, digest) reads the 16 bytes as a non-negative number, and %032x pads
            // with leading zeros, so a digest that starts with zero bytes still gives 32 hex
            // digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // MD5 is a MessageDigest algorithm every Java platform must provide, so this catch
            // exists for the checked exception and rethrows unchecked.
            throw new IllegalStateException(e);
        }
    }

    // "?k=v&k=v", URL-encoded, to append to a URL
    public static String paramBuilder(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            // Entries keep the map's own iteration order and are not sorted as in getMD5_ASC.
            // URLEncoder uses form encoding, so "a&b c" becomes "a%26b+c". An empty map gives an
            // empty string with no '?'.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(sb.length() == 0 ? '?' : '&').append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform supports, so this catch exists only for the
            // checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /**
     * False leaves the back key to the game's default handling; a subclass returns true when it
     * handles the key itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    // args: title, content, delay (seconds); the system shows the notification after the delay
    public void setupNotification(String args) {
        // A missing or empty value falls back to the default: title and content become "", and
        // delay becomes 0, which sets the alarm for now. A delay that is not a whole number makes
        // parseLong throw NumberFormatException.
        Bundle bundle = CommonUtil.strings2Bundle(args);
        String title = CommonUtil.getValueWithDefaultValue(bundle, "title", "");
        String content = CommonUtil.getValueWithDefaultValue(bundle, "content", "");
        long delay = Long.parseLong(CommonUtil.getValueWithDefaultValue(bundle, "delay", "0"));

        Intent intent = new Intent(_context, NotificationReceiver.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // The request code is the hash of title plus content, and FLAG_UPDATE_CURRENT reuses a
        // matching PendingIntent. Scheduling the same title and content again therefore replaces
        // the earlier alarm instead of adding a second one. Android 12 and later require a
        // mutability flag such as FLAG_IMMUTABLE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(_context, (title + content).hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) _context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP works in wall-clock milliseconds and wakes the device, and delay is in
        // seconds, so delay=600 fires about 600000 ms from now. From API 19, set is inexact and
        // the system may deliver it late.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, pendingIntent);
    }

    /**
     * Called from createInstance after the activity and the listener are stored.
     */
    public abstract void onCreateInstance();
    public abstract void initSDK(String args);
    public abstract void login(String args);
    public abstract void logout(String args);
    public abstract void charge(String args);
    public abstract void share(String args);
    public abstract void setRoleData(String args);
    public abstract String getIsLogined();
    public abstract void reportLogin(String args);
    public abstract void hideToolBar();
    public abstract void showToolBar();
    public abstract void sendTrackEvent(String args);
    public abstract String getPlatform();
    public abstract String getChargePlatform();
    public abstract String getAccountId();
    public abstract void accountSwitch(String data);

    /**
     * Lifecycle callbacks that the game's activity forwards from its own callbacks.
     */
    public abstract void onCreate(Bundle savedInstanceState);
    public abstract void onStart();
    public abstract void onRestart();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onStop();
    public abstract void onDestroy();
    public abstract void onNewIntent(Intent intent);
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    public abstract boolean onKeyDown(int keyCode, KeyEvent event);
    public abstract void onConfigurationChanged(Configuration newConfig);
    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
