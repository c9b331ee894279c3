/*
 * Wraps one DbRow as a play list entry: each getter reads a named column. Most getters prepend "",
 * so a missing column comes back as the text "null" rather than null. The thumbnail path, decoded
 * bitmap, display type and essay data are plain fields that other classes set and read.
 */
package com.sdk.android.ui.playlist;

import android.graphics.Bitmap;

import com.sdk.android.comm.dao.EssayData;
import com.sdk.tornado.apptoolkit.DbRow;

public class PlayListItem {
	public enum DisplayType{
		Item,
		Word,
		Sentence,
		Essay
	}
	
	public PlayListItem(DbRow dbRow){
		mDbRow = dbRow;
	}
	
	public DbRow mDbRow;
	/**
	 * The copy shares the same DbRow and sets only the type; its thumbnail path, bitmap and essay
	 * data start empty.
	 */
	public PlayListItem copy(DisplayType type){
		PlayListItem playListItem = new PlayListItem(mDbRow);
		playListItem.mType = type;
		return playListItem;
	}
	
	public String getItemId(){
		return "" + mDbRow.getValue("itemId");
	}
	
	public String getTitle(){
		return "" + mDbRow.getValue("title");
	}
	
	public int getCategory(){
		String category = mDbRow.getValue("category"); 
		// A missing category gives -1; a non-numeric one throws NumberFormatException.
		return category == null?-1:Integer.parseInt(category);
	}
	
	public String getSourcePath(){
		String path = mDbRow.getValue("path");
		// Falls back to the source column when path is missing or empty. Example: path "" and
		// source "a.mp4" gives "a.mp4".
		if(path == null || path.length() <= 0){
			path = "" + mDbRow.getValue("source");			
		}
		
		return path;
	}
	
	public String getSummary(){
		return "" + mDbRow.getValue("summary");
	}
	
	public String getCaptionPath(){
		return "" + mDbRow.getValue("caption");
	}
	
	public String getThumbUrl(){
		return "" + mDbRow.getValue("thumb");
	}
	public String getThumbPathName(){
		return mThumbPathName;
	}
	
	public String getPlayTime(){
		return "" + mDbRow.getValue("playTime");
	}
	
	public String getReleaseDate(){
		return "" + mDbRow.getValue("releaseDate");
	}
	
	public String getKeywords(){
		// Unlike the other text getters, this one can return null.
		return mDbRow.getValue("keywords");
	}
	
	public int getPlayOffset(){
		int offset = 0;
		try{
			// A missing or non-numeric capOffset gives 0.
			offset = Integer.parseInt(mDbRow.getValue("capOffset"));
		}
		catch(Exception e){
		}
		return offset;
	}
	
	public String mThumbPathName = null;
	/**
	 * Decoded thumbnail bitmap; the fragment recycles it and sets it to null for rows that leave
	 * the screen.
	 */
	public Bitmap mCache = null;
	public DisplayType mType = DisplayType.Item;
	public EssayData mEssayData = null;
}
