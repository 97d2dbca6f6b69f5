/*
 * Base for flow operations. It holds the result and premise Source lists, which subclasses fill in
 * parse, and the constructor runs parse once.
 */
package com.solberix.spider.impl.strategy.etl.flow;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.Source;

import java.util.ArrayList;
import java.util.List;

/**
 * 流操作，此类决定所有的流操作的结构
 */
public abstract class FlowOperation extends ETLOperation {
	protected List<Source> result = new ArrayList<Source>();
	protected List<Source> premise = new ArrayList<Source>();

	public FlowOperation(ETLOperator etlOperator, ETLOperationType etlOperationType) {
		super(etlOperator, etlOperationType);
		// parse runs inside this constructor, after result and premise exist but before any
		// subclass field initialisers. parse must therefore use only these lists and the operator.
		parse();
	}


	public List<Source> getResultSourceList() {
		return result;
	}


	public List<Source> getPremiseSourceList() {
		return premise;
	}
}
