/*
 * Parses XML with Android's pull parser and keeps a stack of the open elements. The top element
 * receives each new child, and the text gathered since the last tag is trimmed and attached when
 * an element closes.
 */
package sdk.proxy.component

import android.util.Xml
import bjm.fastjson.JSONArray
import bjm.fastjson.JSONObject
import org.xmlpull.v1.XmlPullParser
import java.io.InputStream

/**
 * XML to JSON: an element becomes an object of its attributes, its text under "content" and its
 * children under their names; a name that repeats becomes an array.
 */
class XmlToJsonComponent {

    fun toJson(inputStream: InputStream): JSONObject? {
        val parser = Xml.newPullParser()
        parser.setInput(inputStream, "UTF-8")
        val root = JSONObject()
        // The stack starts with a nameless root, so the document's top element becomes a key of
        // the returned object, e.g. <a/> gives {"a":{}}.
        val stack = ArrayList<JSONObject>().apply { add(root) }
        val text = StringBuilder()
        while (true) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> {
                    val element = JSONObject()
                    for (i in 0 until parser.attributeCount) {
                        element[parser.getAttributeName(i)] = parser.getAttributeValue(i)
                    }
                    val parent = stack.last()
                    // A second <b> under the same parent turns the single object into an array of
                    // both, and a third <b> is appended to that array.
                    when (val existing = parent[parser.name]) {
                        null -> parent[parser.name] = element
                        is JSONArray -> existing.add(element)
                        else -> parent[parser.name] = JSONArray().apply { add(existing); add(element) }
                    }
                    stack.add(element)
                    // Only text after the last start or end tag is kept, e.g. <a>x<b/>y</a> gives
                    // a the content "y".
                    text.setLength(0)
                }
                XmlPullParser.TEXT -> text.append(parser.text)
                XmlPullParser.END_TAG -> {
                    val content = text.toString().trim()
                    if (content.isNotEmpty()) stack.last()["content"] = content
                    text.setLength(0)
                    stack.removeAt(stack.size - 1)
                }
                XmlPullParser.END_DOCUMENT -> return root
            }
        }
    }
}
