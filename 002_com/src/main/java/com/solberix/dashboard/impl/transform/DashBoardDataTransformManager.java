/*
 * Builds lists of DataTransformer objects for a table widget's dimensions and targets, one
 * transformer for each item whose isUsed flag is set. The four static methods share one shape and
 * keep no state. Each returns an empty list for empty input and filters out unused items. For each
 * remaining item it asks DataTransformStrategyFactory for two strategies: a widget-specific
 * formatting strategy, then an authority strategy driven by the item's isAuthority flag. The
 * factory then wraps that pair into a single transformer.
 */
package com.solberix.dashboard.impl.transform;

import com.solberix.common.api.transform.strategy.DataTransformStrategy;
import com.solberix.common.impl.transform.strategy.DataTransformer;
import com.solberix.dashboard.api.widget.AbstractTableWidget;
import com.solberix.dashboard.api.widget.FineDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.impl.transform.strategy.DataTransformStrategyFactory;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DashBoardDataTransformManager {

	/**
	 * Result entries follow the order of the used dimensions only, so three dimensions with the
	 * second unused yield two transformers, matching the first and third.
	 */
	public static List<DataTransformer> getSummaryWidgetDimensionTransformer(List<FineDimension> fineDimensions) {
		List<DataTransformer> dataTransformerList = new ArrayList<>();
		if (CollectionUtils.isEmpty(fineDimensions)) {
			return dataTransformerList;
		}
		fineDimensions.stream().filter(FineDimensionAndTarget::isUsed).forEach(fineDimension -> {
			List<DataTransformStrategy> transformStrategyList = new ArrayList<>();
			// The item's own strategy goes first and the authority strategy second, the same order
			// every method here hands to the factory.
			transformStrategyList.add(DataTransformStrategyFactory.getSummaryWidgetDimensionStrategy(fineDimension));
			transformStrategyList.add(DataTransformStrategyFactory.getAuthorityDataStrategy(fineDimension.isAuthority()));
			dataTransformerList.add(DataTransformStrategyFactory.getDataTransformer(transformStrategyList));
		});
		return dataTransformerList;
	}

	public static List<DataTransformer> getSummaryWidgetDimensionValueTransformer(List<FineDimension> fineDimensions) {
		List<DataTransformer> dimensionValueFormatter = new ArrayList<>();
		if (CollectionUtils.isEmpty(fineDimensions)) {
			return dimensionValueFormatter;
		}
		fineDimensions.stream().filter(FineDimensionAndTarget::isUsed).forEach(fineDimension -> {
			List<DataTransformStrategy> transformStrategyList = new ArrayList<>();
			// Unlike the other methods, the value strategy takes no dimension argument, and the
			// authority step uses the factory's encrypting variant instead of
			// getAuthorityDataStrategy.
			transformStrategyList.add(DataTransformStrategyFactory.getSummaryWidgetDimensionValueStrategy());
			transformStrategyList.add(DataTransformStrategyFactory.getAuthorityEncryptDataStrategy(fineDimension.isAuthority()));
			dimensionValueFormatter.add(DataTransformStrategyFactory.getDataTransformer(transformStrategyList));
		});
		return dimensionValueFormatter;
	}

	public static List<DataTransformer> getDetailWidgetDimensionTransformer(List<FineDimension> dimensionList) {
		List<DataTransformer> dimensionFormatterList = new ArrayList<>();
		if (CollectionUtils.isEmpty(dimensionList)) {
			return dimensionFormatterList;
		}
		dimensionList.stream().filter(FineDimensionAndTarget::isUsed).forEach(fineDimension -> {
			List<DataTransformStrategy> transformStrategyList = new ArrayList<>();
			transformStrategyList.add(DataTransformStrategyFactory.getDetailWidgetDimensionStrategy(fineDimension));
			transformStrategyList.add(DataTransformStrategyFactory.getAuthorityDataStrategy(fineDimension.isAuthority()));
			dimensionFormatterList.add(DataTransformStrategyFactory.getDataTransformer(transformStrategyList));
		});
		return dimensionFormatterList;
	}

	/**
	 * The widget is only handed through to the target strategy; the filter and the authority step
	 * look at nothing but each target.
	 */
	public static List<DataTransformer> getTargetTransformer(List<FineTarget> targets, AbstractTableWidget tableWidget) {
		List<DataTransformer> targetFormatterList = new ArrayList<>();
		if (CollectionUtils.isEmpty(targets)) {
			return targetFormatterList;
		}
		targets.stream().filter(FineDimensionAndTarget::isUsed).forEach(fineTarget -> {
			List<DataTransformStrategy> transformStrategyList = new ArrayList<>();
			transformStrategyList.add(DataTransformStrategyFactory.getSummaryWidgetTargetStrategy(fineTarget, tableWidget));
			transformStrategyList.add(DataTransformStrategyFactory.getAuthorityDataStrategy(fineTarget.isAuthority()));
			targetFormatterList.add(DataTransformStrategyFactory.getDataTransformer(transformStrategyList));
		});
		return targetFormatterList;
	}

}
