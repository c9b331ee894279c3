/*
 * Holds one shared public constant, COUPON, for use elsewhere.
 */
package com.sdk.android.lcong;

public class ActivityCode {
	final static public int COUPON = 10001;
}
