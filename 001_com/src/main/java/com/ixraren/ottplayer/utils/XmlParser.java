/*
 * A template for SAX parsing of XML into a result of type T. A subclass supplies createContent and
 * the start and end element hooks, and parseXml runs a SAX reader whose inner handler forwards
 * each event to those hooks. The handler creates the result at document start, collects character
 * data between tags, and passes the text together with the shared result to onEndElement, so
 * subclasses fill the result in place. Each parse builds a new reader and handler, so no state
 * carries over between calls.
 */
package com.ixraren.ottplayer.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlParser<T> {
    private class MyContentHandler extends DefaultHandler
    {
        private T content;
        /**
         * Holds the character data seen since the latest start tag of any element. SAX may split
         * one text node across several characters calls, so the pieces are appended.
         */
        private StringBuilder textBuffer;

        public void characters (char[] ch, int start, int length)
        {
            textBuffer.append(ch, start, length);
        }

        public void endDocument ()
        {
            onDocumentEnd();
        }

        public void endElement (String uri, String localName, String qName)
        {
            // Falls back to the qualified name when the local name is empty, as a reader that
            // isn't namespace-aware reports it.
            String lname = localName.length() > 0 ? localName : qName;
            // The value is everything collected since the most recent start tag, so for
            // <a><b>y</b></a> both b and a end with "y".
            String value = textBuffer.toString();

            onEndElement(lname, value, content);
        }

        public T getContent() {
            return content;
        }

        public void startDocument() throws SAXException {
            super.startDocument();

            // The content and the buffer are created here, before any element event, so getContent
            // stays null if parsing never starts.
            content = createContent();
            textBuffer = new StringBuilder(20);
        }

        public void startElement (String uri, String localName, String qName, Attributes attributes)
        {
            String lname = localName.length() > 0 ? localName : qName;
            onStartElement(lname, content, attributes);

            // Cleared after the hook runs, so text that came before this start tag is dropped.
            textBuffer.delete(0, textBuffer.length());
        }
    }

    public T parseXml(InputStream in)
    {
        // Parser setup errors and XML syntax errors are printed and give null. An IOException from
        // the stream is rethrown unchecked, so callers see it even though the method declares
        // nothing.
        T content = null;
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            XMLReader reader = factory.newSAXParser().getXMLReader();
            disableExternalEntities(reader);
            MyContentHandler handler = new MyContentHandler();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(in));
            content = handler.getContent();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            throw XmlParser.<RuntimeException>rethrowUnchecked(e);
        }
        return content;
    }

    public T parseXml(String xml)
    {
        T content = null;
        try
        {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            XMLReader reader = factory.newSAXParser().getXMLReader();
            disableExternalEntities(reader);
            MyContentHandler handler = new MyContentHandler();
            reader.setContentHandler(handler);
            // The string is encoded as UTF-8 bytes before it is parsed.
            reader.parse(new InputSource(new ByteArrayInputStream(xml.getBytes("UTF-8"))));
            content = handler.getContent();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            throw XmlParser.<RuntimeException>rethrowUnchecked(e);
        }
        return content;
    }

    // Turns off resolving of external entities where the parser supports it
    private static void disableExternalEntities(XMLReader reader)
    {
        try
        {
            // Each feature is set in its own try, so a parser that lacks one still gets the other
            // disabled.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        }
        catch (SAXException e)
        {
            // feature not supported by this parser
        }
        try
        {
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (SAXException e)
        {
            // feature not supported by this parser
        }
    }

    // Passes a checked exception on without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws E
    {
        // The cast is unchecked under erasure, so the original IOException is thrown unchanged. E
        // is inferred as RuntimeException at the call site, so no throws clause is needed, and the
        // return type lets callers write throw so the compiler sees that the path ends.
        throw (E) thrown;
    }

    protected abstract T createContent();

    /**
     * An optional hook, called from endDocument after all elements have been handled.
     */
    protected void onDocumentEnd() {}

    protected abstract void onEndElement(String tag, String value, T content);

    protected abstract void onStartElement(String tag, T content, Attributes attributes);
}
