/*
 * Parses one activity element with the JDK DOM parser and reads its attributes through XmlUtils's
 * typed getters. The element mixes prefixed and plain attributes, a value above the int range, an
 * upper-case TRUE and a "yes", so that each assertion covers one conversion rule.
 */
package com.jaredrummler.apkparser.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.NamedNodeMap;

@RunWith(RobolectricTestRunner.class)
public class XmlUtilsTest {
    private static final String ACTIVITY = "<activity xmlns:android=\"http://schemas.android.com/apk/res/android\""
            + " android:name=\".GameActivity\" android:screenOrientation=\"sensorLandscape\" android:exported=\"TRUE\""
            + " android:maxRecents=\"12\" android:colorMode=\"4294967296\" label=\"Game\" android:hardwareAccelerated=\"yes\"/>";

    @Test
    public void readsTypedAttributesOfAManifestNode() throws Exception {
        NamedNodeMap attrs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(ACTIVITY.getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement().getAttributes();

        assertEquals("sensorLandscape", XmlUtils.getAttribute(attrs, "android:screenOrientation"));
        // label has no android: prefix in the XML, yet the prefixed name finds it.
        assertEquals("Game", XmlUtils.getAttribute(attrs, "android:label"));
        assertNull(XmlUtils.getAttribute(attrs, "android:theme"));
        assertEquals(Integer.valueOf(12), XmlUtils.getIntAttribute(attrs, "android:maxRecents"));
        // 4294967296 is 2^32, above the int range, so it is read with the long getter.
        assertEquals(Long.valueOf(4294967296L), XmlUtils.getLongAttribute(attrs, "android:colorMode"));
        assertNull(XmlUtils.getIntAttribute(attrs, "android:theme"));
        // The upper-case TRUE reads as true.
        assertTrue(XmlUtils.getBoolAttribute(attrs, "android:exported"));
        // "yes" gives false, even with true as the default.
        assertFalse(XmlUtils.getBoolAttribute(attrs, "android:hardwareAccelerated", true));
        // An absent attribute yields the given default.
        assertTrue(XmlUtils.getBoolAttribute(attrs, "android:enabled", true));
    }
}
