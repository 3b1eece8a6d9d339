/*
 * Builds and parses the XML exchanged with the zebra-crossing service.
 * createVerifyZebraCrossingPrivilegeXml uses an XmlPullParser serializer through a pair of
 * helpers: the start helper opens root and QueryCondition, and the end helper must be called
 * afterwards to close them in reverse order. javaBean2Xml and xml2JavaBean convert annotated beans
 * with XStream, and the reading side limits which classes XStream may create.
 */
package com.veldafen.guardcloud.ee110;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ZebraCrossingIncivilizationCollectXMLUtils {
	
	private static final String XML_FIRST_LINE = "<?xml version=\"1.0\" encoding=\"GBK\"?>";
	private static final String ENTER = System.getProperty("line.separator");
	
	/**
	 * Writes a GBK declaration, a line break, an opening root tag, another line break and an
	 * opening QueryCondition tag, which stays open for the caller's child elements.
	 */
	private static XmlSerializer startQueryDocumentAndWriteStartTag(
			StringWriter out) throws XmlPullParserException, IOException {
		XmlSerializer serializer = XmlPullParserFactory.newInstance().newSerializer();  
		serializer.setOutput(out);  
		
		serializer.startDocument("GBK", true);  
		serializer.text(ENTER);

		serializer.startTag(null, "root");  
		serializer.text(ENTER);
		
		serializer.startTag(null, "QueryCondition");  
		
		return serializer;
	}
	
	/**
	 * Closes QueryCondition and then root, the reverse of the opening order, before ending the
	 * document.
	 */
	private static void writeEndTagAndEndQueryDocument(
			XmlSerializer serializer) throws IOException {
		serializer.endTag(null, "QueryCondition");  
		serializer.endTag(null, "root");  
		serializer.endDocument();  
	}
	
	/**
	 * Wraps sfzhm in its own element inside QueryCondition; any exception is printed and null is
	 * returned.
	 */
	public static String createVerifyZebraCrossingPrivilegeXml(String sfzhm) {
		String result = null;  
		StringWriter out = new StringWriter();  
		try {
			XmlSerializer serializer = startQueryDocumentAndWriteStartTag(out);
			serializer.startTag(null, "sfzhm");
			serializer.text(sfzhm);
			serializer.endTag(null, "sfzhm");
			writeEndTagAndEndQueryDocument(serializer);
			result = out.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static <T> T xml2JavaBean(String xml, Class<T> t) {
		XStream xStream = new XStream(new DomDriver());
		// NONE removes every permission first, so only the types listed after it may be created:
		// null, primitives, arrays, String, the target class, collections, maps and the target's
		// own package.
		xStream.addPermission(NoTypePermission.NONE);
		xStream.addPermission(NullPermission.NULL);
		xStream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xStream.addPermission(ArrayTypePermission.ARRAYS);
		xStream.allowTypes(new Class[] { String.class, t });
		xStream.allowTypeHierarchy(Collection.class);
		xStream.allowTypeHierarchy(Map.class);
		// A class in the default package has no package, so the package wildcard is skipped for
		// it.
		if (t.getPackage() != null) {
			xStream.allowTypesByWildcard(new String[] { t.getPackage().getName() + ".*" });
		}
		// Registers the alias annotations of the target class so its element names, such as a root
		// alias, are recognised when reading.
		xStream.processAnnotations(t);
		return (T) xStream.fromXML(xml);
	}
	
	public static <T> String javaBean2Xml(T t) {
		XStream xStream = new XStream();
		
		xStream.autodetectAnnotations(true);
		// Aliasing the system attribute "class" to null keeps class attributes out of the output.
		xStream.aliasSystemAttribute(null, "class");
		// XStream output carries no XML declaration, so the fixed GBK one is prepended with no
		// line break after it.
		return XML_FIRST_LINE + xStream.toXML(t); 
	}
}
