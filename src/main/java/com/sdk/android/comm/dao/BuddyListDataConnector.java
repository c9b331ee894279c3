/*
 * Loads buddy entries from a local XML file into a database table that is rebuilt on each load.
 * open() stores the event handler and calls create(true). setXPathFilter then drops and recreates
 * the table and maps each column to the same-named child of every /resource-lists/list/entry node,
 * and finally the file is opened. updateRow gives each row a hash-based _id, writes it to the
 * table and passes it on to the base class. getTable reads the table back as a Cursor.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

public class BuddyListDataConnector extends ListConnection {
	protected String mTableName = "buddylist_tbl";
	protected String mRequestURL = "";
    
    protected String[] mColumnNames = null;  
    protected ContentValues mColumns = new ContentValues();  
    protected String COLUMNS[] = {
    		    "_id",
   	        	"displayName", 
   	        	"callUri", 
   	        	"imUri", 
   	        };

    protected void setXPathFilter(){
    	
	    mColumns.put(COLUMNS[0], "INTEGER");
	    mColumns.put(COLUMNS[1], "STRING");
	    mColumns.put(COLUMNS[2], "STRING");
	    mColumns.put(COLUMNS[3], "STRING");

	    // Dropping first means every open() starts from an empty table.
	    mDbManager.dropTable(mTableName);
	    mDbManager.createTable(mTableName, mColumns);
	    
	    XPathColumnList columnList = XPathColumnList.newInstance();
	    
	    for(String column: COLUMNS){
	    	columnList.addColumnXPath(column, column); 
	    }

	    setXPathColumn("/resource-lists/list/entry", columnList);
	    
	    // getTable selects these names, so it relies on open() having run.
	    mColumnNames = COLUMNS;
    }
    

    public boolean open(ListConnectionHandler eventHandler){
		setEventHandler(eventHandler);
    	
    	create(true);
	    setXPathFilter();

	    final String TEST_RESOURCE_LIST = "/sdcard/buddylist.xml";
	    return openFile(TEST_RESOURCE_LIST);
    }

	@Override
    protected boolean updateRow(DbRow row, DbRow keys){
 	    // _id is the decimal hashCode of the row's value at index 1 and may be negative; rows with
 	    // equal values there share an _id.
 	    String keyStr = String.format("%d", row.getValue(1).hashCode());
 	    row.add("_id", keyStr); 
	    mDbManager.insertOrReplace(mTableName, row);
	    
    	return super.updateRow(row, keys);
    }
    
    public Cursor getTable(){
        final DbManager db = DbManager.getInstance();  
        Cursor resultSet = db.select(mTableName, mColumnNames, null);
    	
        return resultSet;
    }
	
	@Override
	public void close() {
		super.close();
	}
}
