/*
 * Searches tables and their fields by a keyword, then keeps only the field hits that the user's
 * column authority allows. getTableFieldSearchResult walks the provider's tables once. It sorts
 * each table name and each field name into a MATCH list or a JUST_CONTAIN list, and fills maps
 * from field id to table and from table id to field info. handleFieldSearchResult reads those
 * maps, so it only gives results after the walk. Field hits go through getRealResultWithColAuth,
 * which also fills fieldTableMapper as a side effect. The lists and maps are only ever appended
 * to, so a second call on the same instance adds to the first call's results.
 */
package com.solberix.burger.search.impl;

import com.solberix.base.utils.KeyWordFindUtils;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.authority.context.BunchInfoCreateContext;
import com.solberix.common.api.authority.context.OperatorProcessorParameter;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.helper.SearchNameSortUtils;
import com.solberix.common.api.vo.search.TableFieldsSearchResultVO;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.common.impl.authority.AuthColumnUtils;
import com.solberix.common.impl.authority.DefaultAuthConfigProviderForAnalysis;
import com.solberix.common.impl.helper.FieldInfoHelper;
import com.solberix.common.impl.helper.field.FineFieldConstructHandler;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.ConfManager;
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


    /**
     * Package ids handed to the provider to choose which tables are searched.
     */
    private List<String> packIds;


    private String keyword;

    /**
     * Fields whose display name got MATCH from KeyWordFindUtils, kept in scan order.
     */
    private List<Field> fieldMatchList = new ArrayList<>();

    /**
     * Fields whose display name got JUST_CONTAIN; sorted by name only when the result is built.
     */
    private List<Field> fieldFindList = new ArrayList<>();

    /**
     * Tables whose display name got MATCH.
     */
    private List<EntryInfo> entryInfoMatchList = new ArrayList<>();

    /**
     * Tables whose display name got JUST_CONTAIN.
     */
    private List<EntryInfo> entryInfoFindList = new ArrayList<>();

    /**
     * 每个字段对应所属表，用于字段关键字搜索时使用
     */
    private Map<String, EntryInfo> fieldEntryInfoMapper = new HashMap();

    /**
     * Table id to its unfiltered field info, stored for every table whose field info was found,
     * whether or not it matched; read when column authority is applied.
     */
    private Map<String, FieldInfo> entryFieldInfoMapper = new HashMap();

    /**
     * 所有符合条件字段对应的表，字段id为key，表名为value
     */
    private LinkedHashMap<String, String> fieldTableMapper = new LinkedHashMap<>();

    /**
     * Always the default provider; the constructor offers no way to pass another.
     */
    private TableFieldConfProvider tableFieldConfProvider;


    public TableFieldSearchHandler(UserAuthority authorityUser, boolean isAnalysis, List<String> packIds, String keyword) {
        this.authorityUser = authorityUser;
        this.isAnalysis = isAnalysis;
        this.packIds = packIds;
        this.keyword = keyword;
        this.tableFieldConfProvider = new DefaultTableFieldConfProvider();

    }


    public TableFieldsSearchResultVO getTableFieldSearchResult() {
        // Duplicate entries are dropped by equals while the provider's order is kept.
        List<EntryInfo> entryInfoList = new ArrayList<>(tableFieldConfProvider.getEntryInfosByPackId(authorityUser, packIds, isAnalysis).stream().distinct().collect(Collectors.toList()));
        for (EntryInfo entryInfo : entryInfoList) {
            if (entryInfo == null) {
                continue;
            }
            // Tables are tested against their transferred display name, not their raw name.
            int checkMatchType = KeyWordFindUtils.checkMatchType(TransferNameUtils.getTransferName(entryInfo), keyword);
            if (checkMatchType == KeyWordFindUtils.MATCH) {
                entryInfoMatchList.add(entryInfo);
            } else if (checkMatchType == KeyWordFindUtils.JUST_CONTAIN) {
                entryInfoFindList.add(entryInfo);
            }

            FieldInfo fieldInfo;

            // The analysis flag only chooses which FieldInfoHelper lookup builds the table's
            // fields.
            if (isAnalysis) {
                fieldInfo = getFieldInfoForAnalysis(entryInfo.getId());
            } else {
                fieldInfo = getFieldInfo(entryInfo.getId());
            }
            // A table with no field info can still appear in the table lists, but none of its
            // fields is searched and it gets no entry in entryFieldInfoMapper.
            if (fieldInfo == null) {
                continue;
            }
            entryFieldInfoMapper.put(entryInfo.getId(), fieldInfo);
            for (Field field : fieldInfo.getFields()) {
                // On a field's first visit it is not yet in fieldEntryInfoMapper, so its name is
                // resolved by finding its table again from the field id rather than from this
                // loop's entryInfo.
                checkMatchType = KeyWordFindUtils.checkMatchType(getTransferNameByField(field), keyword);
                if (checkMatchType == KeyWordFindUtils.MATCH) {
                    fieldMatchList.add(field);
                    // Only fields that hit the keyword are mapped to a table, so later authority
                    // checks cover just the tables that had a field hit.
                    fieldEntryInfoMapper.put(field.getID(), entryInfo);
                } else if (checkMatchType == KeyWordFindUtils.JUST_CONTAIN) {
                    fieldFindList.add(field);
                    fieldEntryInfoMapper.put(field.getID(), entryInfo);
                }
            }
        }
        return handleFieldSearchResult();
    }


    private FieldInfo getFieldInfo(String tableId) {
        // An empty Optional becomes null, which the caller treats as "skip this table's fields".
        return FieldInfoHelper.getFieldInfo(ConfManager.table(tableId)).orElse(null);
    }


    private FieldInfo getFieldInfoForAnalysis(String tableId) {
        return FieldInfoHelper.getFieldInfoForAnalysis(ConfManager.table(tableId)).orElse(null);
    }


    /**
     * Returns the alias from the table's escape map, keyed by field id, when it is non-empty, else
     * the field's own name; for example, an escape map of {id → "Sales"} gives "Sales", and a
     * missing or empty alias gives getName().
     */
    private String getTransferNameByField(Field field) {
        Optional<EntryInfo> entryInfo = getEntryInfoByField(field);
        if (!entryInfo.isPresent()) {
            return field.getName();
        }
        // A null escape map is treated as empty, so every lookup falls back to the field name.
        Map<String, String> escapeMap = Optional.ofNullable(entryInfo.get().getEscapeMap()).orElse(new HashMap<String, String>());
        String alias = escapeMap.get(field.getID());
        return StringUtils.isEmpty(alias) ? field.getName() : alias;
    }

    /**
     * 根据字段对象，获取其相对应的表对象
     */
    private Optional<EntryInfo> getEntryInfoByField(Field field) {
        // A table already cached for this field id wins; otherwise the table id is derived from
        // the field id and looked up in ConfManager.
        if (!NullUtils.isNull(fieldEntryInfoMapper.get(field.getID()))) {
            return Optional.ofNullable(fieldEntryInfoMapper.get(field.getID()));
        }
        String tableId = FieldIdUtils.getTableIdByFieldID(field.getID());
        if (NullUtils.isNull(tableId)) {
            return Optional.empty();
        }
        return ConfManager.table(tableId).getEntryInfo();
    }


    /**
     * Match fields keep scan order while find fields are sorted by transferred name. For the table
     * lists, the match tables pass 0 to getTableResultByPaging, and the find tables, sorted by
     * name, pass the number of match tables.
     */
    private TableFieldsSearchResultVO handleFieldSearchResult() {
        TableFieldsSearchResultVO tableFieldsSearchResultVO = new TableFieldsSearchResultVO();
        // Each of the two getRealResultWithColAuth calls adds entries to fieldTableMapper, which
        // is then handed to the VO below.
        List<FineBusinessField> realMatchResult = getRealResultWithColAuth(fieldMatchList);
        List<FineBusinessField> realFindResult = SearchNameSortUtils.getSortedResult(getRealResultWithColAuth(fieldFindList), FineBusinessField::getTransferName);


        tableFieldsSearchResultVO.setMatchFieldsResult(realMatchResult);
        tableFieldsSearchResultVO.setFindFieldsResult(realFindResult);

        tableFieldsSearchResultVO.setFieldTableMapper(fieldTableMapper);
        tableFieldsSearchResultVO.setMatchTablesResult(getTableResultByPaging(entryInfoMatchList, 0, false));
        List<EntryInfo> sortedFindList = SearchNameSortUtils.getSortedResult(entryInfoFindList, TransferNameUtils::getTransferName);
        tableFieldsSearchResultVO.setFindTablesResult(getTableResultByPaging(sortedFindList, entryInfoMatchList.size(), false));
        return tableFieldsSearchResultVO;

    }

    /**
     * 先根据关键字进行筛选，
     * 然后根据对应字段的权限
     * 入参-搜索过的字段集合
     * 由handleFieldSearchResult调用
     */
    private List<FineBusinessField> getRealResultWithColAuth(List<Field> fields) {

        // Built from every table that had a field hit in either list, so both calls check
        // authority for the same full set of tables.
        List<EntryInfo> entryInfoList = filterDuplicatedEntryInfo();

        List<FineBusinessField> fieldsWithKeyword = new ArrayList<>();
        for (Field field : fields) {
            // Fields without a mapped table are dropped; every field in the two hit lists had its
            // table stored when it was added.
            EntryInfo entryInfo = fieldEntryInfoMapper.get(field.getID());
            if (entryInfo != null) {
                Optional<FineBusinessField> businessFieldOpt = FineFieldConstructHandler.translateField(entryInfo, field);
                if (businessFieldOpt.isPresent()) {
                    FineBusinessField businessField = businessFieldOpt.get();
                    //维护fieldTableMapper的源头
                    fieldTableMapper.put(businessField.getId(), TransferNameUtils.getTransferName(entryInfo));
                    fieldsWithKeyword.add(businessField);
                }
            }
        }

        /**
         * 这里有个坑，插入的元素类型应该为list，而fieldsWithColAuth属性是List<FineBusinessField>，所以为了用addAll，不能用List<List<>>
         */
        List<FineBusinessField> fieldsWithColAuth = new ArrayList<>();

        // Collects, table by table, the fields the user is allowed to see.
        for (EntryInfo entryInfo : entryInfoList) {
            List<FineBusinessField> fieldsWithColAuthByEntryInfo = getFineBusinessTableBeanWithAuth(entryInfo);
            if (CollectionUtils.isNotEmpty(fieldsWithColAuthByEntryInfo)) {
                fieldsWithColAuth.addAll(fieldsWithColAuthByEntryInfo);
            }
        }

        // The result follows the order of the authorized list, not the order of the keyword hits.
        return getFieldResultWithAuthAllowedFields(fieldsWithKeyword, fieldsWithColAuth);
    }


    /**
     * 排除重复的表
     * 由getRealResultWithColAuth调用
     */
    private List<EntryInfo> filterDuplicatedEntryInfo() {
        // Keeps the first occurrence of each table by equals, in the order the map's values are
        // returned.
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
     * 根据EntryInfo筛选对应的字段，赋予相应的权限，并将其转化成后台字段
     * 由getRealResultWithColAuth调用
     */
    private List<FineBusinessField> getFineBusinessTableBeanWithAuth(EntryInfo entryInfo) {

        // The driver is chosen per table, so each table is adapted by its own data source.
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);
        //每个表所有字段，未经过行列权限过滤
        FieldInfo fieldInfo = entryFieldInfoMapper.get(entryInfo.getId());
        // Field info is always present here, because only tables that passed the null check can
        // have fields in fieldEntryInfoMapper.
        FineBusinessTable businessTable = driver.getAdapter().createBusinessTable(entryInfo, fieldInfo);
        OperatorProcessorParameter parameter = OperatorProcessorParameter.create(false);
        // The same context is shared by the bunch-info lookup and the privilege update below.
        BunchInfoCreateContext createContext = BunchInfoCreateContext.createWithParameter(parameter);
        FieldBunchesInfo bunchesInfo = driver.getFieldBunchesInfo(entryInfo, createContext);
        FineBusinessTable tableWithColAuth = AuthColumnUtils
                .updateFieldsWithPrivilege(businessTable, authorityUser, bunchesInfo, new DefaultAuthConfigProviderForAnalysis(), createContext);

        return tableWithColAuth.getFields();

    }

    /**
     * 比对搜索过的关键字，根据又经过权限过滤的字段集合，得到有权限并符合搜索字段
     *
     * @param fields            符合关键字的字段
     * @param fieldsWithAuthCol 经过权限过滤的字段
     */
    private List<FineBusinessField> getFieldResultWithAuthAllowedFields(List<FineBusinessField> fields, List<FineBusinessField> fieldsWithAuthCol) {
        // Keeps authorized fields whose id is among the keyword hits; for example, hits {a, b} and
        // authorized {b, c} give [b].
        return fieldsWithAuthCol.stream()
                .filter(f -> {
                    return isMatchedWithKeyword(fields, f);
                })
                .collect(Collectors.toList());
    }


    private boolean isMatchedWithKeyword(List<FineBusinessField> fields, FineBusinessField fineBusinessField) {
        // Linear scan comparing ids with CompareUtils.isEqual, so each authorized field costs one
        // pass over the hits.
        return fields.stream().anyMatch(f -> {
            return CompareUtils.isEqual(f.getId(), fineBusinessField.getId());
        });
    }


}
