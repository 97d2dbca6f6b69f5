/*
 * Turns a select-field operator bean into analysis fields and a select ETL operator. getFields
 * builds one AnalysisField per bean item, in item order, the first time it is called. Each alias
 * is recorded in maps that the getOrigin* lookups, relation pairs and field-bunch info read. When
 * inheritance is on, it then appends hidden fields for authority and relation field ids that are
 * not already selected. Those id lists are computed once, or supplied earlier through
 * setOperatorExtraFields, and must exist before items become fields. process builds its criteria
 * from the same field list, pairing the leading fields with items by position and treating the
 * rest as extras.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperators;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.SelectFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.select.SelectFieldBeanItem;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.ETLOperatorList;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.processor.helper.OperatorProcessorProjectionHelper;
import com.solberix.burger.etl.impl.processor.helper.SecuredAliasChecker;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchContext;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.inherit.PathMedianHelper;
import com.solberix.burger.etl.impl.processor.helper.inherit.RelationPathForAuthHandler;
import com.solberix.burger.etl.impl.processor.helper.refresh.SelectFieldRefreshHandler;
import com.solberix.burger.etl.impl.translator.SelectFieldPostPathUtils;
import com.solberix.burger.etl.impl.translator.fieldinfo.select.SelectFieldInfo;
import com.solberix.burger.etl.impl.translator.helper.SelectFieldCriteriaHelper;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.common.exception.conf.field.FineFieldAbsentException;
import com.solberix.common.exception.execute.FineExecuteException;
import com.solberix.constant.Type;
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
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class SelectFieldProcessor extends AbstractStartPipeOperatorProcessor {
    private SelectFieldBean bean;
    /**
     * Built once by getFields: one entry per bean item in item order, then any hidden fields; null
     * until then.
     */
    private List<AnalysisField> fields;
    /**
     * Maps each output alias to the fine field id of its source, so getOriginFieldId can translate
     * aliases back.
     */
    private Map<String, String> originNameMap = new HashMap<>();
    /**
     * Maps each output alias to its real field id; placeholder fields made after a failed item
     * have no entry here.
     */
    private Map<String, String> nameToFieldId = new HashMap<>();
    /**
     * Per-alias transfer names of the source field and source table, plus the translated source
     * table name; filled by calculateOriginTransferName, and for placeholders only the table
     * transfer name is set.
     */
    private Map<String, String> originFieldTransferNameMap = new HashMap<>();
    private Map<String, String> originTableTransferNameMap = new HashMap<>();
    private Map<String, String> originTableNameMap = new HashMap<>();
    /**
     * Escape entries gathered from each visited entry info; its keys also record which entry infos
     * were already loaded.
     */
    private Map<String, String> originEscapeMap = new HashMap<>();
    private boolean inherit;
    private List<RelationPath> relationPathForHideFields;
    /**
     * Table ids from the first item's common tables; only the first element the set yields is used
     * to start the authority and relation lookups.
     */
    private Set<String> rootTableId = new HashSet<>();
    /**
     * Alias registry seeded with the context's old field names; the hidden-field checker is built
     * on top of it.
     */
    private AliasChecker globalFieldNameChecker;
    private AliasChecker hiddenFieldNameChecker;
    private SelectFieldCriteriaHelper criteriaHelper;
    /**
     * Null until createAuthFieldIds computes it or setOperatorExtraFields supplies it; once
     * non-null it is never recomputed.
     */
    private List<String> authFieldIds;
    /**
     * Same lifecycle as authFieldIds, filled by createRelationFieldIds or setOperatorExtraFields.
     */
    private List<String> relationFieldIds;

    public SelectFieldProcessor(OperatorProcessorContext context, SelectFieldBean bean) {
        super(context);
        this.inherit = context.isInherit();
        this.NAME = OperatorConstants.OPERATOR_NAME.SELECT;
        this.globalFieldNameChecker = new AliasChecker(context.getAllOldFieldNames());
        this.hiddenFieldNameChecker = new SecuredAliasChecker(globalFieldNameChecker, context.getEntryInfo(), context.getVariable());
        this.bean = bean;
        // init reads the bean, so the bean must be assigned first.
        init();
    }

    /**
     * Only the first item's common-table list is read; an empty bean or empty list leaves
     * rootTableId empty, which turns off authority hidden fields and relation paths.
     */
    private void init() {
        List<String> fineTableId = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(bean.getValue())) {
            final SelectFieldBeanItem selectFieldBeanItem = bean.getValue().iterator().next();
            final List<String> commonTable = selectFieldBeanItem.getCommonTable();
            if (CollectionUtils.isNotEmpty(commonTable)) {
                fineTableId.addAll(commonTable);
            }
        }
        for (String id : fineTableId) {
            rootTableId.add(idNameTranslator.getTableId(id));
        }
    }

    /**
     * Changing this after getFields has run does not rebuild the field list or the id lists, which
     * are kept once built.
     */
    public void setInherit(boolean inherit) {
        this.inherit = inherit;
    }

    @Override
    public boolean isInheritPermissionAndRelation() {
        return this.inherit;
    }

    @Override
    public String getPreFieldId(String fieldName, String tableName) {
        return getOriginFieldId(fieldName);
    }

    @Override
    public List<AnalysisField> getFields() {
        if (this.fields == null) {
            // Both id lists must exist before items are converted, because createAnalysisField
            // checks every field id against them.
            createRelationFieldIds();
            createAuthFieldIds();
            this.fields = new ArrayList<>();
            List<SelectFieldBeanItem> value = bean.getValue();
            for (SelectFieldBeanItem item : value) {
                try {
                    fields.add(createAnalysisField(item));
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().debug("select field create field error!: {}", e.getMessage());
                    handlerException(item);
                }
            }
            // Hidden fields go after all item fields; createInfo relies on this to treat indices
            // from the item count onward as extras.
            if (inherit) {
                addHideFields();
            }
        }
        return this.fields;
    }

    /**
     * Builds a String-typed placeholder named after the decoded select field id, or after the
     * decoded item field when no select field id is set; only its table transfer name is recorded,
     * falling back to the raw table name.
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

    /**
     * A failure is only logged: if the authority lookup throws, no hidden fields are added; if
     * only the relation lookup throws, the authority ones stay.
     */
    private void addHideFields() {
        try {
            fields.addAll(getHideFieldsForAuth());
            fields.addAll(getHideFieldsForRelation());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("select field create hide field error!", e);
        }
    }

    private List<AnalysisField> getHideFieldsForAuth() throws FineFieldAbsentException {
        // Ids already behind a selected alias are skipped, so a selected authority field is not
        // added a second time.
        Set<String> values = new HashSet<>(nameToFieldId.values());
        List<AnalysisField> fields = new ArrayList<>();
        for (String fieldId : this.authFieldIds) {
            if (!values.contains(fieldId)) {
                AnalysisField hideAnalysisField = createHideAnalysisField(fieldId);
                fields.add(hideAnalysisField);
            }
        }
        return fields;
    }

    private void createAuthFieldIds() {
        if (authFieldIds != null) {
            return;
        }
        // With inheritance off, no root table, or when isFieldsNoNeedExtend holds, the list is
        // empty and no authority hidden fields appear.
        if (!inherit || CollectionUtils.isEmpty(rootTableId) || isFieldsNoNeedExtend()) {
            authFieldIds = new ArrayList<>();
            return;
        }
        // Only the first root table id is queried.
        authFieldIds = new ArrayList<>(HideFieldUtils.getAuthorityFieldsByTableId(new ArrayList<>(rootTableId).get(0), context.getBunchInfoCreateContext(), context.getVariable()));
    }

    private List<AnalysisField> getHideFieldsForRelation() throws FineFieldAbsentException {
        if (CollectionUtils.isEmpty(rootTableId)) {
            return new ArrayList<>();
        }
        // The set is read after the authority hidden fields were registered in nameToFieldId, so
        // an id in both lists yields only one hidden field.
        Set<String> values = new HashSet<>(nameToFieldId.values());
        List<AnalysisField> fields = new ArrayList<>();
        for (String fieldId : this.relationFieldIds) {
            if (!values.contains(fieldId)) {
                AnalysisField hideAnalysisField = createHideAnalysisField(fieldId);
                fields.add(hideAnalysisField);
            }
        }
        return fields;
    }

    private void createRelationFieldIds() {
        if (relationFieldIds != null) {
            return;
        }
        // No root-table check is needed here, because createRelationPathForHideFields yields no
        // paths without a root table.
        if (!inherit || isFieldsNoNeedExtend()) {
            relationFieldIds = new ArrayList<>();
            return;
        }
        createRelationPathForHideFields();
        // Each path contributes the first id of the attached field of its last relation; distinct
        // drops repeats, so two paths ending in the same relation give one id.
        relationFieldIds = relationPathForHideFields.stream().map(r -> {
            List<Relation> path = r.getPath();
            Relation relation = path.get(path.size() - 1);
            return relation.getAttachedFieldId().getIds().get(0);
        }).distinct().collect(Collectors.toList());
    }

    private void createRelationPathForHideFields() {
        if (relationPathForHideFields != null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(rootTableId)) {
            // Paths start from the first root table and are filtered against the authority table
            // ids of the current table transfer name.
            List<RelationPath> relationPathByStartTable = PathMedianHelper.getRelationPathForAuth(new ArrayList<>(rootTableId).get(0), getConfigProvider(), getCurrentTableTransferName());
            this.relationPathForHideFields = new RelationPathForAuthHandler(relationPathByStartTable, getConfigProvider().getAuthTableIds(getCurrentTableTransferName())).getRelationPathForAuth();
            return;
        }
        relationPathForHideFields = new ArrayList<>();
    }

    /**
     * Unlike item fields, hidden fields are searched among fields including unused ones, get no
     * date grouping (group 0) and take their alias from the hidden-field checker.
     */
    private AnalysisField createHideAnalysisField(String fieldId) throws FineFieldAbsentException {
        String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
        Optional<FieldInfo> optionalFieldInfo = getConfigProvider().getFieldInfo(tableId, context.getVariable());
        if (!optionalFieldInfo.isPresent()) {
            throw new FineFieldAbsentException("can not find field " + fieldId);
        }
        FieldInfo fieldInfo = optionalFieldInfo.get();
        calculateOriginEscapeMap(tableId);
        String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
        Field field = findFieldFromFields(fieldInfo.getFieldsIncludingUnused(), fieldName);
        Projection projection = getProjectionWhenDateGroup(field, 0);
        String uniqueAliasByName = hiddenFieldNameChecker.getAlias(projection.getName());
        String fineFieldId = idNameTranslator.getFineFieldId(fieldId);
        originNameMap.put(uniqueAliasByName, fineFieldId);
        calculateOriginTransferName(uniqueAliasByName, fieldId, ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId));
        nameToFieldId.put(uniqueAliasByName, fieldId);
        // The last flag is true here and false in createAnalysisField; the middle two flags tell
        // whether the id is in the authority and relation lists.
        return AnalysisField.create(uniqueAliasByName, projection.getType(), true, authFieldIds.contains(fieldId), relationFieldIds.contains(fieldId), true);
    }

    /**
     * Resolves the table and real field id from the item, finds the field among the used fields,
     * applies the item's date group, then the post-path name and a unique alias. A missing table,
     * entry info or field throws, and getFields turns that into a placeholder.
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

    private void calculateOriginEscapeMap(String entryInfoID) {
        // The memo check works because each completed call leaves entryInfoID as a key, either
        // from the entry's escape map or through the alias put below.
        if (originEscapeMap.containsKey(entryInfoID)) {
            return;
        }
        Optional<EntryInfo> optionalEntryInfo = getConfigProvider().getEntryInfo(entryInfoID);
        if (!optionalEntryInfo.isPresent()) {
            throw new NoSuchEntryInfoException("can not find entryInfo " + entryInfoID);
        }
        EntryInfo entryInfo = optionalEntryInfo.get();
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        this.originEscapeMap.putAll(escapeMap);
        // When the entry's own escape map has no entry for itself, its alias serves as its
        // transfer name.
        if (!escapeMap.containsKey(entryInfoID)) {
            this.originEscapeMap.put(entryInfoID, entryInfo.getAlias());
        }
    }

    private void calculateOriginTransferName(String uniqueAliasByName, String originFieldId, String originFieldName) {
        // The field transfer name falls back to the decoded fine name when there is no escape
        // entry for the real field id; the table transfer name has no fallback and may be null.
        originFieldTransferNameMap.put(uniqueAliasByName, originEscapeMap.getOrDefault(originFieldId, originFieldName));
        originTableTransferNameMap.put(uniqueAliasByName, originEscapeMap.get(FieldIdUtils.getTableIdByFieldID(originFieldId)));
        originTableNameMap.put(uniqueAliasByName, idNameTranslator.getTableName(FieldIdUtils.getTableIdByFieldID(originFieldId)));
    }

    private String getPostPathName(String name, SelectFieldBeanItem item) {
        if (SelectFieldPostPathUtils.needPostPath(item)) {
            return SelectFieldPostPathUtils.getPostPath(name, item);
        } else {
            return name;
        }
    }

    /**
     * Without a select field id, the checker hands out a deduplicated alias. With one, the decoded
     * name is returned as is and only registered, so aliases generated later avoid it.
     */
    private String getUniqueAliasByName(String fieldName, SelectFieldBeanItem item) {
        if (StringUtils.isEmpty(item.getSelectFieldId())) {
            return globalFieldNameChecker.getAlias(fieldName);
        } else {
            String fieldNameFromFineFieldId = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(item.getSelectFieldId());
            // The returned alias is ignored; the call only reserves the name.
            globalFieldNameChecker.getAlias(fieldNameFromFineFieldId);
            return fieldNameFromFineFieldId;
        }
    }

    @Override
    public String getOriginFieldId(String fieldName) {
        // Names that are not aliases made here pass through unchanged.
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

    @Override
    public Map<String, String> getRelationPairs() {
        // Builds the fields first so that nameToFieldId and relationFieldIds are filled before
        // they are read.
        getFields();
        Map<String, String> result = new HashMap<>();
        for (AnalysisField field : this.fields) {
            String name = field.getName();
            String fieldId = this.nameToFieldId.get(name);
            // If two aliases share a relation field id, the one later in the field list wins.
            if (this.relationFieldIds.contains(fieldId)) {
                result.put(fieldId, name);
            }
        }
        return result;
    }

    @Override
    public List<List<OperatorExtraField>> getOperatorExtraFields() {
        // Returns a single inner list holding all authority ids followed by all relation ids, each
        // with 0 as the third argument; setOperatorExtraFields reads such a list back.
        List<List<OperatorExtraField>> operatorExtraFields = new ArrayList<>();
        List<OperatorExtraField> extraFields = new ArrayList<>();
        getFields();
        this.authFieldIds.forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.AUTH, 0)));
        this.relationFieldIds.forEach(i -> extraFields.add(new OperatorExtraField(i, OperatorExtraFieldType.RELATION, 0)));
        operatorExtraFields.add(extraFields);
        return operatorExtraFields;
    }

    @Override
    public void setOperatorExtraFields(List<OperatorExtraField> extraFields) {
        // Must run before getFields to take effect, since the create*Ids methods keep any non-null
        // list; a null argument leaves the current lists untouched, and types other than AUTH and
        // RELATION are dropped.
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
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = new ArrayList<>();
        if (needProcess()) {
            try {
                // Only enabled fields are counted. With 3 items and 3 enabled fields the refresh
                // runs; on a mismatch the exception is logged and the bean stays unchanged.
                List<AnalysisField> fields = getFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                if (fields.size() != bean.getValue().size()) {
                    throw new FineExecuteException("refreshed SelectBean error, item is not equal with fields");
                }
                new SelectFieldRefreshHandler(fields, new LinkedHashMap<>(), new HashSet<>(), context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed SelectBean error!", e);
            }
        }
        // The bean is returned in every case, refreshed or not.
        beans.add(bean);
        return beans;
    }

    @Override
    public ETLOperatorList process() {
        // An empty bean yields an empty operator list.
        ETLOperatorList etlOperatorList = new ETLOperatorList();
        if (needProcess()) {
            etlOperatorList.add(realProcess());
        }
        return etlOperatorList;
    }

    @Override
    public FieldBunchesInfo getFieldBunchesInfo() {
        // Builds the fields first if needed, so nameToFieldId and both id lists are filled; the
        // lists are passed as copies in new sets.
        if (NullUtils.isNull(this.fields)) {
            getFields();
        }
        Set<String> tableIds = this.rootTableId;
        return FieldBunchesInfoUtils.getSelectFieldBunchesInfo(new FieldBunchContext(nameToFieldId, new HashSet<>(this.authFieldIds), new HashSet<>(this.relationFieldIds), tableIds));
    }

    /**
     * Date fields with a non-zero group get a date-group projection; group 0 or a non-date type
     * keeps the plain field projection, whose name becomes the alias base.
     */
    private Projection getProjectionWhenDateGroup(Field field, int group) {
        Projection projection = BaseProjections.field(field.getName(), field.getType());
        if (OperatorProcessorProjectionHelper.isDate(field.getType()) && !CompareUtils.isEqual(group, 0)) {
            projection = OperatorProcessorProjectionHelper.createDateGroupProjection((FieldProjection) projection, group);
        }
        return projection;
    }


    /**
     * The first field with an equal name wins; if none matches, NoFieldFoundException is thrown.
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
        return new ETLOperatorWrapper(Arrays.asList(ETLOperators.select(getAlias(), criteria)));
    }

    @Override
    protected boolean needProcess() {
        return CollectionUtils.isNotEmpty(bean.getValue());
    }

    private BaseCriteria getCriteria(List<SelectFieldBeanItem> values) {
        // The helper is created once, from the fields at first use, while create runs on every
        // call; setCriteriaHelper can supply the helper beforehand.
        if (criteriaHelper == null) {
            List<AnalysisField> analysisFields = getFields();
            SelectFieldInfo selectedInfo = createInfo(new ArrayList<>(analysisFields), values);
            criteriaHelper = new SelectFieldCriteriaHelper(selectedInfo, context, this.inherit, this.getConfigProvider());
        }
        return criteriaHelper.create();
    }

    /**
     * Pairs items with fields by index, so it relies on getFields producing one field per item
     * first. For example, 3 items and 2 hidden fields give item entries from indices 0 to 2 and
     * extras from indices 3 and 4, each extra carrying its real field id.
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
        // Only items with a select field id contribute, by decoded name; the other items add
        // nothing.
        List<SelectFieldBeanItem> value = bean.getValue();
        Set<String> fieldNames = new HashSet<>();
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
