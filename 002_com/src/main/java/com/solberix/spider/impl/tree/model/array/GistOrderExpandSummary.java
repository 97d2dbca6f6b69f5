/*
 * Ranks tree nodes by target values read from one data model column, caching results per tree
 * column in summary, where NaN marks a slot not yet computed. getSummary maps (col, pos) to an
 * info index. For columns at or after the unique column it ranks every slot of that column at once
 * by sorting indices on the target values. For earlier columns it calls the subclass's summary
 * method. Target values are built lazily once through a reference container and used by both
 * paths.
 */
package com.solberix.spider.impl.tree.model.array;

import com.solberix.api.datamodel.type.DataModelObjectGetter;
import com.solberix.api.datamodel.type.DataModelTypeVisitor;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.spider.utils.SafeReferenceContainer;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 按目标值计算排名的summary
 * 解决过程中，最关键的就是col和pos得到的是一个唯一确定的位置
 * 计算结果按列缓存在summary中，未计算的位置为NaN
 */
public abstract class GistOrderExpandSummary implements Summary {

    // 保存计算结果的新数组，这个应该是存放一份就好了，在构造过程中生成
    protected double[][] summary;
    protected TreeArrayInfo info;
    protected int colOfDataModel;
    protected boolean isAsc;
    protected Type type;
    private SafeReferenceContainer<Object[]> targetValuesContainer;

    public GistOrderExpandSummary(TreeArrayInfo info, int colOfDataModel, boolean isAsc, Type type) {
        this.info = info;
        this.colOfDataModel = colOfDataModel;
        this.isAsc = isAsc;
        this.type = type;
        this.targetValuesContainer = SafeReferenceContainer.create(this::buildTargetValues);
        init();
    }

    public void init() {
        // Holds one row per tree depth, each sized by that column's depth and filled with NaN, so
        // the first getSummary on each slot triggers a computation.
        summary = new double[info.getTreeDepth()][];
        for (int col = 0; col < summary.length; col++) {
            summary[col] = new double[info.getColumnDeep(col)];
            for (int i = 0; i < summary[col].length; i++) {
                summary[col][i] = Double.NaN;
            }
        }
    }

    /**
     * 通过获得缓存的排名计算出总的排名,这个方法调运要非常慎重
     */
    @Override
    public double getSummary(int col, int pos) {
        int infoIndex = info.getInfoIndex(col, pos);
        if (NullUtils.isIllegal(summary[col][infoIndex])) {
            if (info.isAfterEqualsUniqueColumn(col)) {
                // 这种情况是一个row一个array，这里可能行数会很多，生成的summary对象也可能很多，这个暂且算了
                Integer[] array = CommonUtils.initIndexArray(summary[col].length);
                Object[] targets = getTargetValues();
                Arrays.sort(array, (o1, o2) -> CompareUtils.compare(targets[o1], targets[o2]));

                Integer[] rank = CommonUtils.initIndexArray(array.length);
                Arrays.sort(rank, Comparator.comparingInt(o -> array[o]));
                // The whole column is replaced at once, so later calls for any position in it hit
                // the cache.
                summary[col] = cover2double(rank, targets);
                return summary[col][infoIndex];
            } else {
                if (NullUtils.isIllegal(summary[col][infoIndex])) {
                    // Earlier columns are filled one slot at a time by the subclass, which may
                    // recurse into deeper columns through getSummary.
                    summary(col, infoIndex);
                }
            }
        }
        return summary[col][infoIndex];
    }

    protected Object[] getTargetValues() {
        return targetValuesContainer.get();
    }

    /**
     * Reads each row's value in colOfDataModel through a getter chosen by visiting type, giving
     * one object per data model row.
     */
    private Object[] buildTargetValues() {
        Object[] targets = new Object[info.getDataModel().getRowSize()];
        DataModelObjectGetter objectGetter = (DataModelObjectGetter) type.accept((TypeVisitor) new DataModelTypeVisitor(info.getDataModel()));
        for (int i = 0; i < targets.length; i++) {
            targets[i] = objectGetter.getObject(i, colOfDataModel);
        }
        return targets;
    }

    /**
     * 把排名转化为double
     * 如果target是null，就给个-Double.MAX_VALUE
     */
    private double[] cover2double(Integer[] rank, Object[] target) {
        // Index i of rank and of target refer to the same slot, so a null target puts
        // -Double.MAX_VALUE in place of its rank.
        double[] result = new double[rank.length];
        for (int i = 0; i < rank.length; i++) {
            result[i] = NullUtils.isNull(target[i]) ? -Double.MAX_VALUE : rank[i];
        }
        return result;
    }

    /**
     * Called when the slot is still NaN and the column is before the unique column; the
     * implementation must store its result in summary[column][infoIndex], since getSummary returns
     * that slot afterwards.
     */
    protected abstract void summary(int column, int infoIndex);

    @Override
    public void flush() {

    }
}
