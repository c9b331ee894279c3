/*
 * Builds a hex key from the MD5 digest of the device id, the content URL and the time value
 * written in decimal, fed in that order; it returns null when MD5 is unavailable.
 */
package com.sdk.android.lcong;

import com.sdk.tornado.apptoolkit.DeviceId;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class KeyUtil {

    public static String getHashKey(String contentUrl, long timeValue) {
        try {
            String deviceId = DeviceId.getDeiviceId(AppContext.getContext());
            String time = Long.toString(timeValue);

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(deviceId.getBytes(), 0, deviceId.length());
            md.update(contentUrl.getBytes());
            md.update(time.getBytes());
            byte[] data = md.digest();

            StringBuffer sb = new StringBuffer();
            for (byte byteD : data) {
                sb.append(Integer.toHexString(byteD & 0xff));
            }
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
}
