/*
 * Groups rows without hashing. Each row's dictionary indexes across the group columns are combined
 * by mixed-radix weights into one slot of a flat array, and rows in the same slot share a
 * SummarySet. After the rows are filtered and the slots filled, the occupied slots are decoded
 * back into dictionary indexes to build the group columns and summary columns. Both arrays are
 * registered with the context's memory controller, which release frees.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.base.list.IntList;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.function.summary.SummarySet;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.spider.utils.SafeTaskUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Arrays;

/**
 * 分组数组算法，按字典序号的权重直接定位数组下标
 */
public class ArrayGroupMapFunction extends AbstractFunctionController {
	/**
	 * Exclusive upper bound on the product of the group dictionary sizes, read once at class load;
	 * weightMatch rejects any context that reaches it.
	 */
	private final static int SPIDER_ARRAY_GROUP_MAP_FUNCTION_THRESHOLD = ClientConfig.INSTANCE.getInt(ClientPropertyKey.SPIDER_ARRAY_GROUP_MAP_FUNCTION_THRESHOLD);

	/**
	 * 查询操作
	 *
	 * @param context 上下文
	 * @return 查询操作返回的模型值
	 */
	@Override
	public SpiderDataModel safeReleaseApply(FunctionContext context) {
		MemoryController controller = context.memoryController();

		// 获取汇总size
		final int summarySize = context.group().summarySize();
		// 获取分组size
		final int groupSize = context.group().groupSize();
		// 获取分组后的列服务服务
		final ColReadService[] groupServices = GroupFunctionUtils.getGroupServices(context);
		// The slot count is the product of each group column's dictionary size; for example, sizes
		// 3 and 4 give 12 key combinations.
		int length = 1;
		for (int i = 0; i < groupSize; i++) {
			length*=getMaxSize(groupServices[i]);
		}
		// Row-major weights: the last column weighs 1, and each earlier column weighs the next
		// weight times the next column's size. Sizes 3 and 4 give [4, 1], so indexes (2, 1) land
		// in slot 9.
		int[] weight = new int[groupSize];
		weight[groupSize-1] = 1;
		for(int i = groupSize-2; i >=0 ; i--){
			weight[i]=weight[i+1]*getMaxSize(groupServices[i+1]);
		}

		FineLoggerFactory.getLogger().debug("权重:" + Arrays.toString(weight) + " " + length);
		final SummarySet[] sets = new SummarySet[length];
		GroupValueIndex gvi = context.where() == null ? GVIFactory.createFull(context.select().get(0).getRowCount()) : context.where().getGroupValueIndex();
		// When summaries are present, rows are further narrowed by ANDing with the group's
		// getAggOrFilter index.
		if (summarySize > 0) {
			gvi = gvi.and(context.group().getAggOrFilter());
		}
		TaskHelper helper = createHelper(context, gvi);
		controller.register(sets);

		SafeTaskUtils.traversal(gvi, helper, new RowTraversalAction() {
			int counter = 0;
			int frequency = ArrayGroupMapFunction.this.getSummaryMemoryCheckFrequency(context);

			@Override
			public void actionPerform(int row) {
				int pos = 0;
				for (int i = 0; i < groupSize; i++) {
					pos += groupServices[i].getDicIndexByRow(row) * weight[i];
				}
				// A SummarySet is created on a slot's first row, so slots no row reaches stay null
				// and are skipped later.
				if (sets[pos] == null) {

					sets[pos] = new SummarySet(context.group(), helper.addAndGet());
				}
				helper.add(sets[pos], row);
				counter++;
				controller.checkMemWithFrequency(sets, counter, frequency, () -> this.getClass() + " loop oom");

			}
		});
		IntList[] indexs = new IntList[groupSize];
		for (int i = 0; i < indexs.length; i++) {
			indexs[i] = new IntList();
		}

		// Slots are scanned upward, so the output groups follow the combined key. For example,
		// slot 9 with weights [4, 1] splits into 9/4 = 2 and 9%4/1 = 1.
		for (int i = 0; i < length; i++) {
			if (sets[i] != null) {
				indexs[0].add(i / weight[0]);
				for (int whichD = 1; whichD < groupSize; whichD++) {
					indexs[whichD].add(i % weight[whichD - 1] / weight[whichD]);
				}
			}
		}
		Columnar[] columnars = new Columnar[groupSize + summarySize];
		controller.register(columnars);
		for (int i = 0; i < groupSize; i++) {
			// Columns go to their output positions from groupCol and summaryCol, and the summaries
			// walk the same non-null slots in the same order.
			columnars[context.group().groupCol(i)] = GroupFunctionUtils.getGroupColumnar(groupServices[i], indexs[i].toArray());
			controller.checkMem(columnars, () -> getClass() + " fill group columnar oom");
		}
		for (int i = 0; i < summarySize; i++) {
			columnars[context.group().summaryCol(i)] = GroupFunctionUtils.getSummaryColumn(context.group(), sets, i);
		}
		return ArraySpiderDataModel.array(columnars);
	}

	protected TaskHelper createHelper(FunctionContext context, GroupValueIndex gvi) {
		if (gvi.isFull()) {
			return new TaskMapFullHelper(context);
		}
		return new TaskMapNotFullHelper(context);
	}

	/**
	 * 是否能够提供加速
	 *
	 * @param functionContext 上下文
	 * @return 如果有加速返回true,否则返回false
	 */
	@Override
	public boolean match(FunctionContext functionContext) {
		// weightMatch keeps the slot count below the threshold, which also keeps it within int
		// range for the array size.
		return functionContext.select() != null && functionContext.group() != null
				&& functionContext.group().groupSize() > 0
				&& functionContext.order() == null
				&& functionContext.limit() == null
				&& weightMatch(functionContext);
	}

	/**
	 * The product is multiplied as a long and fails once it turns negative or reaches the
	 * threshold; a column without group data also fails.
	 */
	private boolean weightMatch(FunctionContext functionContext) {
		long weight = 1;
		for (int i = 0; i < functionContext.group().groupSize(); i++) {
			ColReadService service = functionContext.select().get(functionContext.group().groupCol(i));
			if(!service.hasGroup()){
				return false;
			}
			weight *= getMaxSize(service);
			if (weight < 0 || weight >= SPIDER_ARRAY_GROUP_MAP_FUNCTION_THRESHOLD) {
				return false;
			}
		}
		return true;
	}

	private int getMaxDicIndex(ColReadService service) {
		return service.getDicIndexByGroupIndex(service.groupSize() - 1);
	}

	private int getMaxSize(ColReadService service){
		return getMaxDicIndex(service) + 1;
	}

	/**
	 * 释放当前资源
	 *
	 * @param memoryController 内存控制器
	 */
	@Override
	protected void release(MemoryController memoryController) {
		memoryController.release();
	}
}
