/*
 * Carries the outcome of a table operation back to the caller. The success and fail factories set
 * only the flag, and the caller fills in the changed tables, the names needing data updates and,
 * for add operations, the add result.
 */
package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The result of a table operation: whether it succeeded, the tables changed and the names whose data must be updated.
 */
public class TableChangeResultDTO implements VO {
    private boolean success;
    /**
     * Starts empty, so a result from either factory has a list ready to fill.
     */
    private List<TableChangeDTO> tableChangeDTOs = new ArrayList<>();
    /**
     * A set, so a table name added twice is counted once.
     */
    private Set<String> tableNamesUpdated = new HashSet<>();
    /**
     * Null unless the operation added tables and the caller stored their result here.
     */
    private TableAddResultDTO tableAddResult;

    public static TableChangeResultDTO success() {
        // The collections keep their empty defaults; only the flag differs from fail().
        TableChangeResultDTO dto = new TableChangeResultDTO();
        dto.setSuccess(true);
        return dto;
    }

    public static TableChangeResultDTO fail() {
        TableChangeResultDTO dto = new TableChangeResultDTO();
        dto.setSuccess(false);
        return dto;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<TableChangeDTO> getTableChangeDTOs() {
        return tableChangeDTOs;
    }

    public void setTableChangeDTOs(List<TableChangeDTO> tableChangeDTOs) {
        this.tableChangeDTOs = tableChangeDTOs;
    }

    public Set<String> getTableNamesUpdated() {
        return tableNamesUpdated;
    }

    public void setTableNamesUpdated(Set<String> tableNamesUpdated) {
        this.tableNamesUpdated = tableNamesUpdated;
    }

    public TableAddResultDTO getTableAddResult() {
        return tableAddResult;
    }

    public void setTableAddResult(TableAddResultDTO tableAddResult) {
        this.tableAddResult = tableAddResult;
    }
}
