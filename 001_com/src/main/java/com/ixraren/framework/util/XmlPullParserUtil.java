/*
 * Rebuilds XML text from a pull parser's token stream and writes it to a file. decodeFromParser
 * walks the events with nextToken and formats each one into a reusable StringBuilder through the
 * append helpers. write then sends that text to the FileWriter and empties the builder for the
 * next event. The format flag, kept on the instance, adds four-space indentation by depth and line
 * breaks around tags. An XML declaration is produced once per instance from parser properties, and
 * a timestamp comment ends each file.
 */
package com.ixraren.framework.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 此类用于将pull parser解析的结果转换成xml文件
 *
 */
public class XmlPullParserUtil {
    private static final String SPACE = " ";
    private static final String FOUR_SPACE = SPACE + SPACE + SPACE + SPACE;
    private static final String EQUAL = "=";
    private static final String XMLNS = "xmlns";
    private static final String START_TAG_LEFT = "<";
    private static final String START_TAG_RIGHT = ">";
    private static final String END_TAG_LEFT = "</";
    private static final String END_TAG_RIGHT = ">";
    private static final String INSTRUCTION_LEFT = "<?";
    private static final String INSTRUCTION_RIGHT = "?>";
    private static final String COMMENT_LEFT = "<!--";
    private static final String COMMENT_RIGHT = "-->";
    private static final String DOUBLE_QUOTE = "\"";
    private static final String XML_DECLARATION_LEFT = "<?xml";
    private static final String XML_DECLARATION_RIGHT = INSTRUCTION_RIGHT;

    private static final String PROPERTY_XMLDECL_STANDALONE = "http://xmlpull.org/v1/doc/properties.html#xmldecl-standalone";
    private static final String PROPERTY_XMLDECL_VERSION = "http://xmlpull.org/v1/doc/properties.html#xmldecl-version";

    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /**
     * Set during the first decode, after its first nextToken; because it is never reset, a later
     * decodeFromParser on the same instance writes no declaration.
     */
    private AtomicBoolean mHasReadDeclaration = new AtomicBoolean(false);

    /**
     * When true, tags are indented by (depth - 1) × 4 spaces and followed by a line break; text
     * nodes are written unchanged either way.
     */
    private boolean mNeedFormat = false;

    public void format(boolean format) {
        mNeedFormat = format;
    }

    /**
     * 将pull产生的文档树写到xml文件中
     * @param parser pull
     * @param outputFile 要生成的xml文件
     * @throws IOException
     * @throws XmlPullParserException
     */
    public void decodeFromParser(XmlPullParser parser, File outputFile) throws IOException, XmlPullParserException {
        // The output file is created or truncated at this point.
        FileWriter writer = new FileWriter(outputFile);

        // Handles the current event first, so a parser at START_DOCUMENT falls to the default case
        // and nothing is written before the declaration.
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            StringBuilder builder = new StringBuilder();
            switch (event) {
                case XmlPullParser.START_TAG:
                    appendStartTag(builder, parser);
                    write(builder, writer);
                    break;

                case XmlPullParser.END_TAG:
                    appendEndTag(builder, parser);
                    write(builder, writer);
                    break;

                // A null text becomes an empty string, because StringBuilder.append(null) would
                // write the word null.
                case XmlPullParser.TEXT:
                    String text = parser.getText();
                    if (text == null) {
                        text = "";
                    }
                    appendText(builder, text);
                    write(builder, writer);
                    break;

                case XmlPullParser.COMMENT:
                    appendComment(builder, parser.getText());
                    write(builder, writer);
                    break;

                case XmlPullParser.PROCESSING_INSTRUCTION:
                    System.out.println("PROCESSING_INSTRUCTION " + parser.getText());
                    appendInstruction(builder, parser);
                    write(builder, writer);
                    break;

                case XmlPullParser.ENTITY_REF:
                    builder.append("&").append(parser.getName()).append(";");
                    write(builder, writer);
                    break;

                case XmlPullParser.CDSECT:
                    builder.append("<![CDATA[").append(parser.getText()).append("]]>");
                    write(builder, writer);
                    break;

                default:
                    break;
            }

            // nextToken, unlike next, reports comments, processing instructions, entity references
            // and CDATA as separate events, which the cases above depend on.
            event = parser.nextToken();

            // Runs once, after the first advance, when the parser has read past any declaration
            // and can report its version, encoding and standalone values; the builder is empty
            // here because write cleared it.
            if (mHasReadDeclaration.compareAndSet(false, true)) {
                generateXmlDeclaration(builder, parser);
                write(builder, writer);
            }
        }

        // Trailer: a line break, a comment holding the local time in yyyy-MM-dd HH:mm:ss form,
        // then another line break.
        StringBuilder builder = new StringBuilder();
        builder.append(LINE_SEPARATOR);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        appendComment(builder, "generated in " + dateFormat.format(new Date()));
        builder.append(LINE_SEPARATOR);
        write(builder, writer);

