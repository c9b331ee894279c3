/*
 * Sends fire-and-forget logging requests. Each send builds a LogConnection that composes a GET URL
 * from the device id and tag, then opens an HttpSession. The connection is held in mConnectionList
 * until its onResult closes the session and removes it. init should run before any send so that
 * deviceId is filled in.
 */
package com.sdk.android.comm.dao.logging;

import android.content.Context;
import android.util.Log;

import com.sdk.tornado.apptoolkit.DeviceId;
import com.sdk.tornado.network.HttpSession;
import com.sdk.tornado.network.HttpSessionHandler;

import java.util.Vector;

public class AppLogConnector 
{
	public static AppLogConnector mInstance = null;
	Vector<LogConnection> mConnectionList = new Vector<LogConnection>(10);
	
	String deviceId = "";
	public static AppLogConnector getInstance()
	{
		if( mInstance == null ) 
		{
			mInstance = new AppLogConnector();
		}
		
		return mInstance;
	}
	
	public void init(Context context) {
		deviceId = DeviceId.getDeiviceId(context);
	}
	
	public void send(String tag) {
		// An index of -1 means no index parameter is appended.
		send(tag, -1); 
	}
	
	public void send(String tag, int index) {
		LogConnection con = new LogConnection();
		con.mTag=tag;
		con.mIndex = index;
		// Only a connection that opened is kept, so it stays referenced until its result arrives.
		if( con.open() ) mConnectionList.add(con);		
	}
	
	public void send(String tag, String itemid){
		LogConnection con = new LogConnection();
		con.mTag=tag;
		con.mItemId = itemid;
		if( con.open() ) mConnectionList.add(con);		
	}
	

	class LogConnection implements HttpSessionHandler {
				
		protected String mRequestURL = "";
		HttpSession mHttpSession = null;
		
		public String mTag = "";
		public int mIndex = -1;
		public String mItemId = null;
		
		public boolean open() {
		
			// Example: tag "menu" with index 2 adds "&tag=menu&index=2". With index -1 and item id
			// "a7", the item id is sent under the same index name.
			mRequestURL = "http://api.example/test/jsp/where.jsp?deviceId="+ deviceId +"&tag=" + mTag;
			
			if(mIndex>-1)
				mRequestURL += "&index="+mIndex;
			else if(mItemId!=null){
				mRequestURL += "&index="+mItemId;
			}
			
			Log.d("LOG","Log URL = " + mRequestURL );

			mHttpSession = new HttpSession(this);
			mHttpSession.create();
			return mHttpSession.open(mRequestURL);			
		}

		@Override
		public void onResult(int eventId, Object handler) {			
			// 응답 메시지는 버린다
			mHttpSession.close();
			
			mConnectionList.remove(this);
		}
		
		@Override
		public void onProgress(int step, Object handler) {
		}
	}
}
