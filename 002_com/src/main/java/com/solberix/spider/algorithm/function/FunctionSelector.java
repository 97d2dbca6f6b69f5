/*
 * Picks and runs the computation strategy for a FunctionContext. One list for the map phase and
 * one for the reduce phase are filled once in the instance initializer, and the same instances
 * serve every call. mapApply and reduceApply test match in registration order, log the first
 * function that accepts the context, and apply it. A context that no function accepts raises
 * UnsupportedOperationException, carrying the context's text.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.function.detail.DetailFunction;
import com.solberix.spider.algorithm.function.detail.DetailOrderLimitFunction;
import com.solberix.spider.model.SpiderDataModel;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前context函数选择器
 */
public enum FunctionSelector {
	/**
	 * 函数选择器
	 */
	INSTANCE;

	private List<StrategyFunction<FunctionContext, SpiderDataModel>> mapList = new ArrayList<>();
	private List<StrategyFunction<FunctionContext, SpiderDataModel>> reduceList = new ArrayList<>();

    {
		// 按优先级顺序注册，选取第一个匹配的函数
		mapList.add(new ArrayGroupMapFunction());
		mapList.add(new IntHashGroupMapFunction());
		mapList.add(new ObjectHashGroupMapFunction());
		mapList.add(new OnlySummaryMapFunction());
		mapList.add(new GroupOrderLimitFunction());
		mapList.add(new IntHashGroupLimitFunction());
		mapList.add(new ObjectHashGroupLimitFunction());
		mapList.add(new DetailFunction());
		mapList.add(new DetailOrderLimitFunction());
		// The reduce list keeps the same order, but its first four entries are reduce variants;
		// the last five are the same classes as in the map list.
		reduceList.add(new ArrayGroupReduceFunction());
		reduceList.add(new IntHashGroupReduceFunction());
		reduceList.add(new ObjectHashGroupReduceFunction());
		reduceList.add(new OnlySummaryReduceFunction());
		reduceList.add(new GroupOrderLimitFunction());
		reduceList.add(new IntHashGroupLimitFunction());
		reduceList.add(new ObjectHashGroupLimitFunction());
		reduceList.add(new DetailFunction());
		reduceList.add(new DetailOrderLimitFunction());
	}

	/**
	 * 获取当前model
	 * @param context 上下文
	 * @return model
	 */
	public SpiderDataModel mapApply(FunctionContext context) {
		// The stream is lazy and findFirst short-circuits, so match is not called on functions
		// after the first accepting one, and peek logs only the chosen function.
		return mapList.stream().filter(function -> function.match(context)).peek(function -> FineLoggerFactory.getLogger().debug("map select {}", new Object[]{function.getClass().getSimpleName()})).findFirst().orElseThrow(() -> new UnsupportedOperationException(context.toString())).apply(context);
	}

	/**
	 * 获取当前model2
	 * @param context 上下文
	 * @return model
	 */
	public SpiderDataModel reduceApply(FunctionContext context) {
		return reduceList.stream().filter(function -> function.match(context)).peek(function -> FineLoggerFactory.getLogger().debug("reduce select {}", new Object[]{function.getClass().getSimpleName()})).findFirst().orElseThrow(() -> new UnsupportedOperationException(context.toString())).apply(context);
	}
}
