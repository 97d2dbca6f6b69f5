/*
 * Implements ConfigWidgetCell with identity ID mapping and empty lookups, keeping no state.
 */
package com.solberix.widget.impl.cell.empty;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class EmptyConfigWidgetCell implements ConfigWidgetCell {
    /**
     * Table ID mapping is the identity in both directions, so getFineTableId(getRealTableId(x))
     * returns x, and a null ID passes through as null.
     */
    @Override
    public String getFineTableId(String realTableId) {
        return realTableId;
    }

    @Override
    public String getRealTableId(String fineTableId) {
        return fineTableId;
    }

    /**
     * Field IDs likewise map to themselves in both directions.
     */
    @Override
    public String getRealFieldId(String fineFieldId) {
        return fineFieldId;
    }

    @Override
    public String getFineFieldId(String realFieldId) {
        return realFieldId;
    }

    /**
     * Each call returns a new mutable ArrayList, so callers may add to it. The map from
     * getTableRelations is the shared immutable empty map and cannot be modified.
     */
    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String tableName, boolean withFields, FineAuthorityUser authorityUser) throws FineEngineException {
        return new ArrayList<FineBusinessTable>();
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableName) throws FineEngineException {
        return Optional.empty();
    }

    @Override
    public Map<String, SimpleRelationBean> getTableRelations(String tableName, FineAuthorityUser authorityUser) {
        return Collections.emptyMap();
    }
}
