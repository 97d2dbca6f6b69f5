/*
 * Contract for producing the LinkWidget list of a link or jump parse.
 */
package com.solberix.dashboard.impl.widget.parser.link;

import com.solberix.dashboard.impl.widget.parser.link.widget.LinkWidget;

import java.util.List;

public interface LinkAndJumpWidgetCreataor {

    List<LinkWidget> create();
}
