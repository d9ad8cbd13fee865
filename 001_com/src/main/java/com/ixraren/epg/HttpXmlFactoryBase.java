/*
 * Parses an HTTP answer stream as XML with SAX. analysisContent makes one content object through
 * createContent, passes each element's name and attributes to xmlStartElement, passes its trimmed
 * text to xmlEndElement when the element ends, and calls XmlEndDocument once the document ends.
 * Subclasses fill the content in those hooks. A null stream or any parse error gives null, so a
 * partly filled object is never returned.
 */
package com.ixraren.epg;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 
 * 如果是Xml文件，推荐使用该类: the answer is read with SAX; subclasses make the content object and
 * fill it from each element's start (with its attributes) and end (with its text).
 * 
 */
public abstract class HttpXmlFactoryBase<T> extends HttpFactoryBase<T> {

	public HttpXmlFactoryBase() {
		super();
	}

	public HttpXmlFactoryBase(String cacheDir) {
		super(cacheDir);
	}

	/** The object the parsed document fills. */
	protected abstract T createContent();

	protected void xmlStartElement(String localName, T content, Attributes attributes) {
	}

	protected void xmlEndElement(String localName, String text, T content) {
	}

	/** Called when the whole document has been read. */
	protected void XmlEndDocument() {
	}

	@Override
	protected T analysisContent(InputStream stream) {
		if (stream == null) {
			return null;
		}
		final T content = createContent();
		try {
			SAXParser parser = SAXParserFactory.newInstance().newSAXParser();
			parser.parse(new InputSource(stream), new DefaultHandler() {
				// Buffers character chunks and is cleared at every start and end, so a parent
				// closing after a child sees only the text after that child: "<a>x<b>y</b>z</a>"
				// ends b with "y" and a with "z".
				private final StringBuilder text = new StringBuilder();

				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
						throws SAXException {
					text.setLength(0);
					xmlStartElement(name(localName, qName), content, attributes);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					text.append(ch, start, length);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					xmlEndElement(name(localName, qName), text.toString().trim(), content);
					text.setLength(0);
				}

				@Override
				public void endDocument() {
					XmlEndDocument();
				}
			});
		} catch (Exception e) {
			Log.e("HttpXmlFactoryBase", "xml parse error: " + e, e);
			return null;
		}
		return content;
	}

	/**
	 * Falls back to qName when the parser leaves localName null or empty, so the hooks always get
	 * a name; LocalXmlFactoryBase uses this too.
	 */
	static String name(String localName, String qName) {
		return (localName == null || localName.length() == 0) ? qName : localName;
	}
}