        writer.flush();
        writer.close();
    }

    private void appendComment(StringBuilder builder, String comment) {
        builder.append(COMMENT_LEFT).append(comment).append(COMMENT_RIGHT);
    }

    private void appendText(StringBuilder builder, String text) {
        builder.append(text);
    }

    /**
     * With namespace processing on, the xmlns attributes declared on this element have indices
     * from getNamespaceCount(depth - 1) up to getNamespaceCount(depth); for example, counts 1 and
     * 3 emit indices 1 and 2. A null prefix means the default namespace and is written as a plain
     * xmlns.
     */
    private void appendStartTag(StringBuilder builder, XmlPullParser parser) {
        String name = getName(parser);
        formatBOL(parser, builder);
        builder.append(START_TAG_LEFT).append(name);
        if (parser.getFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES)) {
            try {
                int depth = parser.getDepth();
                for (int i = parser.getNamespaceCount(depth - 1); i < parser.getNamespaceCount(depth); i++) {
                    String prefix = parser.getNamespacePrefix(i);
                    builder.append(SPACE).append(prefix == null ? XMLNS : XMLNS + ":" + prefix).append(EQUAL)
                    .append(DOUBLE_QUOTE).append(escapeAttribute(parser.getNamespaceUri(i))).append(DOUBLE_QUOTE);
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        }
        int count = parser.getAttributeCount();
        for (int i = 0; i < count; i++) {
            builder.append(SPACE).append(getAttributeName(parser, i)).append(EQUAL).append(DOUBLE_QUOTE)
            .append(escapeAttribute(parser.getAttributeValue(i))).append(DOUBLE_QUOTE);
        }
        builder.append(START_TAG_RIGHT);
        formatEOL(parser, builder);
    }

    /**
     * Replaces & first so that the entities added by the later replacements are not escaped again;
     * for example, a<"b&" becomes a&lt;&quot;b&amp;&quot;.
     */
    private String escapeAttribute(String value) {
        if (value == null) {
            return value;
        }
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private void appendInstruction(StringBuilder builder, XmlPullParser parser) {
        builder.append(INSTRUCTION_LEFT).append(parser.getText()).append(INSTRUCTION_RIGHT);
        builder.append(LINE_SEPARATOR);
    }

    /**
     * The close tag of the root element (depth 1) gets a line break even with formatting off, so
     * the trailer starts on a new line.
     */
    private void appendEndTag(StringBuilder builder, XmlPullParser parser) {
        String name = getName(parser);
        formatBOL(parser, builder);
        builder.append(END_TAG_LEFT).append(name).append(END_TAG_RIGHT);
        if (parser.getDepth() == 1) {
            builder.append(LINE_SEPARATOR);
        }
        formatEOL(parser, builder);
    }

    /**
     * Example: at depth 3 with formatting on, 2 × 4 = 8 spaces come before the tag, while the root
     * at depth 1 gets none.
     */
    private void formatBOL(XmlPullParser parser, StringBuilder builder) {
        if (mNeedFormat) {
            int depth = parser.getDepth();
            appendFourSpace(builder, depth - 1);
        }
    }

    private void formatEOL(XmlPullParser parser, StringBuilder builder) {
        if (mNeedFormat) {
            builder.append(LINE_SEPARATOR);
        }
    }

    private void appendFourSpace(StringBuilder builder, int times) {
        while (times-- > 0) {
            builder.append(FOUR_SPACE);
        }
    }

    /**
     * Returns prefix:name when namespaces are processed and the element has a prefix. Otherwise it
     * returns the bare name, which with namespace processing off is the raw qualified name the
     * parser reports.
     */
    private String getName(XmlPullParser parser) {
        String name = parser.getName();
        String prefix = null;
        if (parser.getFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES)) {
            try {
                prefix = parser.getPrefix();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prefix == null ? name : prefix + ":" + name;
    }

    private String getAttributeName(XmlPullParser parser, int index) {
        String name = parser.getAttributeName(index);
        String prefix = null;
        if (parser.getFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES)) {
            try {
                prefix = parser.getAttributePrefix(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return prefix == null ? name : prefix + ":" + name;
    }

    /**
     * Writes nothing if the parser reports none of version, encoding or standalone. Otherwise it
     * writes only the attributes that are present, with standalone given as yes when the property
     * equals Boolean.TRUE and no otherwise.
     */
    private void generateXmlDeclaration(StringBuilder builder, XmlPullParser parser) {
        String version = (String) parser.getProperty(PROPERTY_XMLDECL_VERSION);
        String encoding = parser.getInputEncoding();
        Object standAlone = parser.getProperty(PROPERTY_XMLDECL_STANDALONE);
        if (encoding == null && version == null && standAlone == null) {
            //do nothing
        } else {
            builder.append(XML_DECLARATION_LEFT);
            if (version != null) {
                builder.append(SPACE).append("version").append(EQUAL)
                .append(DOUBLE_QUOTE).append(version).append(DOUBLE_QUOTE);
            }
            if (encoding != null) {
                builder.append(SPACE).append("encoding").append(EQUAL)
                .append(DOUBLE_QUOTE).append(encoding).append(DOUBLE_QUOTE);
            }
            if (standAlone != null) {
                builder.append(SPACE).append("standalone").append(EQUAL)
                .append(DOUBLE_QUOTE).append(Boolean.TRUE.equals(standAlone) ? "yes" : "no").append(DOUBLE_QUOTE);
            }
            builder.append(XML_DECLARATION_RIGHT);
            builder.append(LINE_SEPARATOR);
        }
    }

    /**
     * IO errors are printed and swallowed so decoding continues; the builder is emptied in every
     * case, which lets the caller reuse it for the next output.
     */
    private void write(StringBuilder builder, FileWriter writer) {
        try {
            writer.write(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        builder.setLength(0);
    }
}
