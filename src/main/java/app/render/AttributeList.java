/*
 * Stores XmlAttribute items in the inherited items list; getItem and get both cast the stored
 * entry back to XmlAttribute.
 */
package app.render;

import app.render.common.util.collection.ListUtil;

class AttributeList extends ListBase {

    public XmlAttribute getItem(int i) {
        return (XmlAttribute) items.get(i);
    }

    public void add(XmlAttribute attribute) {
        ListUtil.add(items, attribute);
    }

    @Override
    public Object get(int i) {
        return getItem(i);
    }
}
