/*
 * Downloads the product list, copies it into product_tbl, which is rebuilt on each load, and
 * collects the products as ProductItem objects. open() stores the handler and calls create(true).
 * It then rebuilds the table, maps each column to the same-named child of /productlist/product and
 * sends a GET request. updateRow turns each row into a ProductItem, writes the row with
 * insert-or-replace and adds the item to mList unless it is the excluded entry. ProductItem binds
 * its fields to named data elements and can be filled from either a Cursor or a DbRow.
 */
package com.sdk.android.comm.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.nhn.android.baseapi.annotation.DataElement;
import com.nhn.android.baseapi.annotation.DataMapObject;
import com.sdk.tornado.apptoolkit.DbManager;
import com.sdk.tornado.apptoolkit.DbRow;
import com.sdk.tornado.apptoolkit.ListConnection;
import com.sdk.tornado.apptoolkit.ListConnectionHandler;
import com.sdk.tornado.apptoolkit.XPathColumnList;

import java.util.Vector;

public class ProductListDataConnector extends ListConnection {
	protected String mTableName = "product_tbl";
	protected String mRequestURL = "";
    
    protected String[] mColumnNames = null;  
    protected ContentValues mColumns = new ContentValues();  
    protected String COLUMNS[] = {
    		    "_id",
   	        	"productId", 
   	        	"title",
   	        	"subtitle",
   	        	"summary",
   	        	"authors",
   	        	"lecturers",
   	        	"url",
   	        	"thumb",
   	        	"landingType",
   	        };

	public static class ProductItem extends DataMapObject{

		@DataElement(name="productId")
		public String productId;

		@DataElement(name="title")
		public String title;
		@DataElement(name="subtitle")
		public String subtitle;

		@DataElement(name="summary")
		public String summary;

		@DataElement(name="authors")
		public String authers;

		@DataElement(name="lecturers")
		public String lecturers;

		@DataElement(name="url")
		public String url;

		@DataElement(name="thumb")
		public String thumb;

		@DataElement
		public String landingType;
		
		public ProductItem (Cursor ori) {
			setCursor(ori);
		}
		/**
		 * Copies each name/value pair of the row by index, so only the columns present in the row
		 * are set.
		 */
		public ProductItem (DbRow ori) {
	        
			for(int i=0; i<ori.getLength(); i++){
		        set(ori.getName(i), ori.getValue(i));
			}
		}
		
	}

   Vector<ProductItem> mList = new Vector<ProductItem>();
    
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

	    // The table is recreated on every open(), so it holds only the latest download.
	    mDbManager.dropTable(mTableName);
	    mDbManager.createTable(mTableName, mColumns);
	    
	    XPathColumnList columnList = XPathColumnList.newInstance();
	    
	    for(String column: COLUMNS){
	    	columnList.addColumnXPath(column, column); 
	    }

	    setXPathColumn("/productlist/product", columnList);
	    
	    mColumnNames = COLUMNS;
    }
    

    public boolean open(String category, ListConnectionHandler eventHandler){
		setEventHandler(eventHandler);
    	
    	create(true);
	    setXPathFilter();
		
	    mRequestURL = "http://content.example/test/jsp/getProductList.jsp?version="+1;
    	return openURL(mRequestURL, METHOD_GET);
    }

	@Override
    protected boolean updateRow(DbRow row, DbRow keys){
 	    String keyStr = String.format("%d", row.getValue(1).hashCode());
	    
 	   	// The row is stored even when the item is then left out of mList.
 	   	ProductItem productItem = new ProductItem(row);
 	   	mDbManager.insertOrReplace(mTableName, row);
 	    
 	   // The "article_tbl" entry is not listed as a product.
 	   if( productItem.productId.equals("article_tbl") == false)
 	    mList.add(productItem);
 	    
    	return true;
    }
    
    public Cursor getTable(){
        final DbManager db = DbManager.getInstance();  
        Cursor resultSet = db.select(mTableName, mColumnNames, null);
    	
        return resultSet;
    }
    
    public Vector<ProductItem> getList(){
    	
        // Returns the live Vector, which keeps growing across opens.
        return mList;
    }

    

	@Override
	public void close() {
		super.close();
	}
}
