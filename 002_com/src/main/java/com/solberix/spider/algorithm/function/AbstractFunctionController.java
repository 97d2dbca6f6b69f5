/*
 * Runs a subclass's computation through safeReleaseApply, and then always releases the context's
 * memory controller in a finally block, even when the computation throws. The memory check
 * frequency for summary loops comes from whichever provider the factory returns.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.model.SpiderDataModel;

public abstract class AbstractFunctionController implements StrategyFunction<FunctionContext, SpiderDataModel> {

	/**
	 * 执行算法并在结束后释放内存控制器
	 *
	 * @param context 上下文
	 * @return 算法计算之后的SpiderDataModel
	 */
	@Override
	public SpiderDataModel apply(FunctionContext context) {
		try {
			return safeReleaseApply(context);
		} finally {
			release(context.memoryController());
		}
	}

	public abstract SpiderDataModel safeReleaseApply(FunctionContext context);


	protected abstract void release(MemoryController memoryController);

	public int getSummaryMemoryCheckFrequency(FunctionContext context) {
		return SummaryCheckFrequencyProviderFactory.getProvider().getSummaryMemoryCheckFrequency(context);
	}
}
