/*
 * Converts table and field ids between their "fine" and "real" forms in both directions. It also
 * reads related tables, one table without an authority check, and a table's relations keyed by
 * String. The methods that read configuration declare FineEngineException, while the four id
 * conversions declare none.
 */
package com.solberix.widget.api.cell.conf;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface ConfigWidgetCell {
    String getFineTableId(String realTableId);

    String getRealTableId(String fineTableId);

    String getRealFieldId(String fineFieldId);

    String getFineFieldId(String realFieldId);

    List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withAnalysis, FineAuthorityUser user) throws FineEngineException;

    Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException;

    Map<String, SimpleRelationBean> getTableRelations(String fineTableId, FineAuthorityUser user) throws FineEngineException;
}
