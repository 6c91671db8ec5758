/*
 * Holds the name and value of one attribute on an XML element as a plain mutable pair.
 */
package com.brinetec.android.plugin.support.xml;

/**
 * Xml节点的属性
 */
public class XmlAttribute {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
