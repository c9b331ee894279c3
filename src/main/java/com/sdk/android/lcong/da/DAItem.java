/*
 * Holds one banner entry mapped from XML elements, plus the local image path set after download;
 * isExpired() returns false without consulting start or end.
 */
package com.sdk.android.lcong.da;

import com.nhn.android.baseapi.annotation.XmlElement;
import com.nhn.android.baseapi.annotation.XmlMapObject;

public class DAItem extends XmlMapObject
{
    @XmlElement
    String display ;
    @XmlElement
    String normal ;
    @XmlElement
    String pressed ;
    @XmlElement
    String target ;
    @XmlElement
    String start ;
    @XmlElement
    String end ;
    
    public String pathName = null;
    
	public boolean isExpired() 
	{
		return false;
	}
}
