/*
 * Plain record linking an item id to a start time, steps and working time.
 */
package com.sdk.android.comm.dao.table;

public class StudyHistoryRecord {
    public String itemId;
    public long startTime;
    public int steps;
    public long workingTime;
}
