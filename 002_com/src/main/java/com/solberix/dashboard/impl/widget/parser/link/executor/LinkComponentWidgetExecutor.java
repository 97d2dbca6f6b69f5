/*
 * Single entry point: getResult returns the executor's computed LinkResult.
 */
package com.solberix.dashboard.impl.widget.parser.link.executor;

import com.solberix.dashboard.impl.widget.parser.link.strategy.LinkResult;

public interface LinkComponentWidgetExecutor {

    LinkResult getResult();
}
