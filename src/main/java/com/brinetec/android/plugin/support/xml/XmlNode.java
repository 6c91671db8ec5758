/*
 * Represents one element of a parsed XML tree: its name, text, parent link, ordered children and
 * attributes. Children and attributes are also kept in name-keyed maps. Nothing in this class
 * keeps the lists and maps in step, so whoever builds the tree fills both. getChild and
 * getAttribute look only in the maps.
 */
package com.brinetec.android.plugin.support.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Xml树的节点
 */
public class XmlNode {
    private String name;
    private String text;
    private XmlNode parent;
    private final List<XmlNode> children = new ArrayList<>();
    /**
     * A map holds one node per key, so getChild returns at most one child per name, while
     * getChildren keeps every child in order.
     */
    private final Map<String, XmlNode> childMap = new HashMap<>();
    private final List<XmlAttribute> attributes = new ArrayList<>();
    private final Map<String, XmlAttribute> attributeMap = new HashMap<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public XmlNode getParent() {
        return parent;
    }

    public void setParent(XmlNode parent) {
        this.parent = parent;
    }

    public List<XmlNode> getChildren() {
        return children;
    }

    public Map<String, XmlNode> getChildMap() {
        return childMap;
    }

    public List<XmlAttribute> getAttributes() {
        return attributes;
    }

    public Map<String, XmlAttribute> getAttributeMap() {
        return attributeMap;
    }

    /**
     * Returns null when no child under this name was put into childMap.
     */
    public XmlNode getChild(String name) {
        return childMap.get(name);
    }

    public XmlAttribute getAttribute(String name) {
        return attributeMap.get(name);
    }
}
