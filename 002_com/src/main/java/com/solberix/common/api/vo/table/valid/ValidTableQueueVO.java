/*
 * Lists the names of changed tables that need their validity checked again.
 */
package com.solberix.common.api.vo.table.valid;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * Names of tables whose validity must be checked again.
 */
public class ValidTableQueueVO implements VO {
    private List<String> changeTableNames;

    public ValidTableQueueVO() {
        // The no-argument constructor starts with an empty list.
        this.changeTableNames = new ArrayList<>();
    }

    public ValidTableQueueVO(List<String> changeTableNames) {
        // Stores the given list as is, null included.
        this.changeTableNames = changeTableNames;
    }

    public List<String> getChangeTableNames() {
        return changeTableNames;
    }

    public void setChangeTableNames(List<String> changeTableNames) {
        this.changeTableNames = changeTableNames;
    }
}
