package com.kx.androidsdk;

import android.os.Bundle;

// The game's side: gets each notification the SDK adapter sends, by name, with its values.
public interface SdkNotificationListener {
    void onNotification(String notificationName, Bundle bundle);
}
