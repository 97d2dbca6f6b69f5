/*
 * Turns a group-by configuration bean into one ETL group operator and answers field questions
 * about its output for the pipe processor chain. Most methods first run translate(), which builds
 * the operator once from the upstream fields. It also caches the translator's output-to-upstream
 * name map and date granularity map in fields. Output fields are the group projection aliases
 * followed by the summary aliases. Field ids, relation pairs and lineage bunches are traced back
 * to upstream names through the cached name map. Refresh updates the bean in place and appends it
 * after the upstream processor's beans.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.GroupBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.group.DimensionValueBean;
import com.solberix.burger.etl.api.OperatorConstants;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.impl.AnalysisField;
import com.solberix.burger.etl.impl.helper.HideFieldUtils;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.helper.inherit.FieldBunchesInfoUtils;
import com.solberix.burger.etl.impl.processor.helper.refresh.GroupRefreshHandler;
import com.solberix.burger.etl.impl.translator.ETLOperatorTranslatorHelper;
import com.solberix.burger.etl.impl.translator.GroupOperatorTranslator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.spider.common.api.datasource.consanguinity.FieldBunchesInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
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
    /**
     * Configuration this processor translates; getRefreshedOperatorBean refreshes it in place.
     */
    private GroupBean bean;
    /**
     * Built lazily by translate() and reused afterwards; null means not yet translated. The casts
     * below assume it is an ETLGroupOperator.
     */
    private ETLOperator operator = null;
    /**
     * Maps output alias to time granularity for date groups, as given by the translator; stays
     * null until translate() runs.
     */
    private Map<String, Integer> groupTypeMap;
    /**
     * Maps output field name to the upstream field name it came from; empty until translate()
     * replaces it with the translator's map.
     */
    private Map<String, String> nameToPreName = new HashMap<>();

    public GroupOperatorProcessor(OperatorProcessorContext context, GroupBean bean) {
        super(context);
        this.bean = bean;
        this.NAME = OperatorConstants.OPERATOR_NAME.GROUP;
    }

    @Override
    protected List<AnalysisField> getCurrentFields() {
        // Ensures operator and groupTypeMap exist before they are read below.
        translate();
        List<Group> groups = ((ETLGroupOperator) operator).getGroups();
        List<SummaryBean> summarys = ((ETLGroupOperator) operator).getSummaryBeans();
        List<AnalysisField> fields = new ArrayList<>();
        for (Group group : groups) {
            Projection projection = group.getProjection();
            //如果是时间则要加上粒度
            if (ETLOperatorTranslatorHelper.isDate(projection)) {
                // A date group carries the granularity the translator recorded under the same
                // alias.
                fields.add(AnalysisField.createWithGroupType(projection.getAlias(), projection.getType(), groupTypeMap.get(projection.getAlias())));
            } else {
                fields.add(AnalysisField.create(projection.getAlias(), projection.getType()));
            }

        }
        // Summary columns come after all group columns and take the summary's result type, not the
        // source field's type.
        for (SummaryBean summary : summarys) {
            fields.add(AnalysisField.create(summary.getAggregateFunctionProjection().getAlias(), summary.getSummaryType()));
        }
        return fields;
    }


    @Override
    protected Set<String> getCurrentNewFieldName() {
        // Keeps only output fields whose upstream name already existed upstream. getCurrentFields
        // runs translate(), so nameToPreName is filled before the filter reads it.
        Set<String> allOldFieldNames = preProcessor.getAllOldFieldNames();
        List<AnalysisField> currentFields = getCurrentFields();
        List<AnalysisField> fields = currentFields.stream()
                .filter(f -> allOldFieldNames.contains(nameToPreName.get(f.getName())))
                .collect(Collectors.toList());
        return getFieldNames(fields);
    }

    @Override
    protected String getRealOriginFieldId(String fieldName) {
        // Maps the output name back to its upstream field name, then lets the upstream processor
        // resolve the origin id.
        return preProcessor.getOriginFieldId(getPreFieldName(fieldName));
    }

    @Override
    protected String getPreFieldName(String fieldName) {
        // Reads nameToPreName without calling translate(), so it depends on an earlier call having
        // filled the map; the loop variable below shadows the bean field.
        Map<String, DimensionValueBean> dimensionValueBeanMap = bean.getValue().getDimensions();
        for (DimensionValueBean bean : dimensionValueBeanMap.values()) {
            String name = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getId());
            // A dimension matches when its decoded id equals the output field's upstream name, and
            // its decoded source field name is returned; with no match the name passes through
            // unchanged.
            if (CompareUtils.isEqual(name, nameToPreName.get(fieldName))) {
                return ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(bean.getSrc().getFieldId());
            }
        }
        return fieldName;
    }

    @Override
    public Map<String, String> getRelationPairs() {
        Map<String, String> result = new HashMap<>();
        translate();
        Map<String, String> relationPairs = preProcessor.getRelationPairs();
        // Maps each group's underlying field name to its alias. Summary outputs are not added, and
        // if two groups read the same field the later alias wins.
        ProjectionFieldNameVisitor visitor = new ProjectionFieldNameVisitor();
        Map<String, String> nameToAliasMap = new HashMap<>();
        for (Group group : ((ETLGroupOperator) operator).getGroups()) {
            Projection projection = group.getProjection();
            nameToAliasMap.put((String) projection.accept((ExtendProjectionVisitor) visitor),
                    projection.getAlias());
        }
        Set<String> originNames = nameToAliasMap.keySet();
        // Renames upstream relation pairs onto group aliases, e.g. upstream {r1: city} with a
        // group on city aliased City gives {r1: City}; pairs on ungrouped fields are left out.
        for (Map.Entry<String, String> relationPair : relationPairs.entrySet()) {
            if (originNames.contains(relationPair.getValue())) {
                result.put(relationPair.getKey(), nameToAliasMap.get(relationPair.getValue()));
            }
        }
        return result;
    }


    @Override
    protected FieldBunchesInfo getRealFieldBunchesInfo() {
        // Upstream lineage is read first; the helper then regroups it into group and summary
        // bunches using the aliases and nameToPreName.
        FieldBunchesInfo fieldBunchesInfo = preProcessor.getFieldBunchesInfo();
        translate();
        List<Group> groups = ((ETLGroupOperator) operator).getGroups();
        List<SummaryBean> summarys = ((ETLGroupOperator) operator).getSummaryBeans();
        List<String> groupFields = new ArrayList<>();
        List<String> summaryFields = new ArrayList<>();
        for (Group group : groups) {
            Projection projection = group.getProjection();
            //如果是时间则要加上粒度
            if (ETLOperatorTranslatorHelper.isDate(projection)) {
                groupFields.add(projection.getAlias());
            } else {
                groupFields.add(projection.getAlias());
            }

        }
        for (SummaryBean summary : summarys) {
            summaryFields.add(summary.getAggregateFunctionProjection().getAlias());
        }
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
        // The pipe step is this one cached operator.
        return new ETLOperatorWrapper(Arrays.asList(operator));
    }

    @Override
    protected boolean needProcess() {
        // A bean with no value is skipped by the pipe.
        return bean.getValue() != null;
    }

    private void translate() {
        // Runs only once, so the operator and maps reflect the bean and upstream fields as they
        // were at the first call.
        if (NullUtils.isNull(operator)) {
            List<AnalysisField> leftFields = getPreFields();
            GroupOperatorTranslator groupOperatorTranslator = getGroupOperatorTranslator(leftFields);
            operator = groupOperatorTranslator.translate(bean);
            nameToPreName = groupOperatorTranslator.getNameToPreName();
            groupTypeMap = groupOperatorTranslator.getGroupTypeMap();
        }
    }

    @Override
    public List<OperatorBean> getRefreshedOperatorBean() {
        // Appends to the list the upstream processor returned, so beans stay in pipeline order
        // with this one last.
        List<OperatorBean> beans = preProcessor.getRefreshedOperatorBean();
        if (needProcess()) {
            try {
                // Refreshes the bean in place against this processor's enabled fields; a failure
                // is logged and the bean is still appended as it stands.
                List<AnalysisField> fields = getFields().stream().filter(HideFieldUtils::isAnalysisFieldEnable).collect(Collectors.toList());
                new GroupRefreshHandler(fields, new LinkedHashMap(), new HashSet<>(), context.getCurrentTableName(), context.getVariable(), IdNameTranslatorFactory.getProvider()).refresh(bean);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().warn("get refreshed AddColumnBean error!", e);
            }
        }
        beans.add(bean);
        return beans;
    }

    /**
     * Overridable hook for building the translator, reusing the checker and idNameTranslator
     * inherited from the base class.
     */
    protected GroupOperatorTranslator getGroupOperatorTranslator(List<AnalysisField> leftFields) {
        return new GroupOperatorTranslator(leftFields, checker, idNameTranslator);
    }
}
