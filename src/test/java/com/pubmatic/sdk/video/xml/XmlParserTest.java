/*
 * Parses small XML strings into XmlParsable models. XmlParser.parse creates the requested class
 * and passes the root XmlNode to its parse method, and child models are built the same way through
 * getChild and getChildren. Attribute values and element text come back trimmed.
 */
package com.pubmatic.sdk.video.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XmlParserTest {

    public static class Ad implements XmlParsable {
        String id;
        String title;
        Item first;
        List<Item> items;
        List<Item> none;
        List<String> texts;

        @Override
        public void parse(XmlNode node) {
            id = node.getAttribute("id");
            title = node.getChildText("Title");
            first = node.getChild("Item", Item.class);
            items = node.getChildren("Item", Item.class);
            // A tag that is not present gives an empty list, not null.
            none = node.getChildren("Missing", Item.class);
            texts = node.getChildTexts("Item");
        }
    }

    public static class Item implements XmlParsable {
        String name;
        String text;

        @Override
        public void parse(XmlNode node) {
            name = node.getName();
            text = node.getText();
        }
    }

    @Test
    public void xmlBecomesModelWithChildrenAttributesAndText() {
        // The values " 7 ", " Hi " and " b " all come back without their surrounding spaces.
        Ad ad = XmlParser.parse("<Ad id=\" 7 \"><Title> Hi </Title><Item>a</Item><Item> b </Item></Ad>", Ad.class);
        assertEquals("7", ad.id);
        assertEquals("Hi", ad.title);
        assertEquals("Item", ad.first.name);
        assertEquals("a", ad.first.text);
        assertEquals("b", ad.items.get(1).text);
        assertEquals(2, ad.items.size());
        assertTrue(ad.none.isEmpty());
        assertEquals(Arrays.asList("a", "b"), ad.texts);
    }

    @Test
    public void badXmlGivesNull() {
        // The unclosed Title makes the document malformed, so parse returns null.
        assertNull(XmlParser.parse("<Ad><Title></Ad>", Ad.class));
        // A well-formed root with no Item children still parses, and getChild then yields null.
        assertNull(XmlParser.parse("<Ad/>", Ad.class).first);
    }
}
