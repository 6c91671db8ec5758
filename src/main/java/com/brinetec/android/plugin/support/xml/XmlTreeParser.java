/*
 * Builds an in-memory tree of XmlNode objects from an XML string with a pull parser, and reads
 * values back out of such a tree by a slash-separated path. parse remembers the depth of the
 * previous start tag to decide whether each new tag is a child of the last node, its sibling, or a
 * sibling of one of its ancestors, and attaches it to that parent. Attributes and children are
 * stored both in lists and in name maps. query walks child names one segment at a time and ends
 * with an attribute, text() or a child's text.
 */
package com.brinetec.android.plugin.support.xml;

import android.util.Xml;

import com.brinetec.android.plugin.support.StreamUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * 使用树结构解析Xml
 */
public class XmlTreeParser {

    public static XmlNode parse(String xml) throws Exception {
        XmlNode rootNode = null, lastNode = null, lastParentNode = null;
        boolean inValue = false;
        // oldDepth starts at 1, the root's depth, so the first depth-2 tag attaches straight to
        // the root.
        int depth, oldDepth = 1;
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(StreamUtils.stringToStream(xml), "utf-8");
        int eventType = parser.getEventType();
        while(eventType != XmlPullParser.END_DOCUMENT) {
            switch(eventType) {
                case XmlPullParser.START_TAG: {
                    XmlNode node = new XmlNode();
                    depth = parser.getDepth();
                    node.setName(parser.getName());
                    int count = parser.getAttributeCount();
                    for(int i = 0; i < count; i++) {
                        XmlAttribute xmlAttribute = new XmlAttribute();
                        xmlAttribute.setName(parser.getAttributeName(i));
                        xmlAttribute.setValue(parser.getAttributeValue(i));
                        node.getAttributes().add(xmlAttribute);
                        // A repeated attribute name replaces the earlier entry in the map, while
                        // the list keeps both.
                        node.getAttributeMap().put(xmlAttribute.getName(), xmlAttribute);
                    }
                    // Depth 1 is the document element; it becomes the returned root and gets no
                    // parent.
                    if(depth == 1) {
                        rootNode = node;
                    } else {
                        // 同级或更浅的节点：回到上一个父节点再查找
                        if(depth <= oldDepth) {
                            lastNode = lastParentNode;
                        }
                        // Climbs one parent per level the depth dropped; a depth-2 tag after a
                        // depth-4 one starts from the depth-3 parent and climbs twice to the root,
                        // leaving oldDepth at 2.
                        for(; depth < oldDepth && lastNode.getParent() != null; oldDepth--) {
                            lastNode = lastNode.getParent();
                        }
                        lastParentNode = lastNode;
                        if(depth >= oldDepth) {
                            node.setParent(lastParentNode);
                            lastParentNode.getChildren().add(node);
                            // A repeated child name replaces the earlier child in the map, while
                            // the children list keeps both.
                            lastParentNode.getChildMap().put(node.getName(), node);
                        }
                        oldDepth = depth;
                    }
                    lastNode = node;
                    inValue = true;
                    break;
                }
                case XmlPullParser.TEXT: {
                    if(inValue) {
                        // Each TEXT event replaces the node's text, so indentation between <a> and
                        // a nested <b> becomes a's text, while text after b's end tag is ignored
                        // because inValue is then false.
                        lastNode.setText(parser.getText());
                    }
                    break;
                }
                case XmlPullParser.END_TAG: {
                    inValue = false;
                    break;
                }
            }
            eventType = parser.next();
        }
        return rootNode;
    }

    public static String query(XmlNode parent, String path) {
        // A single leading slash is dropped, so "/a/b" and "a/b" are looked up alike.
        if(path.startsWith("/")) {
            path = path.substring(1);
        }
        if(path.contains("/")) {
            // The first segment picks a child by name through getChild; the rest of the path
            // recurses from that child, and a missing child ends the lookup with null.
            XmlNode child = parent.getChild(path.substring(0, path.indexOf("/")));
            if(child == null) {
                return null;
            }
            return query(child, path.substring(path.indexOf("/") + 1));
        } else {
            // Last segment: "@id" returns attribute id of the current node, "text()" returns its
            // own text, and any other name returns that child's text, so "item/@id" reads id on
            // child item.
            if(path.startsWith("@")) {
                XmlAttribute attribute = parent.getAttribute(path.substring(1));
                if(attribute == null) {
                    return null;
                } else {
                    return attribute.getValue();
                }
            } else if(path.equals("text()")) {
                return parent.getText();
            } else {
                XmlNode child = parent.getChild(path);
                if(child == null) {
                    return null;
                } else {
                    return child.getText();
                }
            }
        }
    }
}
