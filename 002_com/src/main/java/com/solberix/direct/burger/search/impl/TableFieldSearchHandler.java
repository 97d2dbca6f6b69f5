/*
 * Searches the tables of the given packs, and every field of those tables, for a keyword, and
 * returns the hits as a TableFieldsSearchResultVO. KeyWordFindUtils.checkMatchType sorts each name
 * into type 1 (the match lists) or type 2 (the find lists); other results are dropped.
 * getTableFieldSearchResult fills the instance lists and maps, and handleFieldSearchResult then
 * reads them, so the two must run in that order. Field hits are only kept if they survive column
 * authority: each table with a hit is rebuilt as a business table with the user's privileges
 * applied, and only authorised fields whose id matches a hit are returned.
 */
package com.solberix.direct.burger.search.impl;

import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.context.OperatorProcessorParameter;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.authority.AuthColumnUtils;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.impl.helper.FieldInfoHelper;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.direct.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class TableFieldSearchHandler extends AbstractSearchHandler {
    private List<String> packIds;
    private String keyword;
    /**
     * Field hits of type 1 and type 2; a field lands in at most one of the two lists per table
     * scanned.
     */
    private List<Field> fieldMatchList = new ArrayList<>();
    private List<Field> fieldFindList = new ArrayList<>();
    /**
     * Table hits, judged by the table's transfer name rather than its field names.
     */
    private List<EntryInfo> entryInfoMatchList = new ArrayList<>();
    private List<EntryInfo> entryInfoFindList = new ArrayList<>();
    /**
     * Field id to owning table, filled only for fields that hit; a later table carrying the same
     * field id overwrites the earlier entry.
     */
    private Map<String, EntryInfo> fieldEntryInfoMapper = new HashMap<>();
    /**
     * Table id to its FieldInfo for every scanned table whose field info was found;
     * getFineBusinessTableBeanWithAuth reads it to rebuild the business table.
     */
    private Map<String, FieldInfo> entryFieldInfoMapper = new HashMap<>();
    /**
     * Business field id to the owning table's transfer name, kept in insertion order; both the
     * match pass and the find pass add to this one map before it is put on the result.
     */
    private LinkedHashMap<String, String> fieldTableMapper = new LinkedHashMap<>();
    private TableFieldConfProvider tableFieldConfProvider;


    /**
     * authorityUser and isAnalysis are inherited fields; the provider is always
     * DefaultTableFieldConfProvider.
     */
    public TableFieldSearchHandler(UserAuthority authorityUser, boolean isAnalysis, List<String> packIds, String keyword) {
        this.authorityUser = authorityUser;
        this.isAnalysis = isAnalysis;
        this.packIds = packIds;
        this.keyword = keyword;
        tableFieldConfProvider = new DefaultTableFieldConfProvider();
    }

    /**
     * Scans each distinct, non-null table once, tests the table name, then tests each field name,
     * so a table can miss while its fields hit.
     */
    public TableFieldsSearchResultVO getTableFieldSearchResult() {
        // Duplicate tables are removed while the provider's order is kept.
        // Match results are never re-sorted, so they follow that order from one run to the
        // next.
        List<EntryInfo> entryInfoList = new ArrayList<>(tableFieldConfProvider.getEntryInfosByPackId(authorityUser, packIds, isAnalysis).stream().distinct().collect(Collectors.toList()));
        for (EntryInfo entryInfo : entryInfoList) {
            if (entryInfo == null) {
                continue;
            }
            // The table is classified before its fields are loaded; a table that does not hit
            // still has its fields scanned.
            int checkMatchType = KeyWordFindUtils.checkMatchType(TransferNameUtils.getTransferName(entryInfo), keyword);
            if (checkMatchType == 1) {
                entryInfoMatchList.add(entryInfo);
            } else if (checkMatchType == 2) {
                entryInfoFindList.add(entryInfo);
            }
            FieldInfo fieldInfo;
            // isAnalysis picks which FieldInfoHelper variant builds the field list from the
            // table's ConfManager entry.
            if (isAnalysis) {
                fieldInfo = getFieldInfoForAnalysis(entryInfo.getId());
            } else {
                fieldInfo = getFieldInfo(entryInfo.getId());
            }
            // A table with no field info adds no field hits and is absent from
            // entryFieldInfoMapper.
            if (fieldInfo == null) {
                continue;
            }
            entryFieldInfoMapper.put(entryInfo.getId(), fieldInfo);
            for (Field field : fieldInfo.getFields()) {
                //search result
                int fieldCheckMatchType = KeyWordFindUtils.checkMatchType(getTransferNameByField(field), keyword);
                if (fieldCheckMatchType == 1) {
                    fieldMatchList.add(field);
                    fieldEntryInfoMapper.put(field.getID(), entryInfo);
                } else if (fieldCheckMatchType == 2) {
                    fieldFindList.add(field);
                    fieldEntryInfoMapper.put(field.getID(), entryInfo);
                }
            }
        }
        return handleFieldSearchResult();
    }

    private FieldInfo getFieldInfo(String tableId) {
        return FieldInfoHelper.getFieldInfo(ConfManager.table(tableId)).orElse(null);
    }

    private FieldInfo getFieldInfoForAnalysis(String tableId) {
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(tableId)).orElse(null);
    }

    /**
     * The name a field is matched on is the alias from its table's escape map, keyed by field id,
     * falling back to the raw field name when there is no table, no alias or an empty alias.
     */
    private String getTransferNameByField(Field field) {
        // During the scan a field is mapped to its table only after it hits, so this lookup
        // usually falls through to the table id derived from the field id.
        Optional<EntryInfo> entryInfo = getEntryInfoByField(field);
        if (!entryInfo.isPresent()) {
            return field.getName();
        }
        // A null escape map is treated as empty, giving the raw name.
        Map<String, String> escapeMap = Optional.ofNullable(entryInfo.get().getEscapeMap()).orElse(new HashMap<>());
        String alias = escapeMap.get(field.getID());
        return StringUtils.isEmpty(alias) ? field.getName() : alias;
    }

    private Optional<EntryInfo> getEntryInfoByField(Field field) {
        if (!NullUtils.isNull(fieldEntryInfoMapper.get(field.getID()))) {
            return Optional.ofNullable(fieldEntryInfoMapper.get(field.getID()));
        }
        // When no table id can be derived from the field id, the caller falls back to
        // field.getName().
        String tableId = FieldIdUtils.getTableIdByFieldID(field.getID());
        if (NullUtils.isNull(tableId)) {
            return Optional.empty();
        }
        return ConfManager.table(tableId).getEntryInfo();
    }

    /**
     * Match fields keep scan order, and find fields and find tables are sorted by transfer name.
     * Match tables take starting offset 0, and find tables start after them: with 3 match tables
     * the find tables get offset 3.
     */
    private TableFieldsSearchResultVO handleFieldSearchResult() {
        TableFieldsSearchResultVO tableFieldsSearchResultVO = new TableFieldsSearchResultVO();
        List<FineBusinessField> realMatchResult = getRealResultWithColAuth(fieldMatchList);
        List<FineBusinessField> realFindResult = SearchNameSortUtils.getSortedResult(getRealResultWithColAuth(fieldFindList), FineBusinessField::getTransferName);
        tableFieldsSearchResultVO.setMatchFieldsResult(realMatchResult);
        tableFieldsSearchResultVO.setFindFieldsResult(realFindResult);
        // By this point fieldTableMapper holds entries from both calls above.
        tableFieldsSearchResultVO.setFieldTableMapper(fieldTableMapper);
        tableFieldsSearchResultVO.setMatchTablesResult(getTableResultByPaging(entryInfoMatchList, 0, false));
        List<EntryInfo> sortedFindList = SearchNameSortUtils.getSortedResult(entryInfoFindList, TransferNameUtils::getTransferName);
        tableFieldsSearchResultVO.setFindTablesResult(getTableResultByPaging(sortedFindList, entryInfoMatchList.size(), false));
        return tableFieldsSearchResultVO;
    }

    //matchList与findList中可能有重复字段，将字段中对应的entryInfo拿出转化为businessField并去重，之后再放回对应的matchList、findList
    private List<FineBusinessField> getRealResultWithColAuth(List<Field> fields) {
        // The tables come from every hit field, match and find alike, so each call rebuilds
        // authority for all hit tables, not only those of the given list.
        List<EntryInfo> entryInfoList = filterDuplicatedEntryInfo();
        List<FineBusinessField> fieldsWithKeyword = new ArrayList<>();
        for (Field field : fields) {
            EntryInfo entryInfo = fieldEntryInfoMapper.get(field.getID());
            if (entryInfo != null) {
                // A field whose table is unknown, or that cannot be translated to a business
                // field, is dropped here.
                Optional<FineBusinessField> businessFieldOpt = FineFieldConstructHandler.translateField(entryInfo, field);
                if (businessFieldOpt.isPresent()) {
                    FineBusinessField businessField = businessFieldOpt.get();
                    fieldTableMapper.put(businessField.getId(), TransferNameUtils.getTransferName(entryInfo));
                    fieldsWithKeyword.add(businessField);
                }
            }
        }

        // Authorised fields of every hit table, in table order, then in the field order of each
        // authorised table.
        List<FineBusinessField> fieldsWithColAuth = new ArrayList<>();
        for (EntryInfo entryInfo : entryInfoList) {
            List<FineBusinessField> fieldsWithColAuthByEntryInfo = getFineBusinessTableBeanWithAuth(entryInfo);
            if (CollectionUtils.isNotEmpty(fieldsWithColAuthByEntryInfo)) {
                fieldsWithColAuth.addAll(fieldsWithColAuthByEntryInfo);
            }
        }
        // The result follows the order of fieldsWithColAuth, not the order of the input list.
        return getFieldResultWithAuthAllowedFields(fieldsWithKeyword, fieldsWithColAuth);
    }

    /**
     * Deduplicates by equals over HashMap values, so the resulting table order follows the map's
     * iteration order, not scan order.
     */
    private List<EntryInfo> filterDuplicatedEntryInfo() {
        List<EntryInfo> finalEntryInfos = new ArrayList<>();
        List<EntryInfo> originEntryInfos = new ArrayList<>(fieldEntryInfoMapper.values());
        for (EntryInfo entryInfo : originEntryInfos) {
            if (!finalEntryInfos.contains(entryInfo)) {
                finalEntryInfos.add(entryInfo);
            }
        }
        return finalEntryInfos;
    }

    /**
     * The FieldInfo comes from entryFieldInfoMapper, which holds every hit table because a field
     * can only hit after its FieldInfo was stored.
     */
    private List<FineBusinessField> getFineBusinessTableBeanWithAuth(EntryInfo entryInfo) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        FieldInfo fieldInfo = entryFieldInfoMapper.get(entryInfo.getId());

        FineBusinessTable businessTable = driver.getAdapter().createBusinessTable(entryInfo, fieldInfo);
        OperatorProcessorParameter parameter = OperatorProcessorParameter.create(false);
        // The same create context is passed to the bunch-info lookup and to the privilege update.
        BunchInfoCreateContext createContext = BunchInfoCreateContext.createWithParameter(parameter);
        FieldBunchesInfo bunchesInfo = driver.getFieldBunchesInfo(entryInfo, createContext);
        // The analysis auth config provider is used whether or not isAnalysis is set.
        FineBusinessTable tableWithColAuth = AuthColumnUtils.updateFieldsWithPrivilege(businessTable, authorityUser,
                bunchesInfo, new DefaultAuthConfigProviderForAnalysis(), createContext);
        return tableWithColAuth.getFields();
    }

    /**
     * Keeps an authorised field when some keyword hit has the same id; each test scans the whole
     * hit list.
     */
    private List<FineBusinessField> getFieldResultWithAuthAllowedFields(List<FineBusinessField> fields, List<FineBusinessField> fieldsWithAuthCol) {
        return fieldsWithAuthCol.stream()
                .filter(f -> isMatchedWithKeyword(fields, f))
                .collect(Collectors.toList());
    }

    private boolean isMatchedWithKeyword(List<FineBusinessField> fields, FineBusinessField fineBusinessField) {
        return fields.stream().anyMatch(f -> CompareUtils.isEqual(f.getId(), fineBusinessField.getId()));
    }
}
