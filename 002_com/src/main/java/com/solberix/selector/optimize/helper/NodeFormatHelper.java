/*
 * Static helpers used when renaming a query tree: building a renamed copy of a field, pairing old
 * and new names of fields and projections by list position, and the rule that nested tables are
 * left as they are.
 */
package com.solberix.selector.optimize.helper;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.field.UpdateFieldVisitor;
import com.solberix.selector.optimize.shuttle.ShuttleHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Helpers for formatting a query node tree: renamed fields and the maps from original to new names.
 */
public class NodeFormatHelper {

    private NodeFormatHelper() {
    }

    /**
     * A copy of the field under the new name, of the same kind and type.
     */
    public static Field createField(Field field, String name) {
        // The visitor is given the field's own type, so only the name changes.
        return field.accept(new UpdateFieldVisitor(name, field.getType()));
    }

    /**
     * Original field name to new field name, by position in the two lists.
     */
    public static Map<String, String> buildFormattedFieldsMap(List<Field> fields, List<Field> formattedFields) {
        Map<String, String> nameMap = new HashMap<>();
        // Pairs stop at the shorter list; with fields [a, b, c] and formatted [x, y] the map is
        // {a=x, b=y} and c is left out. A repeated original name keeps its last pair.
        int size = Math.min(fields.size(), formattedFields.size());
        for (int i = 0; i < size; i++) {
            nameMap.put(fields.get(i).getName(), formattedFields.get(i).getName());
        }
        return nameMap;
    }

    /**
     * Original output name (alias, else name) to new output name, by position in the two lists.
     */
    public static Map<String, String> buildFormattedProjectionMap(List<Projection> projections,
                                                                  List<Projection> formattedProjections) {
        Map<String, String> nameMap = new HashMap<>();
        int size = Math.min(projections.size(), formattedProjections.size());
        for (int i = 0; i < size; i++) {
            // Same pairing as for fields, by output name on both sides.
            nameMap.put(ShuttleHelper.getAlias(projections.get(i)), ShuttleHelper.getAlias(formattedProjections.get(i)));
        }
        return nameMap;
    }

    /**
     * How a table held inside a projection or condition (a sub-query) is formatted: it keeps its own names, as
     * it is a query of its own and is not renamed with the tree around it.
     */
    public static Function<Table, Table> howToFormatTable() {
        // The identity function: the table returned is the same object given.
        return table -> table;
    }
}
