/*
 * Static helpers for environment facts: the external cache directory through the application
 * context, a current time in milliseconds from the device or the network, and a two-letter
 * language code mapped from the system locale.
 */
package com.sdk.android.lcong;

import android.content.Context;

import com.sdk.android.system.NetworkTime;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class Env {

    public static File getCachePath() {
        return CongApplication.getAppContext().getExternalCacheDir();
    }

    public String getDownloadPath() {
    	return null;
    }

    public String getMediaPath() {
        return null;
    }

    /**
     * 네트워크로부터 현재시간 정보를 가져온다.
     *
     * @return 가져온 서버 시간, 실패할 경우 0
     */
    public static long getCurrentTime( Context context ) {
        long nResult = 0;

        // Uses the device clock when NetworkTime.isAutoTime is true; otherwise uses network time,
        // falling back to getNetworkTimeByLM when that is zero or negative, and returns 0 on
        // IOException.
        try {
            if ( NetworkTime.isAutoTime( context ) == true ) {
                nResult = System.currentTimeMillis();
            } else {
                nResult = NetworkTime.getCurrentNetworkTime();

                if (nResult <= 0) {
                    // 실패한 경우 local manager로부터
                    nResult = NetworkTime.getNetworkTimeByLM( context );
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            nResult = 0;
        }

        return nResult;
    }

    static public boolean isChina() {
        return true;
    }

    /**
     * Maps the upper-cased locale language to ZH, KO, JP or EN: for example ja becomes JA and then
     * JP, and fr becomes EN.
     */
    static public String getLang() {
        Locale systemLocale = CongApplication.getAppContext().getResources().getConfiguration().locale;
        String strLang = systemLocale.getLanguage();
        strLang = strLang.toUpperCase();

        if (strLang.equals("ZH")) { // 중국어
            strLang = "ZH";
        } else if (strLang.equals("KO")) { // 한국어
            strLang = "KO";
        } else if (strLang.equals("JA") || strLang.equals("JP")) { // 일본어
            // ISO 언어 코드는 JA 이지만 결과는 JP로 반환
            strLang = "JP";
        } else { // 이외
            strLang = "EN";
        }
        return strLang;
    }
}
