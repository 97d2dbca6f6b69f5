/*
 * Filters handover table records by creator, passing a record only when its creator user id equals
 * the id given at construction.
 */
package com.solberix.burger.impl.service;

import com.solberix.common.api.vo.table.handover.HandOverTableInfoVO;
import com.solberix.common.api.vo.table.handover.TableInfoFilter;
import com.solberix.utils.CompareUtils;

public class TableCreatorFilter implements TableInfoFilter {
    private String creatorId;

    public TableCreatorFilter(String creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public boolean match(HandOverTableInfoVO tableInfoVO) {
        // A null creator id makes the filter reject every record instead of matching all of them.
        if (creatorId == null || tableInfoVO == null) {
            return false;
        }
        return CompareUtils.isEqual(creatorId, tableInfoVO.getCreatorUserId());
    }
}
