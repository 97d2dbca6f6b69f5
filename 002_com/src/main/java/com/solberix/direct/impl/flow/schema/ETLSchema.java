/*
 * Renames every column to a fresh alias drawn from the supplied generator, and serves the renamed
 * copies in place of the originals. Each column added, by the constructor or by addColumn, calls
 * the generator once in list order and stores a pair of the original and its renamed copy, keyed
 * by the original alias. Lookups by name or index and getAllColumns go through that map, so
 * callers keep using the original names. getAllColumnForNewSchema turns the renamed names back
 * into plain field references aliased with the original names. clone copies the list and map but
 * shares the generator, so names keep coming from the same source.
 */
package com.solberix.direct.impl.flow.schema;

import com.solberix.base.tuple.Pair;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@Deprecated
public class ETLSchema implements Schema {

    /**
     * Input columns in order, as given, keyed into the map by their own alias; create stores the
     * caller's list itself, so addColumn also grows that list.
     */
    private List<Dimension> dimensions;
    /**
     * Original alias to (original, renamed copy); a second column with the same alias overwrites
     * the first entry, so both list positions then resolve to the later copy.
     */
    private Map<String, Pair<Dimension, Dimension>> alisaMapDimension = new HashMap<>();
    /**
     * Called once per added column; its result becomes the copy's alias.
     */
    private Supplier<String> howToGetColumnName;

    private ETLSchema(List<Dimension> dimensions, Supplier<String> howToGetColumnName) {
        this.dimensions = dimensions;
        this.howToGetColumnName = howToGetColumnName;
        // Fills the map right away, which getAllColumns and getColumnByIndex rely on: every listed
        // alias must have an entry.
        buildAlisaMapDimension(dimensions);
    }

    /**
     * Used by clone: takes a ready map and does not call the generator, so cloning uses up no
     * names.
     */
    private ETLSchema(List<Dimension> dimensions, Map<String, Pair<Dimension, Dimension>> alisaMapDimension, Supplier<String> howToGetColumnName) {
        this.dimensions = dimensions;
        this.alisaMapDimension = alisaMapDimension;
        this.howToGetColumnName = howToGetColumnName;
    }

    public static Schema create(List<Dimension> dimensions, Supplier<String> howToGetColumnName) {
        return new ETLSchema(dimensions, howToGetColumnName);
    }

    @Override
    public List<Dimension> getAllColumns() {
        // Returns renamed copies in original order; a listed alias with no map entry would throw a
        // NullPointerException here.
        return dimensions.stream().map(dimension -> alisaMapDimension.get(dimension.getAlias()).getSecond()).collect(Collectors.toList());
    }

    @Override
    public Schema addColumn(Dimension... dimensions) {
        this.dimensions.addAll(Arrays.asList(dimensions));
        // Keeps the map in step with the list; each new column takes one name from the generator.
        buildAlisaMapDimension(Arrays.asList(dimensions));
        return this;
    }

    @Override
    public Dimension getColumnByName(String colName) {
        // Keys are original aliases, so a renamed alias finds nothing and yields null.
        Pair<Dimension, Dimension> pair = alisaMapDimension.get(colName);
        if (pair != null) {
            return pair.getSecond();
        }
        return null;
    }

    @Override
    public Dimension getColumnByIndex(int index) {
        // The index counts positions in the original order, including columns added later.
        Dimension dimension = dimensions.get(index);
        return getColumnByName(dimension.getAlias());
    }

    @Override
    public List<Dimension> getAllColumnForNewSchema() {
        // Example: a column aliased "price" renamed to "c1" becomes field("c1", type, "price"),
        // reading the renamed column and exposing it under its original name; the type comes from
        // the original column.
        return dimensions.stream().map(dimension -> BaseDimensions.field(alisaMapDimension.get(dimension.getAlias()).getSecond().getAlias(), dimension.getType(), dimension.getAlias())).
                collect(Collectors.toList());
    }

    @Override
    public Schema clone() {
        // A fresh list and map let the clone grow without changing this schema, while the pairs
        // and columns inside stay shared.
        List<Dimension> dimensions = new ArrayList<>(this.dimensions);
        HashMap<String, Pair<Dimension, Dimension>> alisaMapDimension = new HashMap<>();
        alisaMapDimension.putAll(this.alisaMapDimension);
        return new ETLSchema(dimensions, alisaMapDimension, howToGetColumnName);
    }

    private void buildAlisaMapDimension(List<Dimension> dimensions) {
        dimensions.forEach(dimension -> {
            // The name is drawn before the visit, so each column takes exactly one name whatever
            // its kind.
            String alisa = howToGetColumnName.get();
            // Rebuilds each kind of column from its own parts, changing only the alias.
            Dimension newDimension = dimension.accept(new ExtendDimensionVisitor<Dimension>() {

                @Override
                public Dimension visit(FieldDimension dimension) {
                    return BaseDimensions.field(dimension.getName(), dimension.getType(), alisa);
                }

                @Override
                public Dimension visit(ConstantDimension dimension) {
                    return BaseDimensions.constant(dimension.getValue(), dimension.getType(), alisa);
                }

                @Override
                public Dimension visit(FixedDimension dimension) {
                    return BaseDimensions.fixed(dimension.getGroups(), dimension.getAgg(), alisa);
                }

                @Override
                public Dimension visit(FormulaDimension dimension) {
                    return BaseDimensions.formula(dimension.getFormula(), dimension.getParas(), dimension.isAggregate(), dimension.getType(), alisa);
                }

                @Override
                public Dimension visit(CaseWhenDimension dimension) {
                    return BaseDimensions.caseWhen(dimension.getDimension(), dimension.getCustomGroupColumn(), dimension.getType(), alisa);
                }

                @Override
                public Dimension visit(FunctionFieldDimension dimension) {
                    return BaseDimensions.functionField(dimension.getDimension(), dimension.getFunction(), dimension.getType(), alisa);
                }

                @Override
                public Dimension visit(AggDimension dimension) {
                    return new AggDimension(dimension.getDimension(), dimension.getCondition(), dimension.getFunction(), alisa);
                }

                @Override
                public Dimension visit(AllValueDimension dimension) {
                    return BaseDimensions.allValue(dimension.getPartitionBy(), dimension.getDimension(), alisa, dimension.getFunction());
                }

                @Override
                public Dimension visit(TotalDimension dimension) {
                    return BaseDimensions.total(dimension.getPartitionBy(), dimension.getOrderBy(), dimension.getDimension(), dimension.getFrame(), alisa);
                }

                @Override
                public Dimension visit(RankDimension dimension) {
                    return BaseDimensions.rank(dimension.getPartitionBy(), dimension.getOrderBy(), alisa);
                }
            });
            // Keyed by the original alias so lookups by the caller's names still work after
            // renaming.
            alisaMapDimension.put(dimension.getAlias(), new Pair<>(dimension, newDimension));
        });
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // HashMap order, so lines do not follow column order.
        alisaMapDimension.forEach((columnName, columnPair) -> {
            builder.append("original -> alisa: ").append(columnName).append(" -> ").append(columnPair.getSecond().getAlias()).append("\n");
        });
        return builder.toString();
    }
}
