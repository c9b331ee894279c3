/*
 * Application subclass that stores itself as a static context and installs an ErrorReporter as the
 * default uncaught-exception handler in every process. Only in the process named after the package
 * does it start the billing license manager and open the database, preferences, logging and
 * download singletons. That process also registers a local coupon receiver. Env and other static
 * helpers reach the context through getAppContext, so mInstance must be set before any of them
 * run.
 */
package com.sdk.android.lcong;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.nhn.android.deview.core.appcontext.BaseApplication;
import com.sdk.android.comm.dao.logging.AppLogConnector;
import com.sdk.android.lcong.billing.CouponReceiver;
import com.sdk.android.lcong.billing.IabLicMgr;
import com.sdk.android.lcong.billing.PurchaseDatabase;
import com.sdk.android.lcong.mypage.FileDownloadManager;
import com.sdk.android.system.ErrorReporter;
import com.sdk.tornado.apptoolkit.DbManager;

import java.util.List;

public class CongApplication extends BaseApplication {

    /**
     * Set in onCreate and never cleared; null before onCreate runs.
     */
    static CongApplication mInstance = null;
    public static Context getAppContext() { return mInstance; }
    
    IabLicMgr mIabLicMgr = null;

    /**
     * Returns false only when a running process named exactly as the package has a pid other than
     * this one; if no entry matches, it returns true.
     */
    boolean checkDefaultProcess() {
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);

        List< ActivityManager.RunningAppProcessInfo > apps;
        apps = am.getRunningAppProcesses();

        for (int i = 0; i < apps.size(); i++) {
            final ActivityManager.RunningAppProcessInfo app = apps.get(i);
            if (app.processName.equals( getPackageName()) == true) {
                int mypid = android.os.Process.myPid();
                if (mypid != app.pid) {
                    return false;
                } else {
                    break;
                }
            }
        }

        return true;
    }
    
	@Override
	public void onCreate() {
        // Assigned first so getAppContext is valid for Env.getLang and the initializers below.
        mInstance = this;

        initCrashReporter();

        // 모든 프로세스에서 실행 되므로 Default 프로세서일 경우에만 탈 수 있도록 한다
        if (checkDefaultProcess()) {
            mIabLicMgr = new IabLicMgr();
            mIabLicMgr.start(this);
            // Opened and closed at once, so no database handle stays held here.
            PurchaseDatabase db = new PurchaseDatabase(getApplicationContext());
            db.close();

            DbManager.getInstance().open(this);
            Preferences.getInstance().init(this);
            AppLogConnector.getInstance().init(this);
            FileDownloadManager.getInstance().create(this);

            // 언어 확인
            String lang = Env.getLang();
            Log.d("LANG", lang);

            // 쿠폰 결과 리시버 등록
            IntentFilter filter = new IntentFilter("com.android.vending.billing.REGISTERED_COUPON");
            CouponReceiver couponReceiver = new CouponReceiver();
            LocalBroadcastManager.getInstance(this).registerReceiver(couponReceiver, filter);
        }
	}

    private void initCrashReporter() {
        ErrorReporter errorReporter = new ErrorReporter();
        errorReporter.init(getApplicationContext());
        Thread.setDefaultUncaughtExceptionHandler(errorReporter);
    }

    @Override
    public void onTerminate() {
        DbManager.getInstance().close();
    }

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
}
