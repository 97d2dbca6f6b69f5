/*
 * Accepts a group id when the package cell from CellCreator's provider reports that the group
 * exists; any exception yields false.
 */
package com.solberix.widget.direct.impl.relay;

import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.widget.api.relay.GroupRelayStrategy;

public class DirectGroupRelayStrategy implements GroupRelayStrategy {
    @Override
    public boolean accept(String groupId) {
        try{
            return CellCreator.getCellProvider().packageCell().isGroupExist(groupId);
        }catch (Exception e){
            return false;
        }
    }
}
