/*
 * Turns a select-field operator bean into one select ETL operator and tracks, for each output
 * column, the source field id, table and escape names behind it. Output columns are built lazily
 * by getFields, which must first compute the authority and relation field id lists, because each
 * new column is flagged by whether its field id appears in them. When permission inheritance is
 * on, those lists come from relation paths and authority fields reached from a root table, which
 * is taken from the first item's common tables. Several alias-keyed maps are filled as a side
 * effect of building columns, so the lookup getters return useful data only after getFields has
 * run. Aliases are made unique against the context's existing field names through a shared
 * AliasChecker.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.constant.Type;
import com.solberix.direct.burger.etl.api.ETLOperatorList;
import com.solberix.direct.burger.etl.api.OperatorConstants;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.helper.OperatorProcessorProjectionHelper;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.SelectFieldRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchContext;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.PathMedianHelper;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.RelationPathForAuthHandler;
import com.solberix.direct.burger.etl.impl.translator.SelectFieldCriteriaHelper;
import com.solberix.direct.burger.etl.impl.translator.SelectFieldInfo;
import com.solberix.direct.burger.etl.impl.translator.SelectFieldPostPathUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.exception.NoFieldFoundException;
import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraFieldType;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SelectFieldProcessor extends AbstractStartPipeOperatorProcessor {
    private SelectFieldBean bean;
    private List<AnalysisField> fields;
    /**
     * Maps each output alias to its source fine field id; getOriginFieldId falls back to the alias
     * itself when a key is absent.
     */
    private Map<String, String> originNameMap = new HashMap<>();
    /**
     * Maps each output alias to its real field id; used for relation pairs, bunch info and extra
     * criteria fields.
     */
    private Map<String, String> nameToFieldId = new HashMap<>();
    private Map<String, String> originFieldTransferNameMap = new HashMap<>();
    private Map<String, String> originTableTransferNameMap = new HashMap<>();
    private Map<String, String> originTableNameMap = new HashMap<>();
    /**
     * Escape names collected from every entry info met so far, keyed by field id or table id. The
     * entry's own id is included so that table lookups resolve.
     */
    private Map<String, String> originEscapeMap = new HashMap<>();
    private boolean inherit;
    private List<RelationPath> relationPathForHideFields;
    /**
     * Translated ids of the common tables named by the first bean item; empty when there are no
     * items or no common tables.
     */
    private Set<String> rootTableId = new HashSet<>();
    private AliasChecker globalFieldNameChecker;
    private SelectFieldCriteriaHelper criteriaHelper;
    /**
     * Stay null until computed or set from outside; the null check in each create method keeps
     * values that were injected earlier.
     */
    private List<String> authFieldIds;
    private List<String> relationFieldIds;

    /**
     * The order matters here: init reads the bean and the translator, so it runs only after the
     * bean field has been assigned.
     */
    public SelectFieldProcessor(OperatorProcessorContext context, SelectFieldBean bean) {
        super(context);
        this.inherit = context.isInherit();
        NAME = OperatorConstants.OPERATOR_NAME.SELECT;
        //用于结构化生成别名生成器
        this.globalFieldNameChecker = new AliasChecker(context.getAllOldFieldNames());
        this.bean = bean;
        init();
    }


    private void init() {
        List<String> fineTableId = new ArrayList<>();

        // Only the first item's commonTable list is read; the items after it are not checked.
        if (CollectionUtils.isNotEmpty(bean.getValue())) {
            Iterator iterator = bean.getValue().iterator();
            if (iterator.hasNext()) {
                SelectFieldBeanItem selectFieldBeanItem = (SelectFieldBeanItem) iterator.next();
                List<String> commonTable = selectFieldBeanItem.getCommonTable();
                if (CollectionUtils.isNotEmpty(commonTable)) {
                    fineTableId.addAll(commonTable);
                }
            }
        }
        for (String id : fineTableId) {
            rootTableId.add(idNameTranslator.getTableId(id));
        }
    }


    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return inherit;
    }

    @Override
    public String getPreFieldId(String fieldName, String tableName) {
        return getOriginFieldId(fieldName);
    }

    /**
     * Builds the columns once and then caches them. The relation ids and authority ids are filled
     * before any column is built, because createAnalysisField calls contains on both lists. An
     * item whose lookup fails still produces a fallback column, so the list has one entry per bean
     * item.
     */
    @Override
    public List<AnalysisField> getFields() {
        if (fields == null) {
            createRelationFieldIds();
            createAuthFieldIds();
            this.fields = new ArrayList<>();
            List<SelectFieldBeanItem> value = bean.getValue();
            for (SelectFieldBeanItem item : value) {
                try {
                    this.fields.add(createAnalysisField(item));
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().debug("select field create field error!: {}", e.getMessage());
                    handlerException(item);
                }
            }
        }
        return this.fields;
    }

    /**
     * Fallback column for an item that failed: typed String and named from the decoded select
     * field id if present, otherwise from the item's field. Only the table transfer name map gets
     * an entry, and it falls back to the raw table name when the config has no transfer name.
     */
    private void handlerException(SelectFieldBeanItem item) {
        String selectFieldId = item.getSelectFieldId();
        String tableName = item.getTableName();
        String fieldName;
        if (!StringUtils.isEmpty(selectFieldId)) {
            fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(selectFieldId);
        } else {
            fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getField());
        }
        fields.add(AnalysisField.create(fieldName, Type.String));
        originTableTransferNameMap.put(fieldName, getConfigProvider().getTableTransferName(tableName).orElse(tableName));
    }

    private void createAuthFieldIds() {
        if (authFieldIds != null) {
            return;
        }
        // The list is left empty when inheritance is off, no root table is known, or the inherited
        // check says the fields need no extension.
        if (!inherit || CollectionUtils.isEmpty(rootTableId) || isFieldsNoNeedExtend()) {
            authFieldIds = new ArrayList<>();
            return;
        }

        // Only one root table is consulted: the first element in the iteration order of a copy of
        // the set.
        authFieldIds = new ArrayList<>(HideFieldUtils.getAuthorityFieldsByTableId(new ArrayList<>(rootTableId).get(0), context.getBunchInfoCreateContext(), getConfigProvider()));
    }

    private void createRelationFieldIds() {
        if (relationFieldIds != null) {
            return;
        }
        if (!inherit || isFieldsNoNeedExtend()) {
            relationFieldIds = new ArrayList<>();
            return;
        }
        createRelationPathForHideFields();
        // Each path gives the first id of the attached field id on its last relation, so a path of
        // A→B→C yields the field on the B→C relation. Duplicates across paths are removed and the
        // first-seen order is kept.
        relationFieldIds = relationPathForHideFields.stream().map(r -> {
            List<Relation> path = r.getPath();
            Relation relation = path.get(path.size() - 1);
            return relation.getAttachedFieldId().getIds().get(0);
        }).distinct().collect(Collectors.toList());
    }

    /**
     * The paths are computed once and then cached. Without a root table the list stays empty, so
     * no relation field ids are derived.
     */
    private void createRelationPathForHideFields() {
        if (relationPathForHideFields != null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(rootTableId)) {
            List<RelationPath> relationPathByStartTable = PathMedianHelper.getRelationPathForAuth(new ArrayList<>(rootTableId).get(0), getConfigProvider(), getCurrentTableTransferName());
            relationPathForHideFields = new RelationPathForAuthHandler(relationPathByStartTable, getConfigProvider().getAuthTableIds(getCurrentTableTransferName())).getRelationPathForAuth();
        } else {
            relationPathForHideFields = new ArrayList<>();
        }
    }


    /**
     * Steps: translate the table and field ids, load the table's FieldInfo, register the escape
     * names, find the field by name, apply date grouping, add any post-path suffix, make the alias
     * unique, and then record every map under that alias. A missing FieldInfo or field name
     * throws, and getFields handles that by adding a fallback column.
     */
    private AnalysisField createAnalysisField(SelectFieldBeanItem item) throws FineFieldAbsentException {
        String tableId = idNameTranslator.getTableId(item.getTableName());
        String fieldId = idNameTranslator.getRealFieldId(item.getField());
        Optional<FieldInfo> optionalFieldInfo = getConfigProvider().getFieldInfo(tableId, context.getVariable());
        if (!optionalFieldInfo.isPresent()) {
            throw new FineFieldAbsentException("can not find field " + fieldId);
        }
        FieldInfo fieldInfo = optionalFieldInfo.get();
        calculateOriginEscapeMap(tableId);

        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
        Field field = findFieldFromFields(fieldInfo.getFields(), fieldName);
        Projection projection = getProjectionWhenDateGroup(field, item.getGroup());
        String transferName = getPostPathName(projection.getName(), item);
        String uniqueAliasByName = getUniqueAliasByName(transferName, item);
        String fineFieldId = idNameTranslator.getFineFieldId(fieldId);
        originNameMap.put(uniqueAliasByName, fineFieldId);
        calculateOriginTransferName(uniqueAliasByName, fieldId, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId));
        nameToFieldId.put(uniqueAliasByName, fieldId);

        return AnalysisField.create(uniqueAliasByName, projection.getType(), true, authFieldIds.contains(fieldId), relationFieldIds.contains(fieldId), false);
    }

    /**
     * Cached per entry id. A missing entry info throws NoSuchEntryInfoException, which getFields
     * catches and then falls back.
     */
    private void calculateOriginEscapeMap(String entryInfoID) {
        if (originEscapeMap.containsKey(entryInfoID)) {
            return;
        }
        Optional<EntryInfo> optionalEntryInfo = getConfigProvider().getEntryInfo(entryInfoID);
        if (!optionalEntryInfo.isPresent()) {
            throw new NoSuchEntryInfoException("can not find entryInfo " + entryInfoID);
        }
        EntryInfo entryInfo = optionalEntryInfo.get();
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        originEscapeMap.putAll(escapeMap);
        if (!escapeMap.containsKey(entryInfoID)) {
            originEscapeMap.put(entryInfoID, entryInfo.getAlias());
        }
    }

    private void calculateOriginTransferName(String uniqueAliasByName, String originFieldId, String originFieldName) {
        // The field transfer name falls back to the decoded field name when the escape map has no
        // entry for the field id. The table transfer name has no fallback and can be null.
        originFieldTransferNameMap.put(uniqueAliasByName, originEscapeMap.getOrDefault(originFieldId, originFieldName));
        originTableTransferNameMap.put(uniqueAliasByName, originEscapeMap.get(FieldIdUtils.getTableIdByFieldID(originFieldId)));
        originTableNameMap.put(uniqueAliasByName, idNameTranslator.getTableName(FieldIdUtils.getTableIdByFieldID(originFieldId)));
    }

    private String getPostPathName(String name, SelectFieldBeanItem item) {
        if (SelectFieldPostPathUtils.needPostPath(item)) {
            return SelectFieldPostPathUtils.getPostPath(name, item);
        }
        return name;
    }

    /**
     * Names from select field ids are kept unchanged but are still passed to the checker, so
     * aliases generated later cannot collide with them. For example, if a decoded name "amount" is
     * already registered, a later plain field named "amount" gets a different alias from the
     * checker.
     */
    private String getUniqueAliasByName(String fieldName, SelectFieldBeanItem item) {
        if (StringUtils.isEmpty(item.getSelectFieldId())) {
            return globalFieldNameChecker.getAlias(fieldName);
        } else {
            //分析字段不需要处理别名
            String fieldNameFromFineFieldId = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getSelectFieldId());
            globalFieldNameChecker.getAlias(fieldNameFromFineFieldId);
            return fieldNameFromFineFieldId;
        }
    }

    @Override
    public String getOriginFieldId(String fieldName) {
        if (originNameMap.containsKey(fieldName)) {
            return originNameMap.get(fieldName);
        }
        return fieldName;
    }

    @Override
    public String getOriginFieldTransferName(String fieldName) {
        return originFieldTransferNameMap.get(fieldName);
    }

    @Override
    public String getOriginTableTransferName(String fieldName) {
        return originTableTransferNameMap.get(fieldName);
    }

    @Override
    public String getOriginTableName(String fieldName) {
        return originTableNameMap.get(fieldName);
    }


    /**
     * Calls getFields first so that nameToFieldId and relationFieldIds are filled. If two aliases
     * share one relation field id, the one iterated last wins.
     */
    @Override
    public Map<String, String> getRelationPairs() {
        getFields();
        Map<String, String> result = new HashMap<>();
        for (AnalysisField field : fields) {
            String name = field.getName();
            String fieldId = nameToFieldId.get(name);
            if (relationFieldIds.contains(fieldId)) {
                result.put(fieldId, name);
            }
        }
        return result;
    }

    /**
     * Returns a single inner list that holds the authority entries first and then the relation
     * entries, each with 0 as its last argument.
     */
    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        List<List<OperatorExtraField>> operatorExtraFields = new ArrayList<List<OperatorExtraField>>();
        List<OperatorExtraField> extraFields = new ArrayList<OperatorExtraField>();
        getFields();
        authFieldIds.forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.AUTH, 0)));
        relationFieldIds.forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.RELATION, 0)));
        operatorExtraFields.add(extraFields);
        return operatorExtraFields;
    }

    /**
     * A null argument leaves the current lists untouched. Otherwise both lists are replaced, and a
     * later getFields keeps them because the create methods skip non-null lists.
     */
    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {
        if (extraFields == null) {
            return;
        }
        authFieldIds = new ArrayList<>();
        relationFieldIds = new ArrayList<>();
        for (OperatorExtraField field : extraFields) {
            switch (field.getType()) {
                case AUTH:
                    authFieldIds.add(field.getFieldId());
                    break;
                case RELATION:
                    relationFieldIds.add(field.getFieldId());
                default:

            }
        }
    }

    /**
     * Refresh errors, including a mismatch between enabled columns and bean items, are only
     * logged. The bean is always returned, whether or not it was refreshed.
     */
    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = new ArrayList<>();
        if (needProcess()) {
            try {
                List<AnalysisField> fields = getFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                // Columns are counted after filtering to the enabled ones; the result must equal
                // the item count before refresh runs.
                if (fields.size() != bean.getValue().size()) {
                    throw new FineExecuteException("refreshed SelectBean error, item is not equal with fields");
                }
                new SelectFieldRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(), context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed SelectBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    @Override
    public ETLOperatorList process() {
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        // With no bean items, an empty operator list is returned and no select is built.
        if (needProcess()) {
            etlOperatorList.add(realProcess());
        }
        return etlOperatorList;
    }

    @Override
    public FieldBunchesInfo getFieldBunchesInfo() {
        // Makes sure the alias and id lists are populated before they are copied into sets for the
        // bunch context.
        if (NullUtils.isNull(this.fields)) {
            getFields();
        }
        Set<String> tableIds = rootTableId;
        return FieldBunchesInfoUtils.getSelectFieldBunchesInfo(new FieldBunchContext(nameToFieldId, new HashSet<>(authFieldIds), new HashSet<>(relationFieldIds), tableIds));
    }

    /**
     * Date grouping applies only to date-typed fields with a non-zero group; any other field gets
     * a plain field projection, whatever its group value.
     */
    private Projection getProjectionWhenDateGroup(Field field, int group) {
        Projection projection = BaseProjections.field(field.getName(), field.getType());
        if (OperatorProcessorProjectionHelper.isDate(field.getType())) {
            if (!CompareUtils.isEqual(group, 0)) {
                projection = OperatorProcessorProjectionHelper.createDateGroupProjection((FieldProjection) projection, group);
            }
        }
        return projection;
    }

    /**
     * Returns the first field whose name matches exactly; a missing name throws
     * NoFieldFoundException.
     */
    private Field findFieldFromFields(Field[] fields, String fieldName) {
        for (Field field : fields) {
            if (CompareUtils.isEqual(field.getName(), fieldName)) {
                return field;
            }
        }
        throw new NoFieldFoundException(fieldName);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        List<SelectFieldBeanItem> value = bean.getValue();
        BaseCriteria criteria = getCriteria(value);
        // Produces exactly one select operator, named by this processor's alias.
        return new ETLOperatorWrapper(Arrays.<ETLOperator>asList(ETLOperators.select(getAlias(), criteria)));
    }

    @Override
    protected boolean needProcess() {
        return CollectionUtils.isNotEmpty(bean.getValue());
    }

    /**
     * The helper is built once from the current columns, unless setCriteriaHelper has already
     * supplied one. The criteria object is still created anew on each call.
     */
    private BaseCriteria getCriteria(List<SelectFieldBeanItem> values) {
        if (criteriaHelper == null) {
            List<AnalysisField> analysisFields = getFields();
            SelectFieldInfo selectedInfo = createInfo(new ArrayList<>(analysisFields), values);
            criteriaHelper = new SelectFieldCriteriaHelper(selectedInfo, context, inherit, getConfigProvider());
        }
        return criteriaHelper.create();
    }

    /**
     * Pairs columns with items by index, so the column list must have at least as many entries as
     * there are items. Any columns past the item count become extra fields, each tagged with its
     * id from nameToFieldId.
     */
    private SelectFieldInfo createInfo(List<AnalysisField> analysisFields, List<SelectFieldBeanItem> values) {
        SelectFieldInfo infoResult = new SelectFieldInfo();
        for (int i = 0; i < values.size(); i++) {
            infoResult.addFineItem(analysisFields.get(i), values.get(i));
        }
        for (int i = values.size(); i < analysisFields.size(); i++) {
            AnalysisField field = analysisFields.get(i);
            infoResult.addExtra(field, nameToFieldId.get(field.getName()));
        }
        return infoResult;
    }

    @Override
    public Set<String> getAllOldFieldNames() {
        // Collects only the items that carry a select field id and decodes their names. The linked
        // set keeps item order and collapses duplicate names.
        List<SelectFieldBeanItem> value = bean.getValue();
        Set<String> fieldNames = new LinkedHashSet<>();
        for (SelectFieldBeanItem selectFieldBeanItem : value) {
            String selectFieldId = selectFieldBeanItem.getSelectFieldId();
            if (!StringUtils.isEmpty(selectFieldId)) {
                fieldNames.add(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(selectFieldId));
            }
        }
        return fieldNames;
    }

    public void setCriteriaHelper(SelectFieldCriteriaHelper criteriaHelper) {
        this.criteriaHelper = criteriaHelper;
    }
}
