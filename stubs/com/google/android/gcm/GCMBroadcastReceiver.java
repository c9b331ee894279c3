/*
 * Stand-in for the GCM client library's receiver (Google Cloud Messaging is not available), declared
 * in the manifest for RECEIVE and REGISTRATION: it starts the app's GCMIntentService with the intent.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        intent.setClassName(context, GCMBaseIntentService.getServiceClassName(context));
        context.startService(intent);
    }
}
