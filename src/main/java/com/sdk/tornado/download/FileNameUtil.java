/*
 * Builds file names from URLs: getHashedName returns prefix + url.hashCode() + suffix, e.g.
 * "item-12345abc".
 */
package com.sdk.tornado.download;

public class FileNameUtil {
	
	static String getFileNameByUrl(String url){
		
		
		
		return null;
	}
	
	static String getHashedName(String url, String prefix, String suffix){
		String str=prefix;
		//url hashCode.
		str+=String.valueOf(url.hashCode());
		str+=suffix;
		
		return str;
	}

}
