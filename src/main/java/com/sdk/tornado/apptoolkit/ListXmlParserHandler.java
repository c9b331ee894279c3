/*
 * Callbacks for list parsing: the start of an item, each element's name and data, and the end of
 * an item, each with a param and a filter type.
 */
package com.sdk.tornado.apptoolkit;

public interface ListXmlParserHandler {	
	public void onStartItem(String data, Object param, SAXListXmlParser.FilterType filter) ;	
	public void onElement(String name, String data, Object param, SAXListXmlParser.FilterType filter);		
	public void onEndItem(String data, Object param, SAXListXmlParser.FilterType filter) ;		
}
