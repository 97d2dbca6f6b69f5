/*
 * Keeps a global on/off flag for query optimization in a StateHubService under the key isOptimize;
 * reading treats an absent value as on and wraps store failures in RuntimeException.
 */
package com.solberix.selector.optimize.utils;

import com.fr.store.StateHubManager;
import com.fr.store.StateHubService;

public class QueryOptimizeSwitch {
    private static final String KEY = "isOptimize";
    public static StateHubService store = StateHubManager.applyForService("QueryOptimizeSwitch");


    public static boolean isOptimize() {
        try {
            Boolean isOptimize = (Boolean) store.get(KEY);
            if (isOptimize == null) {
                return true;
            }
            return isOptimize;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setOptimize(boolean isOptimize) throws Exception {
        store.put(KEY, isOptimize);
    }
}
