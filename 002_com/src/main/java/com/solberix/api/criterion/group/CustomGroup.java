/*
 * One named group of a custom grouping; belongToGroup tests membership, and a value may belong to
 * several groups at once.
 */
package com.solberix.api.criterion.group;

import com.solberix.api.criterion.Immutable;

import java.io.Serializable;

/**
 * One custom group: a name and the rule saying which values belong to it.
 */
public interface CustomGroup extends Serializable, Immutable {

    String getGroupName();

    boolean belongToGroup(Object value);
}
