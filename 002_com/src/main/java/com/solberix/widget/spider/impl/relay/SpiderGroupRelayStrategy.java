/*
 * Accepts a group id when the package cell reports that the group exists. Any exception during the
 * check counts as rejection.
 */
package com.solberix.widget.spider.impl.relay;

import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.widget.api.relay.GroupRelayStrategy;

public class SpiderGroupRelayStrategy implements GroupRelayStrategy {
    @Override
    public boolean accept(String groupId) {
        try {
            return SpiderCellCreator.getCellProvider().packageCell().isGroupExist(groupId);
        } catch (Exception e) {
            return false;
        }
    }
}
