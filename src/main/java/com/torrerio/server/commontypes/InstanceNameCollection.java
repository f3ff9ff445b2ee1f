/*
 * An ordered linked list of InstanceName values, with helpers to build it from strings and to read
 * it back as name strings.
 */
package com.torrerio.server.commontypes;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.LinkedList;
import java.util.List;

public class InstanceNameCollection extends LinkedList<InstanceName> implements com.torrerio.services.util.Cloneable<InstanceNameCollection>{

	private static final long serialVersionUID = -6746952760220812047L;
	
	@Override
	public InstanceName[] toArray() {
		// Returns an InstanceName array sized to the list instead of an Object array.
		return super.toArray(new InstanceName[this.size()]);
	}

	public String[] toStringArray() {
		List<String> list = toStringList();
		return list.toArray(new String[list.size()]);
	}
	
	public List<String> toStringList() {
		// Lists.transform gives a lazy view: later changes to this list show through, and each
		// read calls apply again.
		return Lists.transform(this,new Function<InstanceName, String>() {

			@Override
			public String apply(InstanceName input) {
				return input.name;
			}
		});
		
	}
	
	@Override
	public InstanceNameCollection clone() {
		// A new list holding the same InstanceName objects, not copies.
		InstanceNameCollection c = new InstanceNameCollection();
		c.addAll(this);
		return c;
	}
	
	public static InstanceNameCollection from(String... names) {
		InstanceNameCollection c = new InstanceNameCollection();
		for (String string : names) {
			// Each string is parsed by the single-string constructor, which splits at the first
			// '/'.
			c.add(new InstanceName(string));
		}
		return c;
	}
	
	public void add(String firstPart, String secondPart) {
		this.add(new InstanceName(firstPart, secondPart));
	}
}
