/*
 * Resolves a field id either to a business table or to a table name, and one lookup also takes a
 * FineAuthorityUser. A missing result comes back as an empty Optional, and only the two table
 * lookups declare FineEngineException.
 */
package com.solberix.dashboard.api.cell;

import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.Optional;

public interface DashboardTableCell {

    Optional<FineBusinessTable> getAnalysisBusinessTable(String fieldId) throws FineEngineException;

    Optional<FineBusinessTable> getBusinessTableWithUser(String fieldId, FineAuthorityUser fineAuthorityUser) throws FineEngineException;

    Optional<String> getTableNameByFieldId(String fieldId);
}
