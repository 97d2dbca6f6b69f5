/*
 * Backs the multi-table field search. searchTableFieldSearch gives the whole search to
 * TableFieldSearchHandler and wraps its possibly null result. getContainsTable resolves one table
 * by name to its entry info and analysis field info, then translates the fields into business
 * fields. It matches the keyword against field transfer names first and the table transfer name
 * second.
 */
package com.solberix.direct.burger.search.impl;

import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.search.SimpleTableVO;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.conf.table.FineTableAbsentException;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.common.search.impl.TableFieldSearchCell;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * @description 多表字段查询后台交互实现
 */
public class DirectTableFieldSearchCell implements TableFieldSearchCell {

    @Override
    public Optional<TableFieldsSearchResultVO> searchTableFieldSearch(UserAuthority user,
                                                                      boolean isOthersAnalysisManage,
                                                                      List<String> tablePackageIds,
                                                                      String keyword) {
        // A null result from the handler becomes Optional.empty.
        return Optional.ofNullable(new TableFieldSearchHandler(user, isOthersAnalysisManage, tablePackageIds, keyword).getTableFieldSearchResult());
    }

    /**
     * 字段名包含keyword时返回匹配的字段，否则表名包含keyword时返回所有字段
     */
    @Override
    public Optional<SimpleTableVO> getContainsTable(String keyword, String tableName) throws FineEngineException {
        // A missing table or missing entry info both throw FineTableAbsentException naming the
        // table and keyword; missing analysis field info throws FineFieldAbsentException.
        TableBO tableBO = ConfManager.tableOfName(tableName).orElseThrow(() ->
                new FineTableAbsentException("table : " + tableName + " contain keyword: " + keyword + " is absent!"));
        EntryInfo entryInfo = tableBO.getEntryInfo().orElseThrow(() ->
                new FineTableAbsentException("table : " + tableName + " contain keyword: " + keyword + " is absent!"));
        FieldInfo fieldInfo = FieldInfoHelper.getFieldInfoForAnalysis(tableBO)
                .orElseThrow(() -> new FineFieldAbsentException("field is absent"));
        return getSimpleTableVO(keyword, entryInfo, fieldInfo);
    }

    private Optional<SimpleTableVO> getSimpleTableVO(String keyword, EntryInfo entryInfo, FieldInfo fieldInfo) {
        if (null != entryInfo && null != fieldInfo) {
            // Fields are translated once and used both for the field match and for the whole-table
            // fallback.
            List<FineBusinessField> businessFields = FineFieldConstructHandler.translateFields(entryInfo, fieldInfo);
            // The keyword is checked against each field's transfer name, and matching fields keep
            // their input order.
            List<FineBusinessField> findFields = businessFields.stream().filter(fineBusinessField ->
                    KeyWordFindUtils.isExist(fineBusinessField.getTransferName(), keyword)).collect(Collectors.toList());
            String transferName = TransferNameUtils.getTransferName(entryInfo);
            // Take a table with five fields as an example. If two fields match, only those two are
            // returned with onlyMatchTable false. If none match but the table transfer name does,
            // all five are returned with onlyMatchTable true. If neither matches, the result is
            // empty.
            if (CollectionUtils.isNotEmpty(findFields)) {
                return getSimpleTableVOOpt(entryInfo.getAlias(), transferName, false, findFields);
            } else if (KeyWordFindUtils.isExist(transferName, keyword)) {
                return getSimpleTableVOOpt(entryInfo.getAlias(), transferName, true, businessFields);
            }
        }
        return Optional.empty();
    }

    /**
     * Always returns a present Optional; tableName is the entry alias and transferName comes from
     * TransferNameUtils.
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
