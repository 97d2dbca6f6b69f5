/*
 * Turns a group-by bean into a cached ETLGroupOperator and reports what that step does to fields:
 * the grouped projections come first, then one field per summary. translate() builds the operator
 * once from the predecessor's fields and also keeps the translator's
 * output-name-to-predecessor-name map and date group types. Field lists, relation pairs, bunch
 * info and realProcess all call translate() before reading the operator. getPreFieldName and
 * getRealOriginFieldId instead read nameToPreName directly. They use that map to trace each output
 * field back to the predecessor's field and its origin id.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.helper.HideFieldUtils;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.direct.burger.etl.impl.processor.helper.refresh.GroupRefreshHandler;
import com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit.FieldBunchesInfoUtils;
import com.solberix.direct.burger.etl.impl.translator.GroupOperatorTranslator;
import com.solberix.direct.burger.etl.impl.translator.TranslatorUtils;
import com.solberix.direct.burger.utils.AnalysisField;
import com.solberix.direct.burger.utils.OperatorConstances;
import com.solberix.direct.conf.id.IdNameTranslatorFactory;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

public class GroupOperatorProcessor extends AbstractDefaultPipOperatorProcessor {

    private GroupBean bean;
    /**
     * Stays null until the first translate() call and is then reused, so the bean is translated at
     * most once per processor instance.
     */
    private ETLOperator operator = null;
    /**
     * Date group type of each date projection, keyed by projection alias; filled only by
     * translate().
     */
    private Map<String, Integer> groupTypeMap;
    /**
     * Output field name to predecessor field name, replaced by the translator's map in
     * translate(); before that, lookups return null.
     */
    private Map<String, String> nameToPreName = new HashMap<>();

    public GroupOperatorProcessor(OperatorProcessorContext context, GroupBean bean) {
        super(context);
        this.bean = bean;
        NAME = OperatorConstances.OPERATOR_NAME.GROUP;
    }

    @Override
    public List<AnalysisField> getCurrentFields() {
        // translate() must run first because groupTypeMap and the operator are only set there.
        translate();
        List<Group> groups = ((ETLGroupOperator) operator).getGroups();
        List<SummaryBean> summaries = ((ETLGroupOperator) operator).getSummaryBeans();
        List<AnalysisField> fields = new ArrayList<AnalysisField>();
        for (Group group : groups) {
            Projection projection = group.getProjection();
            if (TranslatorUtils.isDate(projection)) {
                // The alias is the lookup key, so a date group whose alias is missing from
                // groupTypeMap gets a null group type.
                fields.add(AnalysisField.createWithGroupType(projection.getAlias(), projection.getType(), groupTypeMap.get(projection.getAlias())));
            } else {
                fields.add(AnalysisField.create(projection.getAlias(), projection.getType()));
            }
        }
        // Summary fields follow all group fields and use their aggregate projection's alias as the
        // output name.
        for (SummaryBean summary : summaries) {
            fields.add(AnalysisField.create(summary.getAggregateFunctionProjection().getAlias(), summary.getSummaryType()));
        }
        return fields;
    }

    @Override
    protected Set<String> getCurrentNewFieldName() {
        Set<String> allOldFieldNames = preProcessor.getAllOldFieldNames();
        List<AnalysisField> currentFields = getCurrentFields();
        // Keeps only output fields whose predecessor name is among the predecessor's old field
        // names; a field missing from nameToPreName looks up a null predecessor name.
        List<AnalysisField> fields = currentFields.stream()
                .filter(f -> allOldFieldNames.contains(nameToPreName.get(f.getName())))
                .collect(Collectors.toList());

        return getFieldNames(fields);
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        // The name is first mapped back to the predecessor's field name, because the predecessor
        // knows nothing of this step's aliases.
        return preProcessor.getOriginFieldId(getPreFieldName(fieldName));
    }


    @Override
    protected String getPreFieldName(String fieldName) {
        // For each dimension, the decoded dimension id is compared with this field's predecessor
        // name; on a match the decoded id of that dimension's source field is returned.
        Map<String, DimensionValueBean> dimensionValueBeanMap = bean.getValue().getDimensions();
        for (DimensionValueBean bean : dimensionValueBeanMap.values()) {
            String name = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getId());
            if (CompareUtils.isEqual(name, nameToPreName.get(fieldName))) {
                return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getSrc().getFieldId());
            }
        }
        // Fields that match no dimension, such as summaries, are assumed to keep their name from
        // the predecessor.
        return fieldName;
    }

    @Override
    public Map<String, String> getRelationPairs() {
        Map<String, String> result = new HashMap<String, String>();
        translate();
        Map<String, String> relationPairs = preProcessor.getRelationPairs();
        //寻找新旧字段名称的映射
        ProjectionFieldNameVisitor visitor = new ProjectionFieldNameVisitor();
        Map<String, String> nameToAliasMap = new HashMap<String, String>();
        for (Group group : ((ETLGroupOperator) operator).getGroups()) {
            Projection projection = group.getProjection();
            // The visitor yields the field name a group projection reads from; if two groups read
            // the same field, the later alias wins.
            nameToAliasMap.put(projection.accept((ExtendProjectionVisitor<String>) visitor), projection.getAlias());
        }
        Set<String> originNames = nameToAliasMap.keySet();
        // Only pairs whose field is grouped survive, renamed to the alias: a predecessor pair id1
        // -> "city" with a group on "city" aliased "cityGroup" becomes id1 -> "cityGroup", and
        // pairs on ungrouped or summarised fields are dropped.
        for (Map.Entry<String, String> relationPair : relationPairs.entrySet()) {
            if (originNames.contains(relationPair.getValue())) {
                result.put(relationPair.getKey(), nameToAliasMap.get(relationPair.getValue()));
            }
        }
        return result;
    }

    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        FieldBunchesInfo fieldBunchesInfo = preProcessor.getFieldBunchesInfo();
        translate();
        List<Group> groups = ((ETLGroupOperator) operator).getGroups();
        List<SummaryBean> summaries = ((ETLGroupOperator) operator).getSummaryBeans();
        List<String> groupFields = new ArrayList<String>();
        List<String> summaryFields = new ArrayList<String>();
        for (Group group : groups) {
            Projection projection = group.getProjection();
            if (TranslatorUtils.isDate(projection)) {
                groupFields.add(projection.getAlias());
            } else {
                groupFields.add(projection.getAlias());
            }
        }
        for (SummaryBean summary : summaries) {
            summaryFields.add(summary.getAggregateFunctionProjection().getAlias());
        }
        // Grouped and summary aliases are passed separately so the helper can treat them
        // differently, with nameToPreName linking them back to the predecessor's bunches.
        return FieldBunchesInfoUtils.getGroupBunchesInfo(fieldBunchesInfo, groupFields, summaryFields,
                nameToPreName);
    }

    @Override
    public <T> T accept(PipeVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    protected ETLOperatorWrapper realProcess() {
        translate();
        // A group step always emits exactly one operator.
        return new ETLOperatorWrapper(Arrays.asList(operator));
    }

    @Override
    protected boolean needProcess() {
        return bean.getValue() != null;
    }

    private void translate() {
        // Lazy, one-time translation; the predecessor's fields are read here, so the pipe must be
        // linked before any field query.
        if (NullUtils.isNull(operator)) {
            List<AnalysisField> leftFields = getPreFields();
            GroupOperatorTranslator groupOperatorTranslator = getGroupOperatorTranslator(leftFields);
            operator = groupOperatorTranslator.translate(bean);
            // These two maps are only valid after the translator has translated the bean, so they
            // are copied after translate(bean).
            this.nameToPreName = groupOperatorTranslator.getNameToPreName();
            this.groupTypeMap = groupOperatorTranslator.getGroupTypeMap();
        }
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                // Only enabled fields are passed to the refresh handler; a refresh failure is
                // logged and the bean is still appended below.
                List<AnalysisField> fields = getFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                new GroupRefreshHandler(fields,
                        new LinkedHashMap<>(),
                        new HashSet<>(), context.getCurrentTableName(),
                        context.getVariable(),
                        IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed AddColumnBean error!", e);
            }
        }
        // The bean is appended after the predecessor's beans, so the list keeps pipe order.
        beans.add(bean);
        return beans;
    }

    /**
     * Factory hook used only by translate(); a subclass can return a different translator built
     * from the same left fields.
     */
    protected GroupOperatorTranslator getGroupOperatorTranslator(List<AnalysisField> leftFields) {
        return new GroupOperatorTranslator(leftFields, checker, idNameTranslator);
    }
}
