/*
 * Collects, in document order, the kind-1 descendants of a request whose name matches and, when a
 * type is given, whose type matches too, then serves them as a flat list. The walk is depth-first;
 * a matching node is not searched further, and children of other kinds are neither matched nor
 * entered.
 */
package app.render;

import app.render.common.util.TextUtil;
import app.render.common.util.collection.ListUtil;
import java.util.ArrayList;
import java.util.Iterator;

public class ElementSearch extends ElementList {
	private ArrayList matches = new ArrayList();

	private String name;

	private String type;

	public ElementSearch(Request combo, String name) {
		super(combo);
		this.name = name;
		// The matches initializer and the name assignment run before this call, which reads both
		// fields.
		collectMatches(combo);
	}

	public ElementSearch(Request combo, String wantedName, String wantedType) {
		super(combo);
		this.name = wantedName;
		this.type = wantedType;
		collectMatches(combo);
	}

	private void collectMatches(Request parent) {
		Request child = parent.firstChild();
		while (child != null) {
			if (child.kind == 1) {
				if (TextUtil.equal(child.name, name)
						&& (type == null || TextUtil.equal(type, child.type))) {
					ListUtil.add(matches, child);
				} else {
					// Only a non-matching kind-1 node is searched, so a match nested inside
					// another match is never collected.
					collectMatches(child);
				}
			}
			child = child.nextSibling();
		}
	}

	@Override
	public int size() {
		return matches.size();
	}

	@Override
	public Request getChild(int i) {
		return (Request) matches.get(i);
	}

	@Override
	public Request findChild(String wantedName) {
		// Linear scan in collection order: the first element with that name wins, and null comes
		// back when none has it.
		for (int i = 0; i < matches.size(); i++) {
			Request element = (Request) matches.get(i);
			if (TextUtil.equal(element.getName(), wantedName)) {
				return element;
			}
		}
		return null;
	}

	@Override
	public Iterator iterator() {
		return matches.iterator();
	}

}
