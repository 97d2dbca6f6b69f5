/*
 * Base parser that turns widget dimensions into BIDimensions that wrap disaggregate projections,
 * and caches the results by dimension id. parse first registers every raw dimension by id, then
 * converts each one through the subclass hook parseFineDimension. All conversions share
 * dimensionMap, so a dimension already built as a formula operand is returned, not rebuilt. Plain
 * dimensions become an entity field projection, and date dimensions a date function over a rebuilt
 * field projection. Formula dimensions become a calculated projection over the projections of
 * their operand dimensions. Used dimensions are kept in input order in dimensions, which
 * getBaseProjections reads.
 */
package com.solberix.base.direct.impl.parser.dimension;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionType;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.group.CustomWidgetGroup;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.api.widget.group.EmptyWidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroup;
import com.solberix.base.api.widget.group.WidgetGroupVisitor;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.DisAggFormulaDetailFilterChecker;
import com.solberix.base.direct.formula.projection.FormulaParserFactory;
import com.solberix.base.direct.impl.parser.projection.AbstractProjectionParser;
import com.solberix.base.direct.impl.parser.projection.ProjectionParser;
import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.api.field.CheckFields;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public abstract class DimensionParser extends AbstractProjectionParser {
    /**
     * Used dimensions in input order; only the no-argument parse adds to this list.
     */
    protected List<BIDimension> dimensions = new ArrayList<BIDimension>();
    protected List<Dimension> directDimensions;
    /**
     * Every converted dimension by id, used or not; this is the cache consulted before a
     * BIDimension is built.
     */
    protected Map<String, BIDimension> dimensionMap = new HashMap<String, BIDimension>();
    /**
     * Raw dimensions by id, used to find the operands of formula dimensions; for a duplicate id
     * the first one registered is kept.
     */
    private Map<String, Dimension> directDimensionMap = new HashMap<String, Dimension>();
    /**
     * Holds dimensions built by getExtraBIDimensionFromFineDimension that were not already cached,
     * kept apart so getBIDimensionByKey never returns them.
     */
    private Map<String, BIDimension> extraDimensionMap = new HashMap<String, BIDimension>();

    public DimensionParser(ProjectionParser parser, List<Dimension> directDimensions) {
        super(parser);
        this.directDimensions = directDimensions;
    }

    public List<BIDimension> getDimensions() {
        return CollectionUtils.copy(dimensions);
    }

    public void parse() {
        if (CollectionUtils.isNotEmpty(directDimensions)) {
            // All ids are registered before any conversion, so a formula dimension can name an
            // operand placed later in the list.
            setDirectDimensionMap();
            for (Dimension directDimension : directDimensions) {
                BIDimension biDimension = parseFineDimension(directDimension);
                // Stored even when unused, so formulas and getBIDimensionByKey can still reach it.
                dimensionMap.put(directDimension.getId(), biDimension);
                if (directDimension.isUsed()) {
                    this.dimensions.add(biDimension);
                }
            }
        }
    }

    /**
     * 只解析已使用的维度，结果不加入dimensions
     */
    public void parse(List<Dimension> directDimensions) {
        if (CollectionUtils.isNotEmpty(directDimensions)) {
            // Unused dimensions are still registered here, so a used formula dimension can resolve
            // them as operands.
            setDirectDimensionMap(directDimensions);
            for (Dimension directDimension : directDimensions) {
                if (!directDimension.isUsed()) {
                    continue;
                }
                BIDimension biDimension = parseFineDimension(directDimension);
                dimensionMap.put(directDimension.getId(), biDimension);
            }
        }
    }

    /**
     * These defaults mean no custom grouping; GroupDimensionParser overrides getCustomSort.
     */
    public CustomGroupInfo getCustomInfo() {
        return null;
    }

    public boolean hasCustomGroup(String dId) {
        return false;
    }

    public CustomSort getCustomSort(String dId) {
        return null;
    }

    protected void setDirectDimensionMap() {
        for (Dimension directDimension : directDimensions) {
            String key = directDimension.getId();
            if (!directDimensionMap.containsKey(key)) {
                directDimensionMap.put(key, directDimension);
            }
        }
    }

    protected void setDirectDimensionMap(List<Dimension> directDimensions) {
        for (Dimension directDimension : directDimensions) {
            String key = directDimension.getId();
            if (!directDimensionMap.containsKey(key)) {
                directDimensionMap.put(key, directDimension);
            }
        }
    }

    public List<Projection> getBaseProjections() {
        // One projection per used dimension, in input order; the list is empty before parse runs
        // or when no dimension is used.
        List<Projection> projections = new ArrayList<>();
        for (BIDimension biDimension : dimensions) {
            projections.add(biDimension.getProjection());
        }
        return projections;
    }

    public BIDimension getBIDimensionByKey(String key) {
        return dimensionMap.get(key);
    }

    public Projection getProjectionByKey(String key) {
        BIDimension dimension = getBIDimensionByKey(key);
        // Null when this parser never converted the id.
        if (dimension == null) {
            return null;
        }
        return dimension.getProjection();
    }

    /**
     * @param directDimension 待解析的维度
     * @return 最终使用的BIDimension
     */
    protected abstract BIDimension parseFineDimension(Dimension directDimension);


    public BIDimension getBIDimensionFromFineDimension(Dimension directDimension) {
        String did = directDimension.getId();
        // A cache hit returns the same BIDimension instance, so an operand shared by several
        // formulas is built once.
        if (dimensionMap.containsKey(did)) {
            return dimensionMap.get(did);
        }
        // getBIDimension calls the overridable getDimensionProjection, so a subclass's wrapping
        // also applies to dimensions reached only as formula operands.
        BIFieldDimension biFieldDimension = getBIDimension(directDimension);
        dimensionMap.put(did, biFieldDimension);
        return biFieldDimension;
    }

    public BIDimension getExtraBIDimensionFromFineDimension(Dimension directDimension) {
        String did = directDimension.getId();
        // The main cache is checked first, then the extra cache; a newly built result goes only
        // into the extra cache.
        if (dimensionMap.containsKey(did)) {
            return dimensionMap.get(did);
        }
        if (extraDimensionMap.containsKey(did)) {
            return extraDimensionMap.get(did);
        }
        BIFieldDimension biFieldDimension = getBIDimension(directDimension);
        extraDimensionMap.put(did, biFieldDimension);
        return biFieldDimension;
    }

    protected DisaggregateProjection getDimensionProjection(Dimension dimension) {
        String fieldId = dimension.getFieldId();
        FieldProjection fieldProjection;
        // A formula type yields a calculated projection and a date type a date function; any other
        // type yields the plain field projection for getFieldId.
        switch (dimension.getDimensionType()) {
            // 公式维度
            case DimensionType.FORMULA:
                DisaggregateProjection disaggregateProjection = getCalculateProjection((FormulaDimension) dimension);
                WidgetGroup group = dimension.getGroup();
                // Only a date group changes a formula projection; a custom or empty group leaves
                // the calculated projection as it is.
                if (group == null) {
                    return disaggregateProjection;
                } else {
                    return group.accept(new WidgetGroupVisitor<DisaggregateProjection>() {
                        @Override
                        public DisaggregateProjection visit(CustomWidgetGroup customWidgetGroup) {
                            return disaggregateProjection;
                        }

                        @Override
                        public DisaggregateProjection visit(DateWidgetGroup dateWidgetGroup) {
                            return DimensionParserHelper.getDateProjection(disaggregateProjection, dateWidgetGroup);
                        }

                        @Override
                        public DisaggregateProjection visit(EmptyWidgetGroup widgetGroup) {
                            return disaggregateProjection;
                        }
                    });
                }
            // 日期维度
            case DimensionType.DATE:
                return getDateProjection((DateDimension) dimension);
            default:
                fieldProjection = getFieldByFieldId(fieldId);
                return fieldProjection;
        }
    }

    private BIFieldDimension getBIDimension(Dimension dimension) {
        DisaggregateProjection projection = getDimensionProjection(dimension);
        return new BIFieldDimension(projection);
    }

    protected DisaggregateProjection getCalculateProjection(FormulaDimension calculateDimension) {
        // Each ${id} placeholder becomes a positional $n. Example: base ids [d1, d2] with formula
        // ${d1}+${d2} become $0+$1, with params {$0: d1's projection, $1: d2's projection}.
        List<String> baseTargetIds = calculateDimension.getBaseTargetIds();
        String formula = calculateDimension.getFormula();
        Map<String, DisaggregateProjection> params = new HashMap<String, DisaggregateProjection>();
        DisAggFormulaDetailFilterChecker detailFilterChecker = new DisAggFormulaDetailFilterChecker();
        int count = 0;
        for (String baseId : baseTargetIds) {
            // Every base id must already be registered in directDimensionMap, because the
            // looked-up dimension is used at once.
            Dimension directDimension = directDimensionMap.get(baseId);
            detailFilterChecker.addVariable(directDimension.getId(), isDetail(directDimension));
            // Operands go through the shared cache, so they are converted at most once, and later
            // parse steps reuse them.
            BIDimension biDimension = getBIDimensionFromFineDimension(directDimension);
            Projection subProjection = biDimension.getProjection();
            // An operand whose projection is not disaggregate stops the whole formula with
            // UnsupportedEngineException.
            if (subProjection instanceof DisaggregateProjection) {
                params.put("$" + count, (DisaggregateProjection) subProjection);
            } else {
                throw new UnsupportedEngineException("unsupported projection found in calculate dimension");
            }
            formula = formula.replace("${" + baseId + "}", "$" + count);
            count++;
        }
        // Runs once, after every operand has been registered with its detail flag, meaning whether
        // that operand has base filters.
        detailFilterChecker.check();

        // Maps each $n to its operand's type; the keys come from a map and so are unique, so the
        // merge function is never called.
        Map<String, Type> paramTypes = params.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType(), (key, value) -> value));
        // The formula text is updated against the operand types first, and the result type is then
        // derived from the updated text.
        formula = DirectFormulaUpdater.update(formula, paramTypes);
        Type formulaResultType = Expressions.resultType(CheckFields.formula(formula, paramTypes));
        // The alias comes from createFormulaAliasWithDid.
        DisaggregateFormulaProjection disaggregateFormulaProjection = BaseProjections.calculate(formula, params, createFormulaAliasWithDid(calculateDimension), formulaResultType);
        return dealCalculateProjection(disaggregateFormulaProjection);
    }

    private boolean isDetail(Dimension directDimension) {
        return CollectionUtils.isNotEmpty(directDimension.getBaseFilters());
    }

    @NotNull
    private String createFormulaAliasWithDid(FormulaDimension calculateDimension) {
        // Field id followed by dimension id; for example, f1 and d3 give f1d3.
        return calculateDimension.getFieldId() + calculateDimension.getId();
    }

    protected DisaggregateProjection dealCalculateProjection(DisaggregateFormulaProjection disaggregateFormulaProjection) {
        // A subclass may override this step; here the projection passes through the disaggregate
        // formula parser with a default FormulaProperty.
        return FormulaParserFactory.getDisAggFormulaProjectionParser(disaggregateFormulaProjection, new FormulaProperty()).parse();
    }

    private BIFieldDimension getDateBIFieldDimension(DateDimension dateDimension) {
        FieldProjection field = getFieldByFieldId(dateDimension.getFieldId());
        DateWidgetGroup group = dateDimension.getGroup();
        if (Objects.isNull(group)) {
            throw new UnsupportedOperationException("Date Group is Empty!");
        }
        return new BIFieldDimension(DimensionParserHelper.getDateProjection(field, group));
    }

    /**
     * 基于字段重新创建投影，再按日期分组
     */
    private DisaggregateProjection getDateProjection(DateDimension dateDimension) {
        FieldProjection field = getFieldByFieldId(dateDimension.getFieldId());
        // A new field projection is built from the entity field's name, type and display name, so
        // the date function wraps a fresh projection.
        FieldProjection fieldProjection = BaseProjections.field(field.getFieldName(), field.getType(), field.getName());
        return DimensionParserHelper.getDateProjection(fieldProjection, dateDimension.getGroup());
    }

    private FieldProjection getFieldByFieldId(String fieldId) {
        return getProjectionFromEntity(fieldId);
    }
}
