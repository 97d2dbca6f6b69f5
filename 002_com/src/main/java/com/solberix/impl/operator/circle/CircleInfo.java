/*
 * Base of the two hierarchy infos, holding the fields they share. CircleInfo carries no kind of
 * its own, so ETLCircleOperator tells the two apart by their class.
 */
package com.solberix.impl.operator.circle;

import java.io.Serializable;
import java.util.List;

/**
 * The fields of a hierarchy: the id field (gist), the fields shown per level and the names of the
 * level columns.
 */
public abstract class CircleInfo implements Serializable {

    private final List<String> showFields;
    private final String gistField;
    /**
     * Serializing an instance needs the lists given to the constructor to be serializable, since
     * they are stored as they are.
     */
    private final List<String> hierarchyNames;

    protected CircleInfo(List<String> showFields, String gistField, List<String> hierarchyNames) {
        this.showFields = showFields;
        this.gistField = gistField;
        this.hierarchyNames = hierarchyNames;
    }

    public List<String> getShowFields() {
        return showFields;
    }

    public String getGistField() {
        return gistField;
    }

    public List<String> getHierarchyNames() {
        return hierarchyNames;
    }
}
