/*
 * Static entry points for the transform strategies of this package. Their constructors are
 * package-private, so callers outside the package go through here. Authority, detail,
 * summary-dimension and summary-target strategies are built fresh on each call. The transformer
 * and the table date and number strategies are delegated to BaseDataTransformStrategyFactory.
 */
package com.solberix.dashboard.impl.transform.strategy;

import com.solberix.common.api.transform.strategy.BaseDataTransformStrategyFactory;
import com.solberix.common.api.transform.strategy.DataTransformStrategy;
import com.solberix.common.impl.transform.strategy.DataTransformer;
import com.solberix.common.impl.transform.strategy.TableDateDataStrategy;
import com.solberix.common.impl.transform.strategy.TableNumberDataStrategy;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.utils.date.FineDateFormat;

import java.util.List;

public class DataTransformStrategyFactory {

    /**
     * Each call returns a new instance, so calling setAuthority on one returned strategy does not
     * affect any other.
     */
    public static AuthorityDataStrategy getAuthorityDataStrategy(boolean authority) {
        return new AuthorityDataStrategy(authority);
    }

    public static AuthorityEncryptStrategy getAuthorityEncryptDataStrategy(boolean authority) {
        return new AuthorityEncryptStrategy(authority);
    }

    /**
     * Builds no strategy itself; the caller's list is handed as given to the common factory, which
     * wraps it in a DataTransformer.
     */
    public static DataTransformer getDataTransformer(List<DataTransformStrategy> strategies) {
        return BaseDataTransformStrategyFactory.getDataTransformer(strategies);
    }

    /**
     * The dimension must also implement FineDimensionAndTarget, because
     * DetailWidgetDimensionStrategy casts it each time it formats a value.
     */
    public static DetailWidgetDimensionStrategy getDetailWidgetDimensionStrategy(FineDimension dimension) {
        return new DetailWidgetDimensionStrategy(dimension);
    }

    public static SummaryWidgetDimensionStrategy getSummaryWidgetDimensionStrategy(FineDimension dimension) {
        return new SummaryWidgetDimensionStrategy(dimension);
    }

    public static SummaryWidgetDimensionValueStrategy getSummaryWidgetDimensionValueStrategy(){
        return new SummaryWidgetDimensionValueStrategy();
    }

    /**
     * Both arguments are kept because target formatting in FineDataTransformUtils needs the target
     * and its widget together.
     */
    public static SummaryWidgetTargetStrategy getSummaryWidgetTargetStrategy(FineTarget target, AbstractTableWidget widget) {
        return new SummaryWidgetTargetStrategy(target, widget);
    }

    public static TableDateDataStrategy getTableDateDataStrategy(FineDateFormat type) {
        return BaseDataTransformStrategyFactory.getTableDateDataStrategy(type);
    }

    public static TableNumberDataStrategy getTableNumberDataStrategy() {
        return BaseDataTransformStrategyFactory.getTableNumberDataStrategy();
    }
}
