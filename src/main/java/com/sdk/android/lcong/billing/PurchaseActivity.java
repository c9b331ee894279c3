/*
 * Purchase screen. A radio group picks between a one-month item and the subscription, buy starts
 * the chosen purchase through the licence manager, and close finishes the activity. The purchase
 * flow returns its result to this activity, so onActivityResult has to pass it to the billing
 * helper.
 */
package com.sdk.android.lcong.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.sdk.android.lcong.AppContext;
import com.sdk.android.lcong.R;

public class PurchaseActivity extends Activity implements View.OnClickListener {

    RadioGroup mSubscriptionGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purchase_page_web);

        mSubscriptionGroup = (RadioGroup) findViewById(R.id.subscriptionGroup);
        findViewById(R.id.buyButton).setOnClickListener(this);
        findViewById(R.id.closeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buyButton) {
            // radioOneMonth buys the item for the current month; otherwise the monthly subscription.
            if (mSubscriptionGroup.getCheckedRadioButtonId() == R.id.radioOneMonth) {
                // getLicMgr must be non-null here, which the licence manager's setup makes true
                // only in the default process.
                AppContext.getLicMgr().requestMonthItem(this);
            } else {
                AppContext.getLicMgr().requestFullSubscription(this);
            }
        } else if (v.getId() == R.id.closeButton) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns true when it handles the request code; only results it does not
        // handle reach the default handling.
        if (!AppContext.getLicMgr().getIabHelper().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
