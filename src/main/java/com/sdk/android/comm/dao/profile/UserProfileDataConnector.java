/*
 * Reads the user profile over HTTPS from readUserProfile.jsp with a GET through ListConnection,
 * storing the contract agreement, version code and user id from the reply. Call createProfileData
 * first so that deviceId and cellphone are replaced with values from the device. open then sets
 * the handler, creates the connection, registers the /userProfile/ column mapping and sends the
 * request. The base class hands each parsed row to updateRow.
 */
package com.sdk.android.comm.dao.profile;

import android.content.ContentValues;
import android.content.Context;

import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class UserProfileDataConnector extends ListConnection {
	
	String deviceId = "0000";
	String cellphone = "01000000000";
	protected String mTableName = "user_tbl";
	protected String mRequestURL = "";
	protected String[] mColumnNames = null;
	 

	protected ContentValues mColumns = new ContentValues();
	protected String[] COLUMNS = null;
	boolean mIsContactAgree = false;
	
	public int mVerCode = 0;
	public String mUserId = "noname";

	public UserProfileDataConnector() {
		super();		
		COLUMNS = new String[5];
		COLUMNS[0] = "_id";
		COLUMNS[1] = "title";
		COLUMNS[2] = "contract_ok";
		COLUMNS[3] = "version";
		COLUMNS[4] = "userid";
		
	}
	
	public void createProfileData(Context context) {
		deviceId = DeviceId.getDeiviceId(context);
		cellphone = DeviceId.getEncodedPhoneNum(context);
	}

	public boolean isContractAgreed() {
		return mIsContactAgree;
	}

	protected void setXPathFilter() {

		XPathColumnList xpathColumnList = XPathColumnList.newInstance();

		// Each column name doubles as its XML element name, so the reply must use _id, title,
		// contract_ok, version and userid under /userProfile/.
		for (String name : COLUMNS) 
			xpathColumnList.addColumnXPath(name, name);
		setXPathColumn("/userProfile/", xpathColumnList);
		mColumnNames = COLUMNS;

	}

	public boolean open(ListConnectionHandler handler) {
		setEventHandler(handler);
		create(true);
		setXPathFilter();
		try {
			// The phone number is URL-encoded as UTF-8, while the device id is appended as is.
			mRequestURL = "https://api.example/test/jsp/readUserProfile.jsp?deviceId="
					+ deviceId + "&cellphone=" + URLEncoder.encode(cellphone, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return openURL(mRequestURL, METHOD_GET);
	}
	
	@Override
	protected boolean updateRow(DbRow row, DbRow param) {
		
		// Results are overwritten for each row, so after several rows the last one wins. A
		// contract_ok of "0" gives false, and anything else gives true.
		if( row.getValue("contract_ok").equals("0")) mIsContactAgree = false;
		else mIsContactAgree = true;
		
		String ver = row.getValue("version");
		if( ver!=null ) mVerCode = Integer.parseInt(ver);
		
		mUserId = row.getValue("userid");
		return true;
	}
	
	@Override
	public void onResult(int eventId, Object handler) {
		super.onResult(eventId, handler);
	}
	
	@Override
	public void close() {
		super.close();
	}
}
