/*
 * Translates the widget's FineDimension list into engine Dimension objects. getDimensions builds
 * one Dimension per input, choosing the common, date or formula form from the dimension type, and
 * records the bean fields reached through drill steps or calculated dimensions in
 * usedWidgetBeanFields. That shared list then feeds the UnrecordedFieldHelper, whose results add
 * extra dimensions. Every formula dimension in the full list, the added ones included, has its
 * formula rewritten last, so recording must finish before addExtendDimensions runs.
 */
package com.solberix.dashboard.impl.widget.parser.field.dimension.translator;

import com.solberix.base.api.widget.dimension.AbstractCommonDimension;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.base.tuple.Pair;
import com.solberix.base.utils.DirectFormulaUtils;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionDrill;
import com.solberix.dashboard.api.widget.dimension.FineDimensionGroup;
import com.solberix.dashboard.api.widget.dimension.FineDimensionSort;
import com.solberix.dashboard.api.widget.dimension.sort.DimensionFieldSort;
import com.solberix.dashboard.api.widget.filter.FineFilter;
import com.solberix.dashboard.api.widget.helper.WidgetTypeTranslator;
import com.solberix.dashboard.impl.widget.dimension.FineDimensionImpl;
import com.solberix.dashboard.impl.widget.parser.field.helper.DirectWidgetHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.FieldToFieldIdVisitor;
import com.solberix.dashboard.impl.widget.parser.field.helper.FineDimensionHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.FormulaCountParasTranslateHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.FormulaWithControllerValueReplacer;
import com.solberix.dashboard.impl.widget.parser.field.helper.UnrecordedFieldHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.WidgetFieldTranslatorHelper;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.FieldIdTranslator;
import com.solberix.dashboard.impl.widget.parser.field.helper.translator.WidgetBeanFieldTranslator;
import com.solberix.dashboard.impl.widget.parser.filter.utils.FilterBeanToFilterTranslator;
import com.solberix.dashboard.impl.widget.parser.utils.DimensionCustomGroupParser;
import com.solberix.dashboard.impl.widget.utils.WidgetContext;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.ListBuilder;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class FineDimensionTranslator {

    /**
     * Input dimensions, kept in order; the first entries of the getDimensions result correspond to
     * them one to one.
     */
    private List<FineDimension> fineDimensions;
    /**
     * Bean fields gathered during translation without duplicates, in first-seen order;
     * fieldHelper.parse consumes them.
     */
    private List<WidgetBeanField> usedWidgetBeanFields = new ArrayList<>();
    private FormulaWithControllerValueReplacer replacer;
    private UnrecordedFieldHelper fieldHelper;
    private List<WidgetBeanField> widgetBeanFields;
    private FilterBeanToFilterTranslator filterTranslator;
    private WidgetContext widgetContext;
    private String tableId;

    /**
     * Every helper is built from the context up front, so the context must already supply bean
     * fields, table id, slot and controller maps and the cell provider.
     */
    public FineDimensionTranslator(List<FineDimension> fineDimensions,WidgetContext context) {
        this.fineDimensions = fineDimensions;
        init(context);
    }

    private void init(WidgetContext context) {
        widgetBeanFields = context.getWidgetBeanFields();
        replacer = new FormulaWithControllerValueReplacer(context);
        this.widgetContext = context;
        this.tableId = context.getTableId();
        filterTranslator = new FilterBeanToFilterTranslator(context);
        // The helper receives the date-slot keys followed by the controller-widget keys as one
        // name list, along with all bean fields and the cell provider.
        fieldHelper = new UnrecordedFieldHelper(
                new ListBuilder<String>()
                        .addAll(new ArrayList<>(context.getDateSlotValueMap().keySet()))
                        .addAll(new ArrayList<>(context.getControllerWidgetMap().keySet())).build()
                , context.getWidgetBeanFields(),widgetContext.getWidgetCellProvider());
    }

    public List<Dimension> getDimensions() {
        List<Dimension> directDimensions = new ArrayList<>();
        for (FineDimension fineDimension : fineDimensions) {
            // Drill fields are recorded before the dimension is built, so they are in
            // usedWidgetBeanFields when addExtendDimensions runs.
            expandDrillDimension(fineDimension);
            directDimensions.add(createDirectDimension(fineDimension));
        }
        // Must follow the loop: the extra dimensions depend on every field recorded while building
        // the inputs.
        addExtendDimensions(directDimensions);
        // Runs after the extra dimensions are appended, so formula dimensions produced by the
        // helpers are rewritten too.
        handleFormulaDimension(directDimensions);
        return directDimensions;
    }

    /**
     * 钻取维度也可作为普通维度，钻取的filed也应该被加入parser中
     */
    private void expandDrillDimension(FineDimension fineDimension) {
        FineDimensionDrill dimensionDrill = fineDimension.getDimensionDrill();
        String currentFiledId = fineDimension.getFieldId();
        // The set removes duplicates across drill steps; for field f1 with steps f1→f2 and f2→f3
        // it ends as {f2, f3}.
        Set<String> fields = new HashSet<>();
        if (null != dimensionDrill && CollectionUtils.isNotEmpty(dimensionDrill.getDrillSequence())) {
            dimensionDrill.getDrillSequence().forEach(x -> {
                String from = x.getFrom();
                String to = x.getTo();
                if (!CompareUtils.isEqual(from, currentFiledId)) {
                    fields.add(from);
                }
                if (!CompareUtils.isEqual(to, currentFiledId)) {
                    fields.add(to);
                }
            });
            fields.forEach(this::addUsedWidgetBeanFields);
        }
    }

    private void addUsedWidgetBeanFields(String fieldId) {
        // Resolves the id to the first bean field with that id; an id with no match yields null,
        // which addUsedFieldIds ignores.
        addUsedFieldIds(widgetBeanFields.stream().filter(value -> CompareUtils.isEqual(fieldId, value.getId())).findFirst().orElse(null));
    }

    private void addExtendDimensions(List<Dimension> directDimensions) {
        fieldHelper.parse(usedWidgetBeanFields);
        // Id-based dimensions are appended before field-based ones, which fixes their order in the
        // result.
        directDimensions.addAll(getDirectDimensionsByIds());
        directDimensions.addAll(getDirectDimensionsByFields());
    }

    private void handleFormulaDimension(List<Dimension> directDimensions) {
        replaceFormulaDimension(directDimensions);
    }

    private void updateParasFromDimension(FormulaDimension formulaDimension) {
        // A new helper is created for each formula dimension, wrapping the shared fieldHelper.
        FormulaCountParasTranslateHelper helper = new FormulaCountParasTranslateHelper(fieldHelper);
        // The formula and its base target ids go through the helper as a pair, and both parts of
        // the returned pair replace the originals, so they stay consistent with each other.
        Pair<String, List<String>> newFormulaPair = helper.translate(new Pair<>(formulaDimension.getFormula(),
                formulaDimension.getBaseTargetIds()), helper.getDimensionRowCountReplacer());
        formulaDimension.setFormula(newFormulaPair.getFirst());
        formulaDimension.setBaseTargetIds(newFormulaPair.getSecond());
    }

    private void replaceFormulaDimension(List<Dimension> directDimensions) {
        for (Dimension directDimension : directDimensions) {
            if (directDimension instanceof FormulaDimension) {
                FormulaDimension formulaDimension = (FormulaDimension) directDimension;
                // Parameters are translated before controller values are replaced, so the replacer
                // sees the already translated formula.
                updateParasFromDimension(formulaDimension);
                replacer.replaceFormulaDimension(formulaDimension);
            }
        }
    }

    private List<Dimension> getDirectDimensionsByIds() {
        FieldIdTranslator fieldIdTranslator = new FieldIdTranslator(tableId,
                fieldHelper.getOriginFieldIds(), widgetContext.getWidgetCellProvider().getConfigWidgetCell());
        return fieldIdTranslator.getDirectDimensions();
    }

    private List<Dimension> getDirectDimensionsByFields() {
        List<WidgetBeanField> fields = fieldHelper.getWidgetBeanFields();
        return WidgetBeanFieldTranslator.getDimensions(fields, widgetContext);
    }

    private Dimension createDirectDimension(FineDimension fineDimension) {
        // Type codes are grouped by the kind of Dimension they produce; any code not listed raises
        // UnsupportedEngineException with the code in its message.
        int dimensionType = FineDimensionHelper.getDimensionType(fineDimension);
        switch (dimensionType) {
            case 1:
            case 2:
            case 6:
                return createCommonDirectDimension(fineDimension);
            case 3:
                return createDateDirectDimension(fineDimension);
            case 5:
            case 9:
            case 12:
            case 13:
            case 14:
            case 15:
                // Calculated dimensions record their own bean field so that fields referenced by
                // the formula reach fieldHelper.
                addUsedFieldIds(fineDimension.getWidgetBeanField());
                return createCalculateDimension(fineDimension);
            default:
                throw new UnsupportedEngineException("unsupported dimensionType : " + dimensionType);
        }
    }

    private Dimension createCalculateDimension(FineDimension fineDimension) {
        FormulaDimension formulaDirectDimension = new FormulaDimension();
        //公式需要特殊处理一下
        formulaDirectDimension.setId(FineDimensionHelper.getDId(fineDimension));
        String formula = getFormula(fineDimension.getWidgetBeanField());
        formulaDirectDimension.setFormula(formula);
        // The table id comes from the translator, not from a field id as in
        // setDimensionCommonInfo.
        formulaDirectDimension.setTableId(tableId);
        // Base target ids are taken from the formula text, so an empty formula gives whatever the
        // formula helper extracts from "".
        formulaDirectDimension.setBaseTargetIds(widgetContext
                .getWidgetCellProvider()
                .formula()
                .getFieldIdsFromFormula(formula));
        formulaDirectDimension.setUsed(FineDimensionHelper.isUsed(fineDimension));
        // Unlike common dimensions, a formula dimension always gets a group, falling back to
        // EmptyWidgetGroup.
        formulaDirectDimension.setGroup(getWidgetGroup(fineDimension));
        setTreeFilterAndSort(formulaDirectDimension, fineDimension);
        formulaDirectDimension.setBaseFilters(WidgetFieldTranslatorHelper.getBaseFilters(fineDimension.getWidgetBeanField(),
                widgetContext));
        return formulaDirectDimension;
    }

    private Dimension createCommonDirectDimension(FineDimension fineDimension) {
        CommonDimension commonDirectDimension = new CommonDimension();
        setDimensionCommonInfo(commonDirectDimension, fineDimension);
        // The group may be null when the parser yields no custom group.
        commonDirectDimension.setGroup(getCustomGroupColumn(fineDimension));
        return commonDirectDimension;
    }

    private Dimension createDateDirectDimension(FineDimension fineDimension) {
        DateDimension dateDirectDimension = new DateDimension();
        setDimensionCommonInfo(dateDirectDimension, fineDimension);
        dateDirectDimension.setGroup(getDateGroupType(fineDimension));
        // This check uses getType() rather than the helper's code, and the cast needs
        // FineDimensionImpl; any other implementation would throw ClassCastException here. When
        // the check fails, show-missing-time is left at its default.
        if (3 == fineDimension.getType()) {
            dateDirectDimension.setShowMissTime(getShowMissTime((FineDimensionImpl) fineDimension));
        }
        return dateDirectDimension;
    }

    private boolean getShowMissTime(FineDimensionImpl fineDimension) {
        return fineDimension.isShowMissingTime();
    }

    private void setDimensionCommonInfo(AbstractCommonDimension dimension, FineDimension fineDimension) {
        // The real field id is resolved through the configured widget cell, and the table id is
        // then derived from that id rather than from the translator's tableId.
        String fieldId = WidgetFieldTranslatorHelper.getRealFieldId(fineDimension, widgetContext.getWidgetCellProvider().getConfigWidgetCell());
        dimension.setId(FineDimensionHelper.getDId(fineDimension));
        dimension.setUsed(FineDimensionHelper.isUsed(fineDimension));
        dimension.setFieldId(fieldId);
        dimension.setTableId(FieldIdUtils.getTableIdByFieldID(fieldId));
        setTreeFilterAndSort(dimension, fineDimension);
        // Base filters come from the detail filters, while tree filters come from
        // DirectWidgetHelper.getFilters in setTreeFilterAndSort.
        List<FilterBean> detailFilterBeans = WidgetFieldTranslatorHelper.getFilterBeansFromFilters(DirectWidgetHelper.getDetailFilters(fineDimension));
        dimension.setBaseFilters(filterTranslator.translateBaseFilter(detailFilterBeans));
    }

    private List<Filter> getTreeFilters(FineDimension fineDimension) {
        List<FineFilter> fineFilters = DirectWidgetHelper.getFilters(fineDimension);
        List<FilterBean> filterBeans = WidgetFieldTranslatorHelper.getFilterBeansFromFilters(fineFilters);
        return filterTranslator.translateTreeFilter(filterBeans);
    }

    @Nullable
    private CustomWidgetGroup getCustomGroupColumn(FineDimension fineDimension) {
        FineDimensionGroup group = FineDimensionHelper.getGroup(fineDimension);
        // Any non-custom group produced by the parser is discarded and null is returned.
        return (CustomWidgetGroup) new DimensionCustomGroupParser(group).parse().filter(widgetGroup -> widgetGroup instanceof CustomWidgetGroup).orElse(null);
    }

    private WidgetGroup getWidgetGroup(FineDimension fineDimension) {
        FineDimensionGroup group = FineDimensionHelper.getGroup(fineDimension);
        return new DimensionCustomGroupParser(group).parse().orElse(new EmptyWidgetGroup());
    }

    private DateWidgetGroup getDateGroupType(FineDimension fineDimension) {
        FineDimensionGroup group = FineDimensionHelper.getGroup(fineDimension);
        DateWidgetGroup.Type type = WidgetTypeTranslator.translateDateGroup(FineDimensionHelper.getDateGroupType(group));
        return new DateWidgetGroup().setType(type);
    }

    private String getFormula(WidgetBeanField field) {
        String value = "";
        if (field != null) {
            WidgetBeanFieldValue calculate = field.getCalculate();
            FieldToFieldIdVisitor visitor = new FieldToFieldIdVisitor();
            try {
                // Any exception from the visitor, including a null calculate value, is logged at
                // debug level and leaves the formula as the empty string.
                value = calculate.accept(visitor);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().debug(e.getMessage());
            }
        }
        // The empty fallback also passes through replaceEqualSign, so callers always receive the
        // processed value.
        value = DirectFormulaUtils.replaceEqualSign(value);
        return value;
    }

    private void setTreeFilterAndSort(Dimension directDimension, FineDimension fineDimension) {
        // Unused dimensions get neither tree filters nor a sort.
        if (FineDimensionHelper.isUsed(fineDimension)) {
            directDimension.setTreeFilters(getTreeFilters(fineDimension));
            FineDimensionSort sort = fineDimension.getSort();
            //按计算字段排序时单独处理
            if (WidgetFieldTranslatorHelper.isDimensionCalFieldSort(sort, widgetBeanFields)) {
                // The sort is cast to DimensionFieldSort only on this branch, which is reached
                // when the helper finds a calculated-field sort among the bean fields.
                directDimension.setSort(WidgetFieldTranslatorHelper.getDimensionCalFieldSort((DimensionFieldSort) sort, widgetContext));
            } else {
                directDimension.setSort(WidgetFieldTranslatorHelper.getDirectDimensionSort(fineDimension, widgetContext.getWidgetCellProvider()));
            }
        }
    }

    private void addUsedFieldIds(WidgetBeanField field) {
        if (field == null) {
            return;
        }
        // contains uses equals and scans the list, so a field repeated across drill steps and
        // calculated dimensions is stored once.
        if (!usedWidgetBeanFields.contains(field)) {
            usedWidgetBeanFields.add(field);
        }
    }
}
