/*
 * Maps between table and field identifiers and reads table relations for widgets. Id conversions
 * go through the provider from IdNameTranslatorFactory. Relation and table lookups fetch cells
 * from SpiderCellCreator.getCellProvider() on every call, translating the FineAuthorityUser into
 * an engine UserAuthority where one is needed.
 */
package com.solberix.widget.spider.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.spider.impl.helper.AuthorityUserHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class SpiderConfigWidgetCell implements ConfigWidgetCell {
    @Override
    public String getFineTableId(String tableId) {
        // Converts a table id to the table name held by the translator, and getRealTableId does
        // the reverse.
        return IdNameTranslatorFactory.getProvider().getTableName(tableId);
    }

    @Override
    public String getRealTableId(String tableId) {
        return IdNameTranslatorFactory.getProvider().getTableId(tableId);
    }

    @Override
    public String getRealFieldId(String fineFieldId) {
        // Converts a field id to the real id, and getFineFieldId does the reverse.
        return IdNameTranslatorFactory.getProvider().getRealFieldId(fineFieldId);
    }

    @Override
    public String getFineFieldId(String realFieldId) {
        return IdNameTranslatorFactory.getProvider().getFineFieldId(realFieldId);
    }

    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String source, boolean isWithFields, FineAuthorityUser authorityUser) throws FineEngineException {
        // The relation path cell is fetched from the provider on each call rather than cached;
        // isWithFields is forwarded to control whether field data is loaded.
        return SpiderCellCreator.getCellProvider().analysisRelationPathCell().getRelatedTablesByTableName(source, isWithFields, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableId) throws FineEngineException {
        TableCell tableCell = SpiderCellCreator.getCellProvider().analysisTableCell();
        // Uses the provider's analysis table cell, so the result matches the other analysis table
        // lookups.
        return tableCell.getSingleTableWithoutAuth(tableId);
    }

    @Override
    public Map<String, SimpleRelationBean> getTableRelations(String tableId, FineAuthorityUser authorityUser) throws FineEngineException {
        UserAuthority user = AuthorityUserHelper.translate(authorityUser);
        // Relation info is keyed as returned by the relation path cell for this table and the
        // translated user.
        return SpiderCellCreator.getCellProvider().analysisRelationPathCell().getTableRelationInfo(tableId,user);
    }
}
