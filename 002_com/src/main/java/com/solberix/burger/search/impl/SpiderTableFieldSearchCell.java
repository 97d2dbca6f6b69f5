/*
 * Implements table-field keyword search. Search across packages is handed to
 * TableFieldSearchHandler. getContainsTable checks one named table: it loads the table
 * configuration, its entry and its analysis field info, throwing an absence exception if any of
 * them is missing. It then translates the fields into business fields and matches the keyword
 * against display names. It returns a table view that holds either only the matching fields or,
 * when only the table name matches, all fields flagged onlyMatchTable; if nothing matches, it
 * returns empty.
 */
package com.solberix.burger.search.impl;

import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.search.TableFieldSearchCell;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

public class SpiderTableFieldSearchCell implements TableFieldSearchCell {

    @Override
    public Optional<TableFieldsSearchResultVO> searchTableFieldSearch(UserAuthority authorityUser, boolean isAnalysis, List<String> packIds, String keyword) {
        // A null result from the handler becomes an empty Optional rather than a null return.
        return Optional.ofNullable(new TableFieldSearchHandler(authorityUser, isAnalysis, packIds, keyword).getTableFieldSearchResult());
    }

    @Override
    public Optional<SimpleTableVO> getContainsTable(String keyword, String tableName) throws FineEngineException {
        // The same absence message is used for a missing table and for a table without an entry,
        // so callers cannot tell the two cases apart from the text.
        TableBO tableBO = ConfManager.tableOfName(tableName)
                .orElseThrow(() -> new FineTableAbsentException("table : " + tableName + " contain keyword: " + keyword + " is absent!"));
        EntryInfo entryInfo = tableBO.getEntryInfo()
                .orElseThrow(() -> new FineTableAbsentException("table : " + tableName + " contain keyword: " + keyword + " is absent!"));
        FieldInfo fieldInfo = FieldInfoHelper.getFieldInfoForAnalysis(tableBO)
                .orElseThrow(() -> new FineFieldAbsentException("field is absent"));
        return getSimpleTableVO(keyword, entryInfo, fieldInfo);
    }

    private Optional<SimpleTableVO> getSimpleTableVO(String keyword, EntryInfo entryInfo, FieldInfo fieldInfo) {
        // Entry and field info must both be present; otherwise no match is reported.
        if (null != entryInfo && null != fieldInfo) {
            List<FineBusinessField> businessFields = FineFieldConstructHandler.translateFields(entryInfo, fieldInfo);
            List<FineBusinessField> findFields = businessFields
                    .stream()
                    .filter(fineBusinessField -> KeyWordFindUtils.isExist(fineBusinessField.getTransferName(), keyword))
                    .collect(Collectors.toList());
            String transferName = TransferNameUtils.getTransferName(entryInfo);
            // Field matches take precedence: if the keyword hits field "sales amount" and also the
            // table name, only the matching fields are returned and onlyMatchTable is false.
            if (CollectionUtils.isNotEmpty(findFields)) {
                return getSimpleTableVOOpt(entryInfo.getAlias(), transferName, false, findFields);
            } else if (KeyWordFindUtils.isExist(transferName, keyword)) {
                return getSimpleTableVOOpt(entryInfo.getAlias(), transferName, true, businessFields);
            }
        }
        return Optional.empty();
    }

    /**
     * The view's name is the entry alias, and its transfer name is the display name used for
     * matching.
     */
    private Optional<SimpleTableVO> getSimpleTableVOOpt(String tableName, String transferName, boolean onlyMatchTable, List<FineBusinessField> fields) {
        SimpleTableVO bean = new SimpleTableVO();
        bean.setName(tableName);
        bean.setTransferName(transferName);
        bean.setFields(fields);
        bean.setOnlyMatchTable(onlyMatchTable);
        return Optional.of(bean);
    }
}
