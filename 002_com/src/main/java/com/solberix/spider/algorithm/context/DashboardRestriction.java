/*
 * Reads the result-set row limit from client configuration once, when the object is built, then
 * stops an oversized dashboard step by throwing DSOutOfRestrictionsException with a message naming
 * that limit.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.common.exception.DSOutOfRestrictionsException;

/**
 * Dashboard queries collect at most the result set row limit of the engine settings.
 */
public class DashboardRestriction implements Restriction {
    private final int rowRestriction = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);

    @Override
    public int rowRestriction() {
        return rowRestriction;
    }

    @Override
    public void handle() {
        throw new DSOutOfRestrictionsException("query result exceeds " + rowRestriction + " rows");
    }
}
