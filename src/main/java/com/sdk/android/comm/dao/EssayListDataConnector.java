/*
 * Downloads the essay list and records each essay's id and question in the shared
 * EssayData.mDataMap. open() sets the handler, calls create(true), recreates essaylist_tbl and
 * maps each column to the same-named child of /essaylist/item, and then sends a GET request.
 * updateRow writes no rows to the table; it only builds one EssayData for each row.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

import java.util.Vector;

public class EssayListDataConnector extends ListConnection {
	protected String mTableName = "essaylist_tbl";
	protected String mRequestURL = "";
    
    protected String[] mColumnNames = null;  
    protected ContentValues mColumns = new ContentValues();  

	protected String COLUMNS[] = {
	    		"_id",
	        	"itemId",
	        	"question",
	        	"images",
	        	"comment",
	        	"wdate",
	        };

    Vector<PlayListItem> mList = new Vector<PlayListItem>();
    
   
    protected void setXPathFilter(){
    	
	    mColumns.put(COLUMNS[0], "INTEGER");
	    mColumns.put(COLUMNS[1], "STRING");
	    mColumns.put(COLUMNS[2], "STRING");
	    mColumns.put(COLUMNS[3], "STRING");
	    mColumns.put(COLUMNS[4], "STRING");
	    mColumns.put(COLUMNS[5], "STRING");

	    mDbManager.dropTable(mTableName);
	    mDbManager.createTable(mTableName, mColumns);
	    
	    XPathColumnList columnList = XPathColumnList.newInstance();
	    
	    for(String column: COLUMNS){
	    	columnList.addColumnXPath(column, column); 
	    }

	    setXPathColumn("/essaylist/item", columnList);
	    
	    mColumnNames = COLUMNS;
    }
    

    public boolean open(ListConnectionHandler eventHandler){
		setEventHandler(eventHandler);
    	
    	create(true);
	    setXPathFilter();
		
        mRequestURL = "http://content.example/test/jsp/getEssayList.jsp?ver="+1+"&count=60";
    	return openURL(mRequestURL, METHOD_GET);
    }

	@Override
    protected boolean updateRow(DbRow row, DbRow keys){
 	    String keyStr = String.format("%d", row.getValue(1).hashCode());
	    
 	   row.add("_id", keyStr); 
 	    
 	    // Only itemId and question are copied, so commentCount stays 0.
 	    EssayData essayData = new EssayData();
 	    essayData.mItemId = row.getValue("itemId");
 	    essayData.mTitle = row.getValue("question");
 	    
 	    // The map is keyed by itemId, so a later essay with the same id replaces the earlier one;
 	    // the map is static and keeps its entries across opens.
 	    EssayData.mDataMap.put(essayData.mItemId, essayData);
 	    
    	return true;
    }
    
	
	@Override
	public void close() {
		super.close();
	}
}
