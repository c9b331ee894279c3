/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.sdk.android.lcong.mypage;

class Singleton {
}
