/*
 * Holds one essay's id, title and comment count, plus a static map of instances keyed by item id.
 */
package com.sdk.android.comm.dao;

import java.util.HashMap;
import java.util.Map;

public class EssayData {
	
	public static Map<String, EssayData> mDataMap = new HashMap<String, EssayData>();
	public String mItemId;
	public int commentCount;
	public String mTitle;
	
	public EssayData(){
		if(mDataMap == null)
			mDataMap = new HashMap<String, EssayData>();
	}
}
