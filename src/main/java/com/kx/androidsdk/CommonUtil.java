/*
 * Parses the "key=value&key=value" args strings into a Bundle, and reads a value back with a
 * default that covers both a missing key and an empty value.
 */
package com.kx.androidsdk;

import android.os.Bundle;
import android.text.TextUtils;

public class CommonUtil {
    // "key=value&key=value"; a value keeps any '=' or ':' after the first '='
    public static Bundle strings2Bundle(String args) {
        Bundle bundle = new Bundle();
        for (String pair : args.split("&")) {
            String[] keyValue = pair.split("=", 2);
            // A pair with no '=' is skipped; "name=" is stored with an empty value, which
            // getValueWithDefaultValue treats as missing.
            if (keyValue.length == 2) {
                bundle.putString(keyValue[0], keyValue[1]);
            }
        }
        return bundle;
    }

    public static String getValueWithDefaultValue(Bundle bundle, String key, String defaultValue) {
        String value = bundle.getString(key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
