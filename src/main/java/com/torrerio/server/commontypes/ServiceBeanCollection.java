/*
 * Stores arbitrary objects under unique names by wrapping each one in a private Named subclass and
 * keeping the wrappers in a NamedCollection. Lookups and removals take arrays of names and unwrap
 * the matching beans into plain Object arrays.
 */
package com.torrerio.server.commontypes;

import com.torrerio.server.config.Named;

import java.util.Collection;

public class ServiceBeanCollection {
    public ServiceBeanCollection() {
    }

    private static class NamedBean extends Named {

        private static final long serialVersionUID = -2405700645174844491L;
        Object value;

        NamedBean(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private NamedCollection<NamedBean> beans = new NamedCollection<NamedBean>();

    public void add(String name, Object value) {
        // A duplicate name throws IllegalArgumentException from the underlying add.
        beans.add(new NamedBean(name, value));
    }

    public Object[] remove(String[] names) {
        return toObjects(beans.remove(names).toList());
    }

    /**
     * Values come out in the collection's iteration order, not in the order the names were given,
     * and names with no bean add nothing.
     */
    private Object[] toObjects(Collection<NamedBean> collection) {
        Object[] values = new Object[collection.size()];
        int i = 0;
        for (NamedBean bean : collection) {
            values[i++] = bean.value;
        }
        return values;
    }

    public Object[] get(String[] names) {
        return toObjects(beans.get(names));
    }

    public int size() {
        return beans.size();
    }

    public boolean contains(String name) {
        return beans.contains(name);
    }

}
