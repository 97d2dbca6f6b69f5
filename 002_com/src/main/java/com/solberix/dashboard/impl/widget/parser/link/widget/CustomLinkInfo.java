/*
 * Declares the contract for the list of custom link items that define a custom link.
 */
package com.solberix.dashboard.impl.widget.parser.link.widget;

import java.util.List;

/**
 * 自定义联动关系
 */
public interface CustomLinkInfo {
    List<CustomLinkItem> getCustomLinkItems();
}
