/*
 * Keeps bookmarked play-list items in a local database table through the shared DbManager. The
 * constructor defines the column types and creates the table. add writes an item's prepared row
 * with insert-or-replace, and getList returns a Cursor that selects the COLUMNS names.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.sdk.android.ui.playlist.PlayListItem;
import com.sdk.tornado.apptoolkit.DbManager;

import java.util.Vector;

public class BookmarkManager {

	Vector<PlayListItem> mList = new Vector<PlayListItem>();
	final String TABLE_NAME = "bookmark_tbl";
    protected String mRequestURL = "";
    
    protected String COLUMNS[] = {
    		    "_id",
   	        	"itemId", 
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
   	        };

	public BookmarkManager(){
	    setXPathFilter();
	}
    /**
     * Maps each column to its SQL type and asks DbManager to create the table; unlike the
     * connector tables, _id here is an autoincrementing primary key.
     */
    protected void setXPathFilter(){
    	
	    ContentValues mColumns = new ContentValues();  
 
	    mColumns.put(COLUMNS[0], "INTEGER PRIMARY KEY AUTOINCREMENT");
	    mColumns.put(COLUMNS[1], "INTEGER");
	    mColumns.put(COLUMNS[2], "STRING");
	    mColumns.put(COLUMNS[3], "STRING");
	    mColumns.put(COLUMNS[4], "STRING");
	    mColumns.put(COLUMNS[5], "STRING");
	    mColumns.put(COLUMNS[6], "STRING");
	    mColumns.put(COLUMNS[7], "STRING");
	    mColumns.put(COLUMNS[8], "STRING");
	    mColumns.put(COLUMNS[10], "STRING");
	    mColumns.put(COLUMNS[11], "STRING");
	    mColumns.put(COLUMNS[12], "STRING");
	    
	    DbManager.getInstance().createTable(TABLE_NAME, mColumns);
    }
    
    public boolean add(PlayListItem article){
  	    // Writes the item's mDbRow as it stands, so that row must already hold the column values;
  	    // the method returns true whatever the insert does.
  	    DbManager.getInstance().insertOrReplace(TABLE_NAME, article.mDbRow); 
 	    
    	return true;
    }
    
    public void remove(int itemId){
    }
    
    public Cursor getList(){
        Cursor cursor = DbManager.getInstance().select(TABLE_NAME, COLUMNS, null);
        return cursor;
    }
}
