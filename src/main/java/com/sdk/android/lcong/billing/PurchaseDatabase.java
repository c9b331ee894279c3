/*
 * Keeps purchase rows in table purchased of purchase.db and answers whether one is currently
 * active. The constructor opens a writable database at once, so each instance holds a connection
 * until close. isSubscribed opens, queries and closes in a single call. A row counts as active
 * when state equals PURCHASED's ordinal and expireTime is later than the current time.
 */
package com.sdk.android.lcong.billing;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// Purchase history; a row has the shape of db/IabItem.
public class PurchaseDatabase {
    static final String DATABASE_NAME = "purchase.db";
    /**
     * onUpgrade is empty, so raising this number leaves the existing table as it is.
     */
    static final int DATABASE_VERSION = 1;
    static final String PURCHASED_TABLE = "purchased";

    // A coupon grants one month (31 days), the period of the monthly product.
    static final long COUPON_PERIOD = 31L * 24 * 60 * 60 * 1000;

    DatabaseHelper mDatabaseHelper;
    SQLiteDatabase mDb;

    public PurchaseDatabase(Context context) {
        mDatabaseHelper = new DatabaseHelper(context);
        // On first use this creates the file and runs onCreate, on the calling thread.
        mDb = mDatabaseHelper.getWritableDatabase();
    }

    public void close() {
        mDatabaseHelper.close();
    }

    // PURCHASED only while a purchased row has not expired.
    public Consts.PurchaseState hasValidSubscription() {
        // Both arguments are bound as strings. The column's INTEGER affinity still makes SQLite
        // compare them as numbers, so expireTime 1000 against a current time of 999 matches.
        Cursor c = mDb.query(PURCHASED_TABLE, new String[] { "_id" }, "state = ? AND expireTime > ?",
                new String[] { String.valueOf(Consts.PurchaseState.PURCHASED.ordinal()),
                        String.valueOf(System.currentTimeMillis()) }, null, null, null);
        boolean valid = c.getCount() > 0;
        // The cursor is closed before returning; only the row count was needed.
        c.close();
        return valid ? Consts.PurchaseState.PURCHASED : Consts.PurchaseState.CANCELED;
    }

    public static boolean isSubscribed(Context context) {
        PurchaseDatabase pdb = new PurchaseDatabase(context);
        boolean subscribed = pdb.hasValidSubscription() == Consts.PurchaseState.PURCHASED;
        pdb.close();
        return subscribed;
    }

    public void activateCoupon(Context context, String orderId, String productId) {
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        // orderId is the primary key. With CONFLICT_REPLACE, activating the same order again
        // overwrites the row and restarts its period instead of failing.
        values.put("_id", orderId);
        values.put("productId", productId);
        values.put("purchaseTime", now);
        // For example, activation at time 0 gives expireTime 2,678,400,000 ms.
        values.put("expireTime", now + COUPON_PERIOD);
        values.put("state", Consts.PurchaseState.PURCHASED.ordinal());
        mDb.insertWithOnConflict(PURCHASED_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs only when the database file does not exist yet. developerPayload stays null for
            // coupon rows.
            db.execSQL("CREATE TABLE " + PURCHASED_TABLE + " (_id TEXT PRIMARY KEY, productId TEXT, "
                    + "purchaseTime INTEGER, expireTime INTEGER, developerPayload TEXT, state INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

}
