/*
 * Fetches a notice list for this device and keeps the parsed rows in memory. createProfileData
 * replaces the default device id and phone values with values from DeviceId. It should therefore
 * run before open(), which builds the request from those values. setXPathFilter only maps each
 * column to a same-named element under /notice-list/notice/ and creates no table. updateRow
 * appends every row to mNoticeList, which getNoticeList returns.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;
import android.content.Context;

import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

import java.util.Vector;

public class NoticeListConnector extends ListConnection {
	
	String deviceId = "0000";
	String cellphone = "01012341111";

	protected String mTableName = "user_tbl";
	protected String mRequestURL = "";
    
    protected String[] mColumnNames = null;  
    protected ContentValues mColumns = new ContentValues();  
    protected String COLUMNS[] = {
    		    "_id",
   	        	"category", 
   	        	"itemId", 
   	        	"title", 
   	        	"content", 
   	        	"uri", 
   	        	"icon", 
   	        	"sound", 
   	        	"sequence", 
   	        };

	boolean mIsContactAgree = false;
	public int mVerCode = 0;
	public String mUserId = "";
	
	Vector<DbRow> mNoticeList = new Vector<DbRow>();

	public NoticeListConnector(){
		super();
		
	}

	public Vector<DbRow> getNoticeList(){
		return mNoticeList;
	}
	
	public void createProfileData(Context context){
		deviceId = DeviceId.getDeiviceId(context);
		cellphone = DeviceId.getEncodedPhoneNum(context);
	}
	
	public boolean isContractAgreed(){
		return this.mIsContactAgree;
	}
	
    protected void setXPathFilter(){
	    
	    XPathColumnList columnList = XPathColumnList.newInstance();
	    
	    for(String column: COLUMNS){
	    	columnList.addColumnXPath(column, column); 
	    }

	    setXPathColumn("/notice-list/notice/", columnList);
	    mColumnNames = COLUMNS;
    }
    

    public boolean open(ListConnectionHandler eventHandler){
		setEventHandler(eventHandler);
    	
    	create(true);
	    setXPathFilter();
		
    	// The request carries whatever deviceId and cellphone hold at this moment.
    	mRequestURL = "http://content.example/test/jsp/purchase.jsp?deviceId="+deviceId+"&cellphone="+cellphone+"&type=sub";
    	return openURL(mRequestURL, METHOD_GET);
    }

	@Override
    protected boolean updateRow(DbRow row, DbRow keys){
 	    // Rows are kept in the order they are received and never cleared, so repeated opens add to
 	    // the same list.
 	    mNoticeList.add(row);
    	return true;
    }

	@Override
	public void onResult(int result, Object parcel) {
		super.onResult(result, parcel);
	}
    
	@Override
	public void close() {
		super.close();
	}
}
