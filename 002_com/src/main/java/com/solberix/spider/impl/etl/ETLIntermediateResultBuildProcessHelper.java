/*
 * Builds an ETL process whose source is an intermediate result already held in memory, not a table
 * query. The operator list and the preview flag come from the result's ETL context, which counts
 * as a preview when it has a limit. The rows and fields come from its EngineData. buildLimit sets
 * previewPreLimit, initEtlSourceBuilder reads it to choose a preview or normal source builder, and
 * buildSource uses that builder, so the limit only takes effect if they run in that order.
 */
package com.solberix.spider.impl.etl;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.builder.FieldsSchemaBuilder;
import com.solberix.spider.etl.manager.SpiderETLManager;

import java.util.Arrays;

/**
 * 通过一个中间表来构建ETL执行流程
 */
public class ETLIntermediateResultBuildProcessHelper extends AbstractProcessBuilderHelper {

	private EngineData engineData;
	private boolean preview;

	private ETLIntermediateResultBuildProcessHelper(ETLIntermediateResult intermediateResult) {
		super(intermediateResult.getETLContext().getETLOperatorList());
		this.preview = intermediateResult.getETLContext().hasLimit();
		this.engineData = intermediateResult.getEngineData();
	}

	public static ETLIntermediateResultBuildProcessHelper create(ETLIntermediateResult intermediateResult) {
		return new ETLIntermediateResultBuildProcessHelper(intermediateResult);
	}

	/**
	 * 初始化EtlSourceBuilder，如果是预览则创建预览的流程，否则创建构建整个模型的流程
	 */
	@Override
	protected void initEtlSourceBuilder() {
		if (this.preview) {
			setEtlSourceBuilder(SpiderETLManager.etl().preview(this.previewPreLimit));
		} else {
			setEtlSourceBuilder(SpiderETLManager.etl().normal());
		}
	}

	/**
	 * 初始化前limit，仅预览时需要，取默认预览行数与结果集行数限制中较小者
	 */
	@Override
	protected void buildLimit() {
		if (this.preview) {
			int limit = ETLProcessBuilderHelperImpl.DEFAULT_PREVIEW_SIZE;
			int resultRowLimit = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);
			//预览限制行比结果集行数限制大，则使用结果集行数限制
			if (resultRowLimit > 0) {
				limit = Math.min(limit, resultRowLimit);
			}
			this.previewPreLimit = limit;
		}
	}

	@Override
	protected void buildSource() {
		setEtlProcessBuilder(getEtlSourceBuilder().memorySource(this.engineData.getDataModel(), buildFieldsSchema()));
	}

	/**
	 * Adds one column per engine field, in array order, named and typed as the field.
	 */
	private FieldsSchema buildFieldsSchema() {

		FieldsSchemaBuilder builder = new FieldsSchema.Builder();
		Arrays.stream(engineData.getFields()).forEach((field -> {
			builder.addColumn(field.getName(), field.getType());
		}));
		return builder.build();
	}

}
