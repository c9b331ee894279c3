/*
 * Stand-in for the result of a Google Play in-app billing call (Play billing v3 helper).
 * Response 0 is success.
 */
package com.sdk.android.lcong.billing.v3;

public class IabResult {
    int mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + mMessage + " (response " + mResponse + ")";
    }
}
