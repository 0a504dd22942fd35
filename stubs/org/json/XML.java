package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * Stand-in for org.json's XML class, which Android's own org.json lacks (and the served one cannot
 * run on top of Android's JSONTokener): converts an XML document into a JSONObject, each element
 * a key, each element with children an object, each leaf its text.
 */
public class XML {

    public static JSONObject toJSONObject(String xml) throws JSONException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            JSONObject root = new JSONObject();
            parser.nextTag();
            read(parser, root);
            return root;
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }

    /** Reads the element the parser is on into parent, under its name. */
    private static void read(XmlPullParser parser, JSONObject parent) throws Exception {
        String name = parser.getName();
        JSONObject children = new JSONObject();
        StringBuilder text = new StringBuilder();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                read(parser, children);
            } else if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        parent.put(name, children.length() > 0 ? children : text.toString().trim());
    }
}
