/*
 * Application subclass that adds nothing to the platform Application class.
 */
package com.nhn.android.deview.core.appcontext;

import android.app.Application;

public class BaseApplication extends Application {
}
