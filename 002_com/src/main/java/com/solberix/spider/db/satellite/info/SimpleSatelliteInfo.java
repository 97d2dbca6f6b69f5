/*
 * Holds a satellite table's description and builds it. The Builder gathers a name, a persistence
 * flag, a base criteria and an inherited partition policy, then calls the protected constructor.
 * That constructor derives the column list from the criteria's projections. serialize and
 * deserialize move the name, the caching flag, the criteria and the policy in a fixed order. The
 * column list is never written; deserialize rebuilds it from the criteria, so columns always match
 * the projections.
 */
package com.solberix.spider.db.satellite.info;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.io.Input;
import com.solberix.io.Output;
import com.solberix.spider.common.helper.CriteriaHelper;
import com.solberix.spider.db.builder.AbstractPartitionAwareBuilder;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.SatelliteBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.policy.PartitionPolicy;
import com.solberix.spider.io.OutputHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 用户自主构建的卫星表信息
 */
public class SimpleSatelliteInfo implements SatelliteInfo {
    /**
     * 卫星表名
     */
    private String name;
    /**
     * 从基表创建卫星表的基础criteria
     */
    protected BaseCriteria baseCriteria;
    /**
     * 分区策略
     */
    private PartitionPolicy partitionPolicy;

    /**
     * 卫星表的列的元数据列表
     */
    private List<ColumnInfo> columnList;

    /**
     * 是否缓存（即不需要持久化）
     */
    private boolean isCaching;

    /**
     * The object stores the inverse flag, isCaching, so persistence is true unless caching was
     * requested.
     */
    @Override
    public boolean isNeedPersist() {
        return !isCaching;
    }

    /**
     * Column metadata is computed here once from baseCriteria, so baseCriteria must be non-null
     * and already hold its projections.
     */
    protected SimpleSatelliteInfo(String pageName, BaseCriteria baseCriteria, PartitionPolicy partitionPolicy, boolean needPersist) {
        this.name = pageName;
        this.baseCriteria = baseCriteria;
        this.partitionPolicy = partitionPolicy;
        isCaching = !needPersist;

        this.columnList = analyzeColumnList();
    }

    /**
     * Leaves every field unset; columnList stays null until deserialize has run, so nothing should
     * read columns from an instance made this way before then.
     */
    private SimpleSatelliteInfo() {
    }

    /**
     * Maps each projection to one column with the same name and type, keeping projection order, so
     * column index i matches projection i. For example, projections [id:INT, price:DOUBLE] give
     * columns 0=id and 1=price. An empty projection list gives an empty, unmodifiable list.
     */
    protected List<ColumnInfo> analyzeColumnList() {
        List<Projection> projectionList = baseCriteria.getProjections();
        List<ColumnInfo> tempList = new ArrayList<>(projectionList.size());
        for (Projection projection : projectionList) {
            tempList.add(Builders.column()
                    .setName(projection.getName())
                    .setType(projection.getType())
                    .build());
        }
        return Collections.unmodifiableList(tempList);
    }

    @Override
    public PartitionPolicy getPartitionPolicy() {
        return partitionPolicy;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }

    @Override
    public void serialize(Output output) throws IOException {
        // deserialize reads this leading byte back and discards it. The fields after it must stay
        // in the same order in both methods: name, caching flag, criteria, policy.
        output.writeByte(18);

        output.writeString(name);
        // The stored value is isCaching, not needPersist, so a reader must invert it to get the
        // persistence flag.
        output.writeBool(isCaching);
        CriteriaHelper.serialize(baseCriteria, output);
        OutputHelper.writeObject(output, partitionPolicy);

    }

    @Override
    public void deserialize(Input input) throws IOException {
        // Consumes the leading byte written by serialize without checking its value.
        input.readByte();
        name = input.readString();
        isCaching = input.readBool();
        baseCriteria = CriteriaHelper.deserialize(input);
        partitionPolicy = (PartitionPolicy) OutputHelper.readObject(input);

        // The column list is not part of the stream, so it is rebuilt from the freshly read
        // criteria.
        columnList = analyzeColumnList();
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return columnList;
    }

    /**
     * Fluent builder whose setters return this. Criteria edits collect in a BaseCriteriaBuilder
     * until build() freezes them together with the inherited partitionPolicyBuilder.
     */
    public static class Builder extends AbstractPartitionAwareBuilder<SatelliteInfo, SatelliteBuilder> implements SatelliteBuilder {

        /**
         * 卫星表名
         */
        private String name;

        /**
         * 是否缓存
         */
        private boolean isCaching;

        /**
         * 基表创建卫星表的查询条件
         */
        private BaseCriteriaBuilder baseCriteriaBuilder;

        {
            // The instance initializer runs before the constructor body, so baseCriteria(...) can
            // edit the builder without a null check.
            baseCriteriaBuilder = Builders.baseCriteria();
        }

        public Builder() {
            super(SimpleSatelliteInfo::new);
        }


        @Override
        public SatelliteBuilder setName(String pageName) {
            this.name = pageName;
            return this;
        }

        @Override
        public SatelliteBuilder baseCriteria(Consumer<BaseCriteriaBuilder> action) {
            // Edits apply to the current criteria builder. A later baseCriteriaFromColumnList or
            // superSatellite call replaces that builder and drops these edits.
            action.accept(baseCriteriaBuilder);
            return this;
        }

        @Override
        public SatelliteBuilder baseCriteriaFromColumnList(List<ColumnInfo> columnList) {
            // Starts a fresh criteria builder, discarding earlier baseCriteria edits, then adds
            // one FieldProjection per column in list order. Because columns come back from
            // projections, the built info gets the same names and types.
            baseCriteriaBuilder = Builders.baseCriteria();
            baseCriteriaBuilder.setProjections(columnList.stream()
                    .map(columnInfo -> new FieldProjection(columnInfo.getName(), columnInfo.getType()))
                    .collect(Collectors.toList()));
            return this;
        }

        @Override
        public SatelliteBuilder superSatellite(List<ColumnInfo> columnList) {
            // Uses the exact name that SatelliteInfo.isSuper tests for.
            setName("super");
            return baseCriteriaFromColumnList(columnList);
        }

        @Override
        public SatelliteBuilder setNeedPersist(boolean needPersist) {
            isCaching = !needPersist;
            return this;
        }

        @Override
        public SatelliteInfo build() {
            // needPersist is passed as !isCaching, and the constructor inverts it again. The
            // builder's default of false for isCaching therefore yields a persisted satellite.
            return new SimpleSatelliteInfo(name, baseCriteriaBuilder.build(), partitionPolicyBuilder.build(), !isCaching);
        }

        @Override
        public SatelliteBuilder from(SatelliteInfo original) {
            return null;
        }

        @Override
        public SatelliteBuilder cloneFrom(SatelliteInfo original) {
            return null;
        }
    }
}
