/*
 * Keeps Named items in a concurrent map keyed by each item's name, so a name maps to at most one
 * item. Adds reject duplicate names unless done quietly, and the bulk set methods clear the map
 * before refilling it. Reads return unmodifiable copies or live views. Equality and diff walk both
 * maps by key and judge items with a comparator that defaults to plain equals.
 */
package com.torrerio.server.commontypes;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.torrerio.server.config.Named;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public class NamedCollection<T extends Named> implements Serializable {
    private static final long serialVersionUID = 753846422333029029L;
    /**
     * ConcurrentHashMap rejects null keys and values, so an item with a null name cannot be
     * stored.
     */
    private Map<String, T> backStore = new ConcurrentHashMap<String, T>();

    public NamedCollection<T> add(T setting) {
        // putIfAbsent returns the existing item on a name clash, so this throws
        // IllegalArgumentException and keeps the earlier item.
        Preconditions.checkArgument(backStore.putIfAbsent(setting.name, setting) == null);
        return this;
    }

    public NamedCollection<T> addQuietly(T setting) {
        // Any exception from add, such as a duplicate name, is swallowed.
        try {
            add(setting);
        } catch (Exception e) {
        }
        return this;
    }

    public NamedCollection<T> remove(String[] names) {
        return remove(Arrays.asList(names));
    }

    /**
     * Returns a new collection of what was actually removed; absent or repeated names are skipped.
     */
    public NamedCollection<T> remove(Iterable<String> names) {
        NamedCollection<T> collection = new NamedCollection<T>();
        for (String s : names) {
            T named = remove(s);
            if (named == null) {
                continue;
            }
            collection.backStore.put(s, named);
        }
        return collection;
    }

    public T remove(String name) {
        return backStore.remove(name);
    }

    public Collection<T> get(String[] names) {
        if (ArrayUtils.isEmpty(names)) {
            return Collections.emptyList();
        }
        return doGet(Sets.newHashSet(names));
    }

    /**
     * Filters the stored values by name, so results follow map order rather than request order,
     * and unknown or repeated names add nothing; the copy is unmodifiable. Example: stored {a,b},
     * requested [b,x,b] gives only b.
     */
    private Collection<T> doGet(final HashSet<String> keys) {
        return Collections.unmodifiableCollection(Lists.newArrayList(Iterables.filter(backStore.values(), new Predicate<T>() {
            @Override
            public boolean apply(T named) {
                return keys.contains(named.name);
            }
        })));
    }

    public String[] names() {
        Set<String> set = backStore.keySet();
        return set.toArray(new String[set.size()]);
    }

    public T get(String name) {
        return backStore.get(name);
    }

    public void set(String name, T setting) {
        // replace returns null for an unknown name, so this throws NullPointerException; the entry
        // stays keyed by the given name even if setting.name differs.
        Preconditions.checkNotNull(backStore.replace(name, setting));
    }

    public Map<String, T> toMap() {
        // Read-only but live: later changes show through it.
        return Collections.unmodifiableMap(backStore);
    }

    public NamedCollection<T> set(T[] settings) {
        // No duplicate check here: a later item with the same name overwrites an earlier one.
        backStore.clear();
        for (T setting : settings) {
            backStore.put(setting.name, setting);
        }
        return this;
    }

    public List<T> toList() {
        return Collections.unmodifiableList(Lists.newArrayList(backStore.values()));
    }

    public <F> List<F> toList(Function<T, F> fun) {
        return Collections.unmodifiableList(Lists.newArrayList(Iterables.transform(backStore.values(), fun)));
    }

    public int size() {
        return backStore.size();
    }

    public Collection<T> get(Iterable<String> names) {
        return doGet(Sets.newHashSet(names));
    }

    /**
     * Equal only with the same names and a comparator result of 0 for each pair, with the other
     * collection's item passed first.
     */
    public boolean equals(NamedCollection<T> collection, Comparator<T> comparator) {
        if (collection.backStore.size() != backStore.size()) {
            return false;
        }
        if (!backStore.keySet().equals(collection.backStore.keySet())) {
            return false;
        }
        for (Map.Entry<String, T> entry : backStore.entrySet()) {
            if (comparator.compare(collection.backStore.get(entry.getKey()), entry.getValue()) != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof NamedCollection<?>)) {
            return false;
        }
        return equals((NamedCollection<T>) obj, (Comparator) equalComparator);
    }

    @Override
    public int hashCode() {
        HashCodeBuilder builder = new HashCodeBuilder(101, 103);
        if (backStore != null) {
            builder.append(backStore);
        }
        return builder.hashCode();
    }

    /**
     * Returns 0 for identical, both-null or equals-matching arguments and -1 otherwise, so it
     * tests equality only and gives no ordering.
     */
    private static Comparator<Object> equalComparator = new Comparator<Object>() {
        @Override
        public int compare(Object o1, Object o2) {
            if ((o1 == null && o2 == null) || (o1 == o2)) {
                return 0;
            }
            if (o1 == null || o2 == null) {
                return -1;
            }
            return o1.equals(o2) ? 0 : -1;
        }

    };

    public NamedCollection<T> set(List<T> list) {
        backStore.clear();
        // Items go through add, so a duplicate name throws after the earlier items are already
        // stored.
        if (CollectionUtils.isEmpty(list)) {
            return this;
        }
        for (T item : list) {
            add(item);
        }
        return this;
    }

    public NamedCollection<T> remain(Iterable<String> toRemain) {
        // Removes every held name not in toRemain; names in toRemain that are not held are
        // ignored. Example: holding a,b,c with [a,d] removes b and c.
        LinkedList<String> list = Lists.newLinkedList(Arrays.asList(names()));
        list.removeAll(Lists.newArrayList(toRemain));
        remove(list);
        return this;
    }

    @Override
    public String toString() {
        return backStore.values().toString();
    }

    public NamedCollectionDifference<T> diff(final NamedCollection<T> collection, Comparator<T> comparator) {
        final NamedCollectionDifference<T> difference = new NamedCollectionDifference<T>();
        // Removed names exist only here, added names only in the other collection, and common
        // names are the other's names minus the added ones. Example: this {a,b}, other {b,c} gives
        // removed a and added c, and b goes into updated, with the other's version, if the
        // comparator finds a difference.
        String[] removedNames = ArrayUtils.removeElements(names(), collection.names());
        String[] addedNames = ArrayUtils.removeElements(collection.names(), names());
        String[] commonNames = ArrayUtils.removeElements(collection.names(), addedNames);
        difference.removed = subCollection(removedNames);
        difference.added = collection.subCollection(addedNames);
        difference.updated = new NamedCollection<T>();
        for (String name : commonNames) {
            if (comparator.compare(backStore.get(name), collection.backStore.get(name)) != 0) {
                difference.updated.add(collection.backStore.get(name));
            }
        }
        return difference;
    }

    public NamedCollection<T> subCollection(String[] names) {
        // Unknown names are dropped, and a null or empty array yields an empty collection.
        return new NamedCollection<T>().set(Lists.newArrayList(this.get(names)));
    }

    public NamedCollectionDifference<T> diff(NamedCollection<T> collection) {
        return diff(collection, (Comparator) equalComparator);
    }

    public boolean contains(String[] names) {
        for (String name : names) {
            if (!contains(name)) {
                return false;
            }
        }
        return true;
    }

    public boolean contains(String name) {
        return backStore.containsKey(name);
    }

    public boolean containsByName(T named) {

        return backStore.containsKey(named.name);
    }

    public boolean isNotEmpty() {
        return !backStore.isEmpty();
    }

    public void addAll(NamedCollection<T> collection) {
        addAll(collection.toList());
    }

    public void addAll(Iterable<T> list) {
        // The first duplicate name throws, leaving the items added before it in place.
        for (T t : list) {
            add(t);
        }
    }

    public void addAllQuietly(NamedCollection<T> collection) {
        addAllQuietly(collection.toList());
    }

    public void addAllQuietly(Iterable<T> list) {
        for (T t : list) {
            addQuietly(t);
        }
    }

    public void clear() {
        backStore.clear();
    }

    public Collection<T> values() {
        // Live read-only view, unlike the copy that toList makes.
        return Collections.unmodifiableCollection(backStore.values());
    }
}
