/*
 * Downloads the main play list, copies it into playlist_tbl, which is rebuilt on each load, and
 * collects each entry as a PlayListItem. open() stores the handler and calls create(true).
 * setXPathFilter then drops and recreates the table, maps every column to the same-named child of
 * /playlist/item and records the column names; after that a GET request is sent. updateRow stamps
 * each row with a hash-based _id, writes it with insert-or-replace and appends it to mList.
 * getTable and getList return the stored rows and the collected items.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

import java.util.Vector;

public class PlayListDataConnector extends ListConnection {
	protected String mTableName = "playlist_tbl";
	protected String mRequestURL = "";
    
    protected String[] mColumnNames = null;  
    protected ContentValues mColumns = new ContentValues();  
    protected String COLUMNS[] = {
    		    "_id",
   	        	"title", 
   	        	"category", 
   	        	"summary", 
   	        	"thumb", 
   	        	"caption", 
   	        	"source", 
   	        	"source2",
   	        	"itemId",
   	        	"playTime",
   	        	"releaseDate",
   	        	"keywords",
   	        	"capOffset",
   	        };

    Vector<PlayListItem> mList = new Vector<PlayListItem>();
    
   
    protected void setXPathFilter(){
    	
	    mColumns.put(COLUMNS[0], "INTEGER");
	    mColumns.put(COLUMNS[1], "STRING");
	    mColumns.put(COLUMNS[2], "STRING");
	    mColumns.put(COLUMNS[3], "STRING");
	    mColumns.put(COLUMNS[4], "STRING");
	    mColumns.put(COLUMNS[5], "STRING");
	    mColumns.put(COLUMNS[6], "STRING");
	    mColumns.put(COLUMNS[7], "STRING");
	    mColumns.put(COLUMNS[8], "STRING");
	    mColumns.put(COLUMNS[9], "STRING");
	    mColumns.put(COLUMNS[10], "STRING");
	    mColumns.put(COLUMNS[11], "STRING");
	    mColumns.put(COLUMNS[12], "STRING");

	    // Dropping the table on each open() discards the rows of the previous load.
	    mDbManager.dropTable(mTableName);
	    mDbManager.createTable(mTableName, mColumns);
	    
	    XPathColumnList columnList = XPathColumnList.newInstance();
	    
	    for(String column: COLUMNS){
	    	columnList.addColumnXPath(column, column); 
	    }

	    setXPathColumn("/playlist/item", columnList);
	    
	    // Set last; getTable passes these names, so it needs an earlier open().
	    mColumnNames = COLUMNS;
    }
    

    public boolean open(ListConnectionHandler eventHandler){
		setEventHandler(eventHandler);
    	
    	create(true);
	    setXPathFilter();
		
	    mRequestURL = "http://content.example/test/jsp/getArticleList.jsp?ver="+1+"&count=60";
    	return openURL(mRequestURL, METHOD_GET);
    }

	@Override
    protected boolean updateRow(DbRow row, DbRow keys){
 	    // _id is the decimal text of the hashCode of the row's value at index 1, so it may be
 	    // negative, and equal values share one _id.
 	    String keyStr = String.format("%d", row.getValue(1).hashCode());
	    
 	   row.add("_id", keyStr); 
 	   mDbManager.insertOrReplace(mTableName, row);
 	   	
 	    mList.add(new PlayListItem(row));
 	    
    	return true;
    }
    
    public Cursor getTable(){
        final DbManager db = DbManager.getInstance();  
        Cursor resultSet = db.select(mTableName, mColumnNames, null);
    	
        return resultSet;
    }
    
    public Vector<PlayListItem> getList(){
    	
        // This is the same Vector that updateRow appends to, and it is not cleared between opens.
        return mList;
    }
	
	@Override
	public void close() {
		super.close();
	}
}
