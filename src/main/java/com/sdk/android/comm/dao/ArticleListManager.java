/*
 * Process-wide holder of the play-list items passed to create(). It offers several views of them:
 * items released today, items in one category, lookup by item id, and the last item. Every query
 * reads mArticleList, so create() must run first.
 */
package com.sdk.android.comm.dao;

import android.text.format.DateFormat;

import com.sdk.android.ui.playlist.PlayListItem;

import java.util.Date;
import java.util.Vector;

public class ArticleListManager {

	Vector<PlayListItem> mArticleList = null;
	public static ArticleListManager mInstance = null;

	public ArticleListManager() {}
	
	public static ArticleListManager getInstance(){
		if(mInstance == null){
			mInstance = new ArticleListManager();
		}
		return mInstance;
	}

	public void create(Vector<PlayListItem> list){
		mArticleList = list;
	}
	
	public Vector<PlayListItem> getNewList(){
		Vector<PlayListItem> list = new Vector<PlayListItem>();
		
		// Today's date in the dotted yyyy.MM.dd form, so a release date matches only if it is
		// stored in the same zero-padded form.
		String today = DateFormat.format("yyyy.MM.dd", new Date()).toString();
		
		for(int i=0; i<mArticleList.size(); i++){
			if(mArticleList.get(i).getReleaseDate().equalsIgnoreCase(today)){
				list.add(mArticleList.get(i));
			}
		}
		
		return list;
	}

	public Vector<PlayListItem> getList(int category) {
		// The initial capacity is a quarter of the list, so 40 items give 10; the Vector grows
		// past that when needed.
		Vector<PlayListItem> list = new Vector<PlayListItem>((mArticleList.size()>>2));

		for(int i=0; i<mArticleList.size(); i++){
			if(mArticleList.get(i).getCategory() == category){
				list.add(mArticleList.get(i) );
			}
		}
		
		return list;
	}
	
	public PlayListItem getItem(int itemId){
		// Ids are compared as text, so 7 matches "7" but not "007", and the first match is
		// returned.
		String keyStr = String.valueOf(itemId);

		for(int i=0; i<mArticleList.size(); i++){
			if(keyStr.compareTo(mArticleList.get(i).getItemId()) == 0 ){
				return mArticleList.get(i);
			}
		}
		
		return null;
	}
	
	public PlayListItem getLatestItem(){
		// An empty list gives -1, which falls through to null.
		int index = mArticleList.size() -1;
		
		if(index >= 0){
			return mArticleList.get(index);
		}
		
		return null;
	}
}
