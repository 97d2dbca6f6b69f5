/*
 * Merges the written slices of one column into the flow through MergeWriteUtils, then deletes the
 * slice files, timing both steps.
 */
package com.solberix.spider.common.task.slice;

import com.solberix.constant.Type;
import com.solberix.spider.common.mergewrite.MergeWriteUtils;
import com.solberix.spider.common.task.product.Product;
import com.solberix.spider.db.table.writer.MassColFlow;

public class ColumnarMergeSlice extends AbstractSlice<Void> {

	private Type type;
	private int rowCount;
	private int sliceCount;
	private MassColFlow flow;

	public ColumnarMergeSlice(Product<Void, SliceSignal> product, Type type, int rowCount, int sliceCount, MassColFlow flow) {
		this.product = product;
		this.type = type;
		this.rowCount = rowCount;
		this.sliceCount = sliceCount;
		this.flow = flow;
	}

	@Override
	public void run() {
		// Checked only once, before the merge begins.
		checkValid();
		long time = System.currentTimeMillis();
		MergeWriteUtils.mergeAndWrite(type, rowCount, sliceCount, flow);
		// Deletion comes after the merge, so if the merge throws, the slices remain.
		flow.deleteSlices();
		costTime = System.currentTimeMillis() - time;
	}

}
