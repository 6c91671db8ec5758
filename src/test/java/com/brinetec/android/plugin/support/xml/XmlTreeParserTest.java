/*
 * Parses small XML strings and checks XmlTreeParser.query. @name reads a root attribute. A slash
 * path walks child elements with or without a leading slash or a trailing text(). Any missing step
 * gives null.
 */
package com.brinetec.android.plugin.support.xml;

import static com.brinetec.android.plugin.support.xml.XmlTreeParser.query;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XmlTreeParserTest {

    @Test
    public void parseThenQuery() throws Exception {
        XmlNode r = XmlTreeParser.parse("<r id=\"7\"><a><x>1</x></a><b>2</b></r>");
        assertEquals("7", query(r, "@id"));
        assertEquals("1", query(r, "/a/x"));
        assertEquals("1", query(r, "a/x/text()"));
        assertEquals("2", query(r, "b"));
        assertNull(query(r, "a/y"));
        assertNull(query(r, "c/x"));
        assertNull(query(r, "@name"));
    }

    @Test
    public void depthFallsByTwo() throws Exception {
        // When two levels close at once, b must still attach to r, not to a or x, and its parent
        // link must point back to r.
        XmlNode r = XmlTreeParser.parse("<r><a><x><y>1</y></x></a><b><z>3</z></b></r>");
        assertEquals("1", query(r, "a/x/y"));
        assertEquals("3", query(r, "b/z"));
        assertEquals(2, r.getChildren().size());
        assertSame(r, r.getChild("b").getParent());
    }
}
