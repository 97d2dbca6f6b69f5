/*
 * Dictionary-compresses one columnar slice and writes it to the flow's output for its index, meta
 * first and then the data, timing the work. Validity is checked before and after compression, so a
 * product marked dirty stops the slice before anything is written.
 */
package com.solberix.spider.common.task.slice;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.data.columnar.Protocol;
import com.solberix.exception.DSIllegalStateException;
import com.solberix.io.Output;
import com.solberix.spider.common.compress.CompressUtils;
import com.solberix.spider.common.struct.columnar.DicColumnar;
import com.solberix.spider.common.task.product.Product;
import com.solberix.spider.db.table.writer.MassColFlow;

public class ColumnarCompressSlice extends AbstractSlice<Void> {

	private Columnar columnar;
	private MassColFlow flow;
	private int sliceIndex;

	public ColumnarCompressSlice(Product<Void, SliceSignal> product, Columnar columnar, MassColFlow flow, int sliceIndex) {
		this.product = product;
		this.columnar = columnar;
		this.flow = flow;
		this.sliceIndex = sliceIndex;
	}

	@Override
	public void run() throws Exception {
		checkValid();
		long time = System.currentTimeMillis();
		Columnar compressColumnar = compress(this.columnar);
		// Try-with-resources closes the slice output even if serialization throws.
		try (Output output = flow.createSlice(sliceIndex)) {
			compressColumnar.getMeta().serialize(output);
			compressColumnar.serialize(output);
		}
		// Covers compression and writing, in milliseconds.
		costTime = System.currentTimeMillis() - time;
	}

	public Columnar compress(Columnar columnar) {
		// Only the SEQUENCE protocol is accepted; any other throws DSIllegalStateException.
		if (columnar.getMeta().getProtocol() != Protocol.SEQUENCE) {
			throw new DSIllegalStateException();
		}
		DicColumnar dicColumnar = CompressUtils.dicCompress(columnar);
		// Checked again after a possibly long compression, so a product marked dirty meanwhile
		// aborts before the output is created.
		checkValid();
		return dicColumnar;
	}

	public int getSliceIndex() {
		return sliceIndex;
	}
}
