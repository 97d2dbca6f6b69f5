/*
 * Holds a handler method that returns false for any dimension list.
 */
package com.solberix.provider.impl.decision.warning;

import java.util.List;

public class WarningFilterHandler {
    public boolean handler(List<String> dimensions) {
        return false;
    }
}
