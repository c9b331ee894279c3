/*
 * Stand-in for the GCM client library's base service (Google Cloud Messaging is not available).
 * A message intent (RECEIVE) becomes onMessage; a registration intent becomes onRegistered, or
 * onError when it carries "error".
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    static final String EXTRA_ERROR = "error";

    protected GCMBaseIntentService() {
        super("GCMIntentService");
    }

    // The app's service is <package>.GCMIntentService.
    static String getServiceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    // Hands an intent to a new instance of the app's service on the caller's thread.
    static void deliver(Context context, Intent intent) {
        try {
            GCMBaseIntentService service = (GCMBaseIntentService) Class.forName(getServiceClassName(context)).newInstance();
            service.handleIntent(context.getApplicationContext(), intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        handleIntent(getApplicationContext(), intent);
    }

    void handleIntent(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_RECEIVE.equals(action)) {
            onMessage(context, intent);
        } else if (ACTION_REGISTRATION.equals(action)) {
            String error = intent.getStringExtra(EXTRA_ERROR);
            if (error != null) {
                onError(context, error);
            } else {
                String regId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
                GCMRegistrar.setRegistrationId(context, regId);
                onRegistered(context, regId);
            }
        }
    }

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);
}
