/*
 * Fetches the banner list and turns each "/itemlist/item" node into a DAItem collected in
 * mItemList. DABanner reads that list once the connection reports success. open() registers the
 * handler, creates the store and sets the XPath mapping before it requests the URL.
 */
package com.sdk.android.lcong.da;

import android.content.ContentValues;

import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

import java.util.Vector;

public class DAListDataConnector extends ListConnection {
    protected String mTableName = "buddylist_tbl";
    protected String mRequestURL = "";

    protected String[] mColumnNames = null;
    /**
     * Maps each column name to its type, with one entry per COLUMNS name.
     */
    protected ContentValues mColumns = new ContentValues();

    protected String[] COLUMNS = {
    		"_id", 
    		"display", 
    		"normal", 
    		"pressesed", 
    		"target", 
    		"start", 
    		"end" };

    public Vector<DAItem> mItemList = new Vector<DAItem>();
    
    public DAListDataConnector() {
        super();
    }

    protected void setXPathFilter() {
        mColumns.put(COLUMNS[0], "INTEGER");
        mColumns.put(COLUMNS[1], "STRING");
        mColumns.put(COLUMNS[2], "STRING");
        mColumns.put(COLUMNS[3], "STRING");
        mColumns.put(COLUMNS[4], "STRING");
        mColumns.put(COLUMNS[5], "STRING");
        mColumns.put(COLUMNS[6], "STRING");
        XPathColumnList xpathColumnList = XPathColumnList.newInstance();
        for (String column : COLUMNS) {
            // Each column is read from the child element that has the same name.
            xpathColumnList.addColumnXPath(column, column);
        }
        setXPathColumn("/itemlist/item", xpathColumnList);
        mColumnNames = COLUMNS;
    }
    
    public boolean open(ListConnectionHandler eventHandler) {
        setEventHandler(eventHandler);
        create(true);
        setXPathFilter();
        mRequestURL = "https://banner.example/test/jsp/da/DAList.jsp?version=1";
        return openURL(mRequestURL, 0);
    }
	
    @Override
    protected boolean updateRow(DbRow row, DbRow addInfo) {
        DAItem item = new DAItem();
        
        // Passes every column name and value of the row to DAItem.setData, and rows are appended
        // to mItemList in arrival order.
        for (int i = 0; i < row.getLength(); i++) {
        	item.setData(row.getName(i), row.getValue(i));
        }
        mItemList.add( item );
        return true;
    }

    @Override
    public void close() {
        super.close();
    }
}
