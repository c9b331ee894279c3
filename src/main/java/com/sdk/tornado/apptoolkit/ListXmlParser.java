/*
 * Parses an XML stream into a DOM Document kept in mXmlDoc and looks up elements by a
 * slash-separated path of element names. doParse or doParseOnly must succeed before the
 * one-argument getElementByXPath is called, since that method starts from the document's root. The
 * lookup walks child elements level by level, matches names case-insensitively and takes the first
 * match at each level. getElementNodeData then reads an element's first text or CDATA child.
 */
package com.sdk.tornado.apptoolkit;

import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CDATASection;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ListXmlParser {
	String mRootXPath;
	
	Document mXmlDoc 	= null;
	ListXmlParserHandler  mHandler = null;
	
	XPathColumnList mXPathColumnList = null; 
	
	public ListXmlParser(ListXmlParserHandler handler) {
		mHandler = handler;
	}
	
	public void setRootXPath(String xpath) {
		mRootXPath = xpath;
	}
	
	public void setXPathColumnList(XPathColumnList list) {
		mXPathColumnList = list;
	}
	
	public int doParse(InputStream is) {
		boolean result = createDomParser(is);
		if(result == true) {
			traverseDOMTree();
		}
		// Returns 1 when the stream parsed and 0 otherwise.
		return result == true ? 1 : 0;
	}
	
	public boolean doParseOnly(InputStream is) {
		return createDomParser(is);
	}
	
	boolean createDomParser(InputStream is) {
		boolean result = true;
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// This takes effect only when a DTD marks content as element-only, so indentation usually
		// stays as whitespace text nodes.
		docFactory.setIgnoringElementContentWhitespace( true );
		// keep external entities from being resolved, where the parser supports it
		try {
			docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		try {
			docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		docFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder;
		try {
			docBuilder = docFactory.newDocumentBuilder();
	    } catch (ParserConfigurationException e) {
	      e.printStackTrace();
	      return false;
	    }
		try {
			// On a parse failure mXmlDoc keeps its previous value, which is null before any
			// success.
			mXmlDoc = docBuilder.parse(is);
	    } catch (SAXException e) {
	      e.printStackTrace();
	      result = false;
	    } catch (IOException e) {
	      e.printStackTrace();
	      result = false;
	    }
	    return result;		
	}
	
	public Element getElementByXPath(String xpath) {
		return getElementByXPath(mXmlDoc.getDocumentElement(), xpath);		
	}
	
	/**
	 * The first token is skipped as naming the root itself. For "/list/items/item", the walk finds
	 * items among root's children, then item among its children. A one-token path or any missing
	 * level returns null.
	 */
	public Element getElementByXPath(Element root, String xpath) {
		Element node = null;
		
		StringTokenizer tokenizer = new StringTokenizer(xpath, "/", false);
		
		node 			= null;
		NodeList nodes 	= root.getChildNodes();
		
		tokenizer.nextToken();
		while( tokenizer.hasMoreTokens() && nodes != null ) {
			String element 	= tokenizer.nextToken();
			boolean found 	= false;
			
			for( int i = 0; i < nodes.getLength(); i++){
				Node n = nodes.item(i);
				if( n.getNodeType() != Node.ELEMENT_NODE ) continue;
				
				node = (Element)n;
				if( node.getNodeType() == Node.ELEMENT_NODE ) {					
					if( node.getNodeName().equalsIgnoreCase( element ) ) {
						nodes = node.getChildNodes();
						found = true;
						break;			
					}
				}
			}			
			if(found == false) {				
				return null;
			}
		}
		return node;
	}
	
	/**
	 * The first text child may be whitespace before a nested element; returns "" when there is no
	 * text or CDATA child.
	 */
	public String getElementNodeData(Element node) {
		 NodeList children = node.getChildNodes();
		 int i;
		 
		 for(i = 0; i < children.getLength(); i++) {
			 if(children.item(i).getNodeType() == Node.TEXT_NODE) {
				 return children.item(i).getNodeValue();
			 } else if(children.item(i).getNodeType() == Node.CDATA_SECTION_NODE) {
				 CDATASection cdata = (CDATASection)children.item(i);
				 return cdata.getData();
			 }
		 }
		 
		 return ""; 		
	}
	
	boolean traverseDOMTree() {
		
		this.getElementByXPath(mXmlDoc.getDocumentElement(), mRootXPath);
		
		return false;				
	}
}
