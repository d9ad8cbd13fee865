/*
 * Reads the XML file named by getFileName with SAX. getContent first checks that the path is an
 * existing file, then opens it, and parse walks it into the object createContent makes. Each
 * element's name (through HttpXmlFactoryBase.name) and attributes go to xmlStartElement, and its
 * trimmed text goes to xmlEndElement. The stream is always closed, and any error is logged and
 * gives null.
 */
package com.ixraren.epg;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads a local XML file (getFileName) with SAX into the object createContent makes.
 */
public abstract class LocalXmlFactoryBase<T> {

	public LocalXmlFactoryBase() {
	}

	protected abstract T createContent();

	protected abstract String getFileName();

	protected void xmlStartElement(String name, T content, Attributes attributes) {
	}

	protected void xmlEndElement(String name, String value, T content) {
	}

	/** The parsed file; null when it is missing or unreadable. */
	public T getContent() {
		String fileName = getFileName();
		if (fileName == null || !new File(fileName).isFile()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(fileName);
			return parse(in);
		} catch (Exception e) {
			Log.e("LocalXmlFactoryBase", "read " + fileName + " failed: " + e);
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Lets parse and IO errors through to getContent, which logs them; unlike HttpXmlFactoryBase
	 * there is no end-of-document hook.
	 */
	protected T parse(InputStream in) throws Exception {
		final T content = createContent();
		SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
		parser.parse(new InputSource(in), new DefaultHandler() {
			// Reset at every start and end, so an element's text is only what follows its last
			// child: "<a>1<b>2</b>3</a>" ends b with "2" and a with "3".
			private final StringBuilder text = new StringBuilder();

			@Override
			public void startElement(String uri, String localName, String qName, Attributes attributes) {
				text.setLength(0);
				xmlStartElement(HttpXmlFactoryBase.name(localName, qName), content, attributes);
			}

			@Override
			public void characters(char[] ch, int start, int length) {
				text.append(ch, start, length);
			}

			@Override
			public void endElement(String uri, String localName, String qName) {
				xmlEndElement(HttpXmlFactoryBase.name(localName, qName), text.toString().trim(), content);
				text.setLength(0);
			}
		});
		return content;
	}
}
