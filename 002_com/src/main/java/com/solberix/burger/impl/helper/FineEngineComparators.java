/*
 * EMPTY_SORT treats all fields as equal, so a stable sort keeps their input order; DEFAULT_SORT
 * groups fields by column type.
 */
package com.solberix.burger.impl.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;

import java.util.Comparator;

public class FineEngineComparators {
    public static final Comparator<FineBusinessField> EMPTY_SORT = (o1, o2) -> 0;

    public static final Comparator<FineBusinessField> DEFAULT_SORT = new FineFieldTypeComparator();
}
