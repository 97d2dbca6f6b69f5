/*
 * The contract for a formatter that turns one placeholder's Param list into a string; getType
 * supplies its registry key.
 */
package com.solberix.update.core.impl.format.handler.api;

import com.solberix.update.core.impl.format.bean.Param;

import java.util.List;

public interface FormatHandler {
    String formatParam(List<Param> arg);

    String getType();
}
