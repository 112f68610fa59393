package net.calridor.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.calridor.tofu.util.HttpUtils;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentFactory;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class XMLHelper {

	private static XMLHelper xmlHelper = null;
	/**
	 * Attribute name that getAttributeFromElement matches against elementId.
	 */
	public static final String ID = "id";
	
	private XMLHelper(){
		
	}
	
	public static XMLHelper getInstance(){
		// Created on the first call; later calls return the same object.
		if(xmlHelper==null){
			xmlHelper = new XMLHelper();
		}
		
		return xmlHelper;
	}
	
	
    /**
     * Opens and parses the named resource of the given class into a document.
     */
    public static Document getDocument(final Class resourceClass, final String fileName) {
        HttpUtils.log(XMLHelper.class, "getting document");
        DocumentFactory factory = new DocumentFactory();
        // Starts as an empty document, so a failed read returns a document with no root instead of
        // null.
        Document doc = factory.createDocument();
        // load and get the xml
        try {
            SAXReader xmlReader = new SAXReader();
            doc = xmlReader.read(resourceClass.getResourceAsStream(fileName));
            HttpUtils.log(XMLHelper.class, " document root: " + doc.getRootElement().getName() );
        }
        catch (DocumentException dex) {
        	HttpUtils.log(XMLHelper.class, "could not open " + fileName + " " +dex.getMessage());
        }
        return doc;
    }
    
    public static Document getDocumentFromFile(String filePath, String fileName){
    	Document doc = null;
		StringBuffer out = new StringBuffer();

		try (FileInputStream file = new FileInputStream(filePath + fileName)) {
			if (file != null) {
				InputStreamReader ir = new InputStreamReader(file,"utf-8");
				while (ir.ready())
					out.append((char) ir.read());
				// Parsing uses the reader from newSafeReader, so external entities are not
				// resolved. The result is null on malformed XML.
				doc = XMLHelper.parseDocumentFromString(out.toString());
			}
		} catch (IOException ioe){
			System.out.println("Unable to load document from file: " + ioe.getMessage() );
		} catch(Exception e) {
			System.out.println("Unable to load document... general exception: " + e.getMessage());
		}
		
		return doc;
    }

    public static Vector<Element> getElementsAsVector(Iterator elementsIterator){
    	Vector<Element> elements = new Vector<Element>();
		while (elementsIterator.hasNext()) {
            // Consumes the iterator. Any item that is not an Element causes a ClassCastException.
            Element ele = (Element) elementsIterator.next();
            elements.add(ele);
        }		
		return elements;
    }
    

    /**
     *  input a document, (unique-)elementName(grandparent to attribute.parent),
     *  a unique element id, (the same id that binds elements together)
     *  the attributre you wish to have
     * @param doc
     * @param elementName
     * @param elementId
     * @param attributeName
     * @return the attribute value, or an empty string if no element matches or it has no such attribute
     */
    public static String getAttributeFromElement(Document doc, String elementName, String elementId, String attributeName){
    	String s = "";
    	// Only direct children of the root are searched, and the first one whose id equals
    	// elementId wins.
    	for (Iterator<Element> i = doc.getRootElement().elementIterator(elementName); i.hasNext(); ) {
    		Element e = i.next();
    		if(e.attribute(XMLHelper.ID) != null && e.attributeValue(XMLHelper.ID).equals(elementId)){
    			return e.attributeValue(attributeName, s);
    		}
    	}
		return s;    
    }

	/**
	 * Escapes '<', '>' and '&' as XML entities.
	 * @param text
	 * @return the escaped text, or null if text is null
	 */
	public static String escape( String text)
	{
		if(text==null) return null;
		StringBuilder stringBuilder = new StringBuilder();
		for(int i = 0 ; i < text.length() ; i++){	    	
			if(text.charAt(i) == '<' ){
				stringBuilder.append("&lt;");
			}else if(text.charAt(i) == '>' ) {
				stringBuilder.append("&gt;");
			}else if(text.charAt(i) == '&' ){
				stringBuilder.append("&amp;");
			}else {
				stringBuilder.append(text.charAt(i));
			}
		}
		
		return stringBuilder.toString();
	}
	
	public static String unescape( String text)
	{
		String result = "";
		if(text==null) return null;
		result = text.replaceAll("&lt;", "<");
		result = result.replaceAll("&gt;", ">");
	    // &amp; is replaced last so escaped entities survive one round: "&amp;lt;" becomes "&lt;",
	    // not "<".
	    result = result.replaceAll("&amp;", "&");
		return result;
	}    
	
    public static Document createNewDocument(String rootName){
    	DocumentFactory factory = new DocumentFactory();
        return factory.createDocument(factory.createElement(rootName));
    }    
    
    public static Document createNewDocument(Element rootElement){
    	DocumentFactory factory = new DocumentFactory();
        Document doc = factory.createDocument();
        // dom4j refuses an element that already has a parent, so detach it from any other tree
        // first.
        rootElement.detach();
        doc.add(rootElement);
        return doc;
    }
    
    public static Document parseDocumentFromString(String docAsString){
    	Document doc = null;
    	try{
    		// Malformed input is printed and yields null rather than an exception.
    		doc = newSafeReader().read(new StringReader(docAsString));
    	} catch(DocumentException dex){
    		dex.printStackTrace();
    	}
    	return doc;
    }
   
    public static String parseDocumentToString(Document doc){
		String result="";
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			OutputFormat format = OutputFormat.createPrettyPrint();
			XMLWriter writer = new XMLWriter( baos, format );
			writer.write( doc );
			writer.close();
			result = new String(baos.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

	/**
	 * Unlike the other readers here, this one passes parse failures to the caller.
	 */
	public static Document documentFromBytes(byte[] contents)throws DocumentException {
		SAXReader reader = newSafeReader();
		return reader.read(new ByteArrayInputStream(contents));
	}

	/**
	 * SAX reader that does not resolve external entities or load external DTDs.
	 */
	private static SAXReader newSafeReader() {
		SAXReader reader = new SAXReader();
		try {
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (SAXException sex) {
			// parser does not support these features; keep its defaults
		}
		return reader;
	}
	
   
    /**
     * return a hashtable based on the elements attributes
     * @param ele 
     * @return attribute names mapped to their values
     */
    public static Hashtable<String,String> getElementHash(Element ele){
    	Hashtable<String,String>  attrs = new Hashtable<String,String>();
		List<Attribute> attributes = ele.attributes();
		for (int i = 0; i < attributes.size(); i++) {
			Attribute attr = attributes.get(i);
			// Keys are local names, so attributes sharing a name across namespaces collide and the
			// last one wins.
			attrs.put(attr.getName(), attr.getValue());
		}
		return attrs;
    }

    /**
	 * Saves the document pretty-printed to the file fileName in the folder rootPath.
	 * 
	 * @param rootPath
	 * @param fileName
	 * @param doc
	 * @return true if the document was written
	 */
	public static boolean saveDocument(final String rootPath, final String fileName, Document doc) {
		// Any failure is printed and reported as false instead of thrown.
		try (FileWriter file = new FileWriter(new File(rootPath, fileName))) {
			OutputFormat format = OutputFormat.createPrettyPrint();
			XMLWriter writer = new XMLWriter(
			     file, format
			);
			writer.write(doc);
			writer.close();
			return true;
		} catch(IOException ioe){
			System.out.println("Unable to save document..io exception: " + ioe.getMessage());
			return false;
		} catch(Exception e){
			System.out.println("Unable to save.  General exception occured: " + e.getMessage());
			return false;
		}
	}    
		
}
