/*
 * Answers widget configuration queries in two ways. Table and field ids are converted between fine
 * and real forms through the IdNameTranslatorFactory provider, while related tables, single tables
 * and relations come from the analysis cells of CellCreator's provider. The class holds no fields,
 * and each call looks up its provider afresh. Methods that take a FineAuthorityUser translate it
 * with AuthorityUserHelper before querying.
 */
package com.solberix.widget.direct.impl.provider.conf;

import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.common.api.cell.TableCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.exception.FineEngineException;
import com.solberix.direct.common.api.cell.context.CellCreator;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.widget.api.cell.conf.ConfigWidgetCell;
import com.solberix.widget.api.cell.user.FineAuthorityUser;
import com.solberix.widget.direct.impl.provider.authority.AuthorityUserHelper;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DirectConfigWidgetCell implements ConfigWidgetCell {


    @Override
    public String getFineTableId(String realTableId) {
        // A fine table id is the translator's table name for the real id; getRealTableId below
        // does the reverse lookup through getTableId.
        return IdNameTranslatorFactory.getProvider().getTableName(realTableId);
    }

    @Override
    public String getRealTableId(String fineTableId) {
        return IdNameTranslatorFactory.getProvider().getTableId(fineTableId);
    }

    @Override
    public String getRealFieldId(String fineFieldId) {
        return IdNameTranslatorFactory.getProvider().getRealFieldId(fineFieldId);
    }

    @Override
    public String getFineFieldId(String realFieldId) {
        return IdNameTranslatorFactory.getProvider().getFineFieldId(realFieldId);
    }

    @Override
    public List<FineBusinessTable> getRelatedTablesByTableName(String id, boolean hasFields, FineAuthorityUser authorityUser) throws FineEngineException {
        // The id argument is passed as the table name, and hasFields is forwarded untouched to
        // decide whether field data is included.
        return CellCreator.getCellProvider().analysisRelationPathCell().getRelatedTablesByTableName(id, hasFields, AuthorityUserHelper.translate(authorityUser));
    }

    @Override
    public Optional<FineBusinessTable> getSingleTableWithoutAuth(String tableId) throws FineEngineException {
        // Reads through the analysis table cell, with no user involved.
        TableCell tableCell = CellCreator.getCellProvider().analysisTableCell();
        return tableCell.getSingleTableWithoutAuth(tableId);
    }

    @Override
    public Map<String, SimpleRelationBean> getTableRelations(String tableId, FineAuthorityUser authorityUser) throws FineEngineException {
        // The user is translated once into a local variable and then handed to the relation path
        // cell's getTableRelationInfo.
        UserAuthority userAuthority = AuthorityUserHelper.translate(authorityUser);
        return CellCreator.getCellProvider().analysisRelationPathCell().getTableRelationInfo(tableId, userAuthority);
    }

}
