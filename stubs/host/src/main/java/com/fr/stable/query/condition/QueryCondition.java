// Stand-in for the host platform: a query condition (restrictions, sorts, skip and count).
package com.fr.stable.query.condition;

import com.fr.stable.query.restriction.Restriction;
import com.fr.stable.query.sort.SortItem;

import java.util.List;

public interface QueryCondition {

    /**
     * Adds a restriction; all added restrictions must hold (AND).
     */
    QueryCondition addRestriction(Restriction restriction);

    /**
     * The restrictions joined by AND, or null when none was added.
     */
    Restriction getRestriction();

    QueryCondition addSort(String columnName, boolean desc);

    List<SortItem> getSorts();

    QueryCondition skip(long skip);

    QueryCondition count(long count);

    long getSkip();

    /**
     * Maximum row count, or a negative value for no limit.
     */
    long getCount();
}
