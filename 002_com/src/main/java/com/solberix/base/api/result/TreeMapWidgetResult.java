/*
 * Wraps a raw, untyped Map and hands back the same instance from getItems.
 */
package com.solberix.base.api.result;

import java.util.Map;

public class TreeMapWidgetResult implements WidgetResult {

    private Map items;


    public TreeMapWidgetResult(Map items) {
        this.items = items;
    }

    public Map getItems() {
        return items;
    }


}
