/*
 * Plain public-field record for one article row; ArticleTable hands this class to
 * DbTable.createTable when creating article_list_tbl.
 */
package com.sdk.android.comm.dao.table;

public class ArticleRecord {
	public int _id;
	public String itemId;
	public int capOffset;
	public String title;
	public String caption;
	public String playTime;
	public String playScript;
	public String thumb;
	public String releaseDate;
	public String source;
	public String path;
	public String summary;
	public String keywords;
	public long updateTime;
	public String downloadTime;
	public int status;

}
