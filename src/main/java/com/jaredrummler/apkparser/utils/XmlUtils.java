/*
 * Reads attributes from a DOM NamedNodeMap as String, Long, Integer or Boolean values. Each typed
 * getter goes through getAttribute, which tries the exact name and then the name with a leading
 * "android:" removed. A missing attribute gives null, or the given default in the boolean
 * overload.
 */
package com.jaredrummler.apkparser.utils;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XmlUtils {

    public static Long getLongAttribute(NamedNodeMap attributes, String name) {
        String value = getAttribute(attributes, name);
        if (value == null) {
            return null;
        }
        // Text that is not a decimal number, such as "0x10", throws NumberFormatException instead
        // of returning null.
        return Long.valueOf(value);
    }

    public static Integer getIntAttribute(NamedNodeMap attributes, String name) {
        String value = getAttribute(attributes, name);
        if (value == null) {
            return null;
        }
        return Integer.valueOf(value);
    }

    public static boolean getBoolAttribute(NamedNodeMap attributes, String name, boolean defaultValue) {
        Boolean v = getBoolAttribute(attributes, name);
        // The default applies only when the attribute is absent.
        return v != null ? v.booleanValue() : defaultValue;
    }

    public static Boolean getBoolAttribute(NamedNodeMap attributes, String name) {
        String value = getAttribute(attributes, name);
        if (value == null) {
            return null;
        }
        // Only "true", in any letter case, gives true; other text such as "1" gives false, not
        // null.
        return Boolean.valueOf(value);
    }

    public static String getAttribute(NamedNodeMap attributes, String name) {
        Node node = attributes.getNamedItem(name);
        if (node == null) {
            // Retry without the "android:" namespace prefix
            String localName = name;
            String nsPrefix = "android:";
            if (localName.startsWith(nsPrefix)) {
                localName = localName.substring(nsPrefix.length());
            }
            // For example, "android:versionCode" is retried as "versionCode"; a name without the
            // prefix is looked up again unchanged.
            node = attributes.getNamedItem(localName);
            if (node == null) {
                return null;
            }
        }
        return node.getNodeValue();
    }
}
