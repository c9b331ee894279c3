/*
 * Data object whose _id, word and meaning fields are marked with DataElement for DataMapObject
 * mapping.
 */
package com.sdk.android.comm.dao;

import com.nhn.android.baseapi.annotation.DataElement;
import com.nhn.android.baseapi.annotation.DataMapObject;

public class WordListCard extends DataMapObject {
	@DataElement
    public int _id;
	@DataElement
	public String word;
	@DataElement
	public String meaning;
 
}
