/*
 * Uploads each item of list as a GET request whose query string carries the item's fields,
 * URL-encoded as UTF-8, together with fixed counters. list must be assigned before sendItems is
 * called. The server's reply is only logged.
 */
package com.sdk.android.lcong;

import android.util.Log;

import com.sdk.android.ui.playlist.PlayListItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class SendArticleList {
	public Vector<PlayListItem> list = null;
	
	public void sendItems() {
	
		String uploadUrl = "http://app.company.example/test/jsp/writeArticle.jsp";
		  for ( PlayListItem item : list) {
			  
			 StringBuilder sb = new StringBuilder();
			 SimpleDateFormat sdf = null; 
			 try {
				 // The release date is read as month.day.year and sent below as year-month-day,
				 // through java.sql.Date's toString.
				 sdf = new SimpleDateFormat("MM.dd.yyyy");
			 
					Date date= sdf.parse(item.getReleaseDate());
					sb.append("itemId="+item.getItemId());
					sb.append("&title="+URLEncoder.encode(item.getTitle(),"UTF-8"));
					sb.append("&summary="+URLEncoder.encode(item.getSummary(),"UTF-8"));
					sb.append("&thumb="+URLEncoder.encode(item.getThumbUrl(),"UTF-8"));
					sb.append("&caption="+URLEncoder.encode(item.getCaptionPath(),"UTF-8"));
					sb.append("&source="+URLEncoder.encode(item.getSourcePath(),"UTF-8"));
					sb.append("&playTime="+URLEncoder.encode(item.getPlayTime(),"UTF-8"));
					sb.append("&releaseDate="+URLEncoder.encode(new java.sql.Date(date.getTime()).toString(),"UTF-8"));
					sb.append("&valid="+1);
					sb.append("&clicks="+0);
					sb.append("&downloads="+0);
					sb.append("&replies="+0);
					sb.append("&category="+String.format("%d", item.getCategory()));

			 } catch (Exception e) {
				// A parse or encoding failure is only logged, and the request below is still sent
				// with whatever had been appended up to that point.
				e.printStackTrace();
			 }
				
				URLConnection con  = null;
				
		    try {
		       URL requestURL = new URL(uploadUrl+"?"+ sb.toString());
		       con = requestURL.openConnection();
			   InputStream in = con.getInputStream();

			   byte[] buffer = new byte[in.available()];
			   in.read(buffer);
			   String result = new String(buffer);
				// The reply is read from a buffer sized to what the stream reports as available at
				// that moment.
				android.util.Log.d("Result", "Received ["+result+"]");
			   
		    } catch (IOException e) {
		       e.printStackTrace();
		    }
		    
		    
		  }
		
	}

}
