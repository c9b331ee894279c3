/*
 * Holds one product entry read from XML. XmlMapObject fills each public field from the child
 * element named in its XmlElement annotation, and every field is a string.
 */
package com.sdk.android.comm.dao.slidemenu;

import com.nhn.android.baseapi.annotation.XmlElement;
import com.nhn.android.baseapi.annotation.XmlMapObject;

@SuppressWarnings("serial")
public class ProductItem2 extends XmlMapObject {

	/**
	 * The element names, not the field names, must match the feed; for example, mSubTitle is
	 * filled from subtitle and mList from list.
	 */
	@XmlElement(name = "productId")
	public String mProductId;
	@XmlElement(name = "title")
	public String mTitle;
	@XmlElement(name = "subtitle")
	public String mSubTitle;
	@XmlElement(name = "tags")
	public String mTags;
	@XmlElement(name = "authors")
	public String mAuthors;
	
	@XmlElement(name = "lecturers")
	public String mLecturers;
	
	@XmlElement(name = "summary")
	public String mSummary;
	@XmlElement(name = "list")
	public String mList;
	@XmlElement(name = "content")
	public String mContent;
	@XmlElement(name = "url")
	public String mUrl;
	@XmlElement(name = "lang")
	public String mLang;
	
	@XmlElement(name = "purchaseType")
	public String purchaseType;

	@XmlElement(name = "productType")
	public String productType;

	@XmlElement(name = "locale")
	public String mLocale;
	
}
