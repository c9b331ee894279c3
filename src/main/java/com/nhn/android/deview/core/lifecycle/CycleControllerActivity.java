/*
 * Activity type that inherits AutoViewFragmentActivity and adds nothing of its own.
 */
package com.nhn.android.deview.core.lifecycle;

import com.sdk.android.guitookit.AutoViewFragmentActivity;

public class CycleControllerActivity extends AutoViewFragmentActivity {
}
