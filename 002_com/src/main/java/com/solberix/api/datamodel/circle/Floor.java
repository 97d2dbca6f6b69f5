/*
 * Immutable value: its three fields are final and set only in the constructor, so one Floor can be
 * shared by several settings objects and contexts without copying.
 */
package com.solberix.api.datamodel.circle;

import java.io.Serializable;

/**
 * One level of a hierarchy coded in an id: the number of id characters it takes and its name.
 */
public class Floor implements Serializable {

    private final int length;
    private final String name;
    private final boolean used;

    public Floor(int length, String name, boolean used) {
        this.length = length;
        this.name = name;
        this.used = used;
    }

    public int getLength() {
        return length;
    }

    public String getName() {
        return name;
    }

    public boolean isUsed() {
        return used;
    }
}
