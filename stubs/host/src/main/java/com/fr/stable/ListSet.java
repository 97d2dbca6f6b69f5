// Stand-in for the host platform: a list without duplicates (insertion order kept).
package com.fr.stable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ListSet<E> extends ArrayList<E> {

    private final Set<E> members = new HashSet<E>();

    /**
     * Adds the element unless it is already in; true when added.
     */
    @Override
    public boolean add(E e) {
        if (members.add(e)) {
            return super.add(e);
        }
        return false;
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        boolean changed = false;
        for (E e : c) {
            changed |= add(e);
        }
        return changed;
    }

    @Override
    public boolean remove(Object o) {
        members.remove(o);
        return super.remove(o);
    }

    @Override
    public E remove(int index) {
        E e = super.remove(index);
        members.remove(e);
        return e;
    }

    @Override
    public void clear() {
        members.clear();
        super.clear();
    }

    @Override
    public boolean contains(Object o) {
        return members.contains(o);
    }
}
