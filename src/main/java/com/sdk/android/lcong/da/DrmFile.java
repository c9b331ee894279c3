/*
 * Declares an empty public class with no fields or methods.
 */
package com.sdk.android.lcong.da;

public class DrmFile 
{
}
