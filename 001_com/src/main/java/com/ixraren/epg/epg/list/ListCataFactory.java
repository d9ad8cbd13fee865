/*
 * Reads a catalog list from JSON shaped as an object whose data member is an object, whose content
 * member is an array of entries with title, query and id. Every other key at each level is
 * skipped, so extra fields do not break parsing. The result keeps array order and is empty, not
 * null, when data or content is absent.
 */
package com.ixraren.epg.epg.list;

import android.util.JsonReader;

import com.ixraren.epg.HttpJsonFactoryBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ListCataFactory extends HttpJsonFactoryBase<ArrayList<ListCataInfo>> {

    @Override
    protected ArrayList<ListCataInfo> analysisData(JsonReader reader) throws IOException {
        // Capacity 10 is only a sizing hint; the list grows for longer arrays.
        ArrayList<ListCataInfo> content = new ArrayList<ListCataInfo>(10);
        reader.beginObject();
        ListCataInfo temp;
        while (reader.hasNext()) {
            String key = reader.nextName();
            if (key.equals("data")) {
                reader.beginObject();
                while (reader.hasNext()) {
                    key = reader.nextName();
                    if (key.equals("content")) {
                        reader.beginArray();
                        while (reader.hasNext()) {
                            reader.beginObject();
                            temp = new ListCataInfo();
                            while (reader.hasNext()) {
                                key = reader.nextName();
                                if (key.equals("title")) {
                                    temp.title = reader.nextString();
                                } else if (key.equals("query")) {
                                    temp.query = reader.nextString();
                                } else if (key.equals("id")) {
                                    // nextInt also accepts a quoted number such as "7", but throws
                                    // NumberFormatException for text that is not an int.
                                    temp.id = reader.nextInt();
                                } else {
                                    reader.skipValue();
                                }
                            }
                            // An entry missing title, query or id is still added, with those
                            // fields left at their defaults.
                            content.add(temp);
                            reader.endObject();
                        }
                        reader.endArray();
                    } else {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return content;
    }

    @Override
    protected String createUri(List<String> args) {
        return null;
    }

}
