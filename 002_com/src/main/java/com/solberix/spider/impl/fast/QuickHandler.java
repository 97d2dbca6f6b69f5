/*
 * Records in-memory data steps in call order and runs them on compute. Each step method asks the
 * operator factory for an operator whose input supplier is this::getDataFrame, appends it to
 * operateLink and returns this for chaining. Because getDataFrame returns the field dataFrame,
 * which compute overwrites after each step, every operator reads the previous operator's output.
 * The first operator reads the base frame built from the data model and projections. The
 * restriction object checks each intermediate frame and the final one.
 */
package com.solberix.spider.impl.fast;

import com.solberix.api.criterion.group.MemCustomGroupInfo;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.info.MemFieldSettingInfo;
import com.solberix.spider.impl.fast.info.MemFieldsInfo;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.info.MemLimitInfo;
import com.solberix.spider.impl.fast.info.MemPeriodInfo;
import com.solberix.spider.impl.fast.info.group.MemGroupInfo;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestriction;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestrictionFactory;
import com.solberix.spider.impl.fast.utils.UnitCounterUtils;
import com.fr.log.FineLoggerFactory;

import java.util.LinkedList;
import java.util.List;
import java.util.function.Supplier;

public class QuickHandler implements Handler {

    protected DataFrame dataFrame;
    /**
     * Used by updateDataFrame on every intermediate frame and by finallyCheck on the frame left
     * when compute ends.
     */
    protected EtlRestriction restrictive = EtlRestrictionFactory.getHandlerRestriction();
    protected Supplier<DataModel> dataModelSupplier;
    protected List<Projection> projections;
    /**
     * Steps in the order the chain methods were called; compute runs them front to back and never
     * clears the list, so a second compute call reapplies every step to the previous result.
     */
    protected List<MemoryOperator> operateLink = new LinkedList<>();
    protected OperatorFactory operatorFactory;


    public QuickHandler(Supplier<DataModel> dataModelSupplier, List<Projection> projections) {
        this.dataModelSupplier = dataModelSupplier;
        this.projections = projections;
        this.operatorFactory = new MemOperatorFactory();
    }

    /**
     * Logs the base model's size, then passes its row count, column count, zero and its estimated
     * memory size to the unit limit check, before any step runs.
     */
    protected void checkLimit(DataModel dataFrame) {
        FineLoggerFactory.getLogger().info("QuickHandler base dataModel, col : " +
                dataFrame.getColumnSize() + ", row : " + dataFrame.getRowSize()
        );
        UnitCounterUtils.checkMemUnitLimit(dataFrame.getRowSize(), dataFrame.getColumnSize(), 0,
                SizeOfEstimator.sizeOf(dataFrame).value());
    }

    @Override
    public Handler filter(MemFilterInfo filterInfo) {
        // The method reference, not the current frame, is passed, so the input is read only when
        // the operator asks for it during compute.
        operateLink.add(operatorFactory.filter(filterInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler sort(MemSortInfo sortInfo) {
        operateLink.add(operatorFactory.sort(sortInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler group(MemGroupInfo groupInfo) {
        operateLink.add(operatorFactory.group(groupInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler addNewCols(ETLAddColumnOperator operator) {
        operateLink.add(operatorFactory.addNewCols(operator, this::getDataFrame));
        return this;
    }

    @Override
    public Handler customGroup(MemCustomGroupInfo memCustomGroupInfo) {
        operateLink.add(operatorFactory.customGroup(memCustomGroupInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler join(MemJoinInfo joinInfo, Supplier<DataFrame> rightDataModel) {
        // Only the left input follows the chain; the right side comes from the caller's supplier.
        operateLink.add(operatorFactory.join(joinInfo, this::getDataFrame, rightDataModel));
        return this;
    }

    @Override
    public Handler union(UnionEtlMeta unionEtlMeta, List<Supplier<DataFrame>> rightDataModels) {
        operateLink.add(operatorFactory.union(unionEtlMeta, this::getDataFrame, rightDataModels));
        return this;
    }

    @Override
    public Handler period(MemPeriodInfo memPeriodInfo) {
        operateLink.add(operatorFactory.period(memPeriodInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler fieldSetting(MemFieldSettingInfo memFieldSettingInfo) {
        operateLink.add(operatorFactory.fieldSetting(memFieldSettingInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler dynamicColumn(MemGroupInfo groupInfo) {
        operateLink.add(operatorFactory.dynamicColumn(groupInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler selectFields(MemFieldsInfo fieldsInfo) {
        operateLink.add(operatorFactory.selectFields(fieldsInfo, this::getDataFrame));
        return this;
    }

    @Override
    public Handler limit(MemLimitInfo limitInfo) {
        operateLink.add(operatorFactory.limit(limitInfo, this::getDataFrame));
        return this;
    }

    @Override
    public HandlerResult compute() {
        // Builds the base frame here if no earlier call did, so the limit check always sees a
        // frame.
        checkLimit(getDataFrame());
        HandlerResult handlerResult = new HandlerResult();
        // Taken after the limit check, so the reported cost excludes building and checking the
        // base frame.
        long start = System.currentTimeMillis();
        try {
            // For example, with filter then limit chained, filter runs on the base frame and its
            // output replaces dataFrame. Limit then reads that output through the supplier.
            operateLink.forEach(memoryOperator -> {
                long costS = System.currentTimeMillis();
                updateDataFrame(memoryOperator);
                FineLoggerFactory.getLogger().info("After " + memoryOperator.getClass().toString() + ", col : " +
                        dataFrame.getColumnSize() + ", row : " + dataFrame.getRowSize() + " time Cost: " + (System.currentTimeMillis() - costS) +
                        ", mem unit cost : " + SizeOfEstimator.sizeOf(dataFrame).value());
            });
            // With no chained steps, the result holds the base frame unchanged.
            handlerResult.dataFrame(dataFrame).successMsg("Fast compute has completed");
        } catch (Exception e) {
            handlerResult.errorMsg("Fast compute error: " + e.getMessage());
            long costTime = System.currentTimeMillis() - start;
            FineLoggerFactory.getLogger().info("Fast compute error, cost: {}ms", costTime);
            // The exception is converted by the engine handler and rethrown, so this method
            // returns a result only on success.
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        } finally {
            // Runs on success and on failure, checking whatever frame the last completed step
            // left.
            finallyCheck();
        }
        long costTime = System.currentTimeMillis() - start;
        FineLoggerFactory.getLogger().info("Fast compute has completed, cost: {}ms", costTime);
        return handlerResult.costTime(costTime);
    }

    private void finallyCheck() {
        restrictive.restrictResult(dataFrame);
    }

    private void updateDataFrame(MemoryOperator memoryOperator) {
        // Replacing the field is what makes the next operator's supplier return this output.
        dataFrame = memoryOperator.operate();
        // Checked after each step, before the next one runs; its time counts in that step's logged
        // cost.
        restrictive.restrictInner(dataFrame);
    }

    // Builds the base data frame lazily on first access.
    @Override
    public DataFrame getDataFrame() {
        // Once a step has run, dataFrame is non-null, so this returns the latest step output
        // instead of rebuilding the base frame.
        if (dataFrame == null) {
            dataFrame = new SpiderDataFrame(dataModelSupplier.get(), SpiderSchema.createSchema(projections));
        }
        return dataFrame;
    }
}
