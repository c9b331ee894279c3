package com.sdk.android.lcong.billing;

public class Security {

    // Play licence public key, to be filled in for a release build.
    static String getPS() {
        return "YOUR_BASE64_PUBLIC_KEY";
    }

}
