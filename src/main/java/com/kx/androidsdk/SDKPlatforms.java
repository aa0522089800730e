/*
 * Maps each platform constant to its short code; GAMESDK's getValue gives "uc".
 */
package com.kx.androidsdk;

public enum SDKPlatforms {
    GAMESDK("uc");

    private final String value;

    SDKPlatforms(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
