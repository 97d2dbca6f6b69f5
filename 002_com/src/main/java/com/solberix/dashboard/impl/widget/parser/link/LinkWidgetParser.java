/*
 * Contract for producing the linked direct filters as a Filter list.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.base.api.widget.filter.Filter;

import java.util.List;

public interface LinkWidgetParser {
    List<Filter> createLinkedDirectFilter();
}
