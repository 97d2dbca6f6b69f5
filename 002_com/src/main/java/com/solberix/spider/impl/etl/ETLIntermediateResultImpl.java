/*
 * Holds an EngineData together with the ETLContext it came with;
 * ETLIntermediateResultBuildProcessHelper reads the operators and limit from the context and the
 * rows and fields from the engine data.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.etl.ETLContext;

public class ETLIntermediateResultImpl implements ETLIntermediateResult {

	private EngineData engineData;
	private ETLContext etlContext;

	public ETLIntermediateResultImpl(EngineData engineData, ETLContext etlContext) {
		this.engineData = engineData;
		this.etlContext = etlContext;
	}

	@Override
	public EngineData getEngineData() {
		return this.engineData;
	}

	@Override
	public ETLContext getETLContext() {
		return this.etlContext;
	}
}
