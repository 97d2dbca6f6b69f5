/*
 * Builds the ETL process for an operator chain that starts from a table criteria, taken either
 * from ETLInfo or from a leading select-table operator. buildLimit sets previewPreLimit for
 * previews, initEtlSourceBuilder picks a preview or normal source builder from it, and buildSource
 * attaches either a pushed-down entity source or an in-memory row stream. The choice rests on
 * isSourceSupport: there must be one route to the data and a handler that supports the entity. The
 * factory methods differ in how the operators and criteria arrive and in the limit flag handed to
 * RowStreamCreator.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.api.operator.type.ETLType;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.manager.SpiderETLManager;
import com.solberix.spider.impl.etl.build.EntitySourceSupportHandler;
import com.solberix.spider.impl.etl.build.EntitySourceSupportHandlerFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * 其他ETL的流程辅助，获得流程借口
 */
public class ETLProcessBuilderHelperImpl extends AbstractProcessBuilderHelper {

	/**
	 * Preview row count used when the base entity has no positive limit; also the starting value
	 * for intermediate-result previews.
	 */
	public static final int DEFAULT_PREVIEW_SIZE = 20000;
	/**
	 * Name under which the select criteria is attached to the source in both buildSpiderSource and
	 * buildMemorySource.
	 */
	private static final String SELECT_FIELD = "selectFieldFromDs";
	/**
	 * 当前ETL操作链的origin表
	 */
	private BaseCriteria baseCriteria;
	/**
	 * 是否是预览
	 */
	private boolean preview;
	/**
	 * 是否是整个数据模型的构建
	 */
	private boolean isLimit;
	/**
	 * Prefix isMultiRoute expects on every field name of a single-route entity.
	 */
	private static final String TABLE_PREFIX = "T_";

	private ETLProcessBuilderHelperImpl(ETLInfo etlInfo, boolean limit) {
		super(new ArrayList<>(etlInfo.getETLOperators()));
		this.baseCriteria = etlInfo.getBasicTableCriteria();
		this.preview = etlInfo.isPreview();
		this.isLimit = limit;
	}

	private ETLProcessBuilderHelperImpl(List<ETLOperator> etlOperators, boolean preview, boolean limit) {
		super(new ArrayList<>(etlOperators));
		initBaseCriteria();
		this.preview = preview;
		this.isLimit = limit;
	}

	/**
	 * Data-model builds pass true as the limit flag and save-table jobs pass false; both take the
	 * base criteria and preview flag from ETLInfo.
	 */
	public static ETLProcessBuilderHelperImpl createDataModelJob(ETLInfo etlInfo) {
		return new ETLProcessBuilderHelperImpl(etlInfo, true);
	}

	public static ETLProcessBuilderHelperImpl createSaveTableJob(ETLInfo etlInfo) {
		return new ETLProcessBuilderHelperImpl(etlInfo, false);
	}

	public static ETLProcessBuilderHelperImpl createSinkInJob(List<ETLOperator> etlOperators, boolean preview, boolean limit) {
		return new ETLProcessBuilderHelperImpl(etlOperators, preview, limit);
	}

	/**
	 * 是否是可以下推的
	 *
	 * @param entity 当前的entity
	 * @return 如果有特定的源直接获取，则是
	 */
	public static boolean isSourceSupport(Entity entity) {
		Optional<EntitySourceSupportHandler> entityHandler = EntitySourceSupportHandlerFactory.INSTANCE.findEntityHandler(entity);
		return entityHandler.isPresent()
				&& entityHandler.get().isSourceSupport(entity);
	}

	/**
	 * An empty operator list fails at get(0) with an IndexOutOfBoundsException, and a list that
	 * does not start with a select-table operator throws DSUnsupportedException. The select-table
	 * operator is removed, so the list that remains holds only the operators after the source.
	 */
	private void initBaseCriteria() {
		//传入的流程必须要由SelectTableOperator开启，先拿到第一个Operator，如果类型为SELECT_TABLE则remove并且获取其basecriteria
		ETLType firstEtlType = etlOperatorList.get(0).getETLType();
		if (firstEtlType != DefaultETLType.SELECT_TABLE) {
			throw new DSUnsupportedException("The first etlOperator must be select_table operator but it is " + firstEtlType.getTypeName());
		}

		baseCriteria = ((ETLSelectTableOperator) etlOperatorList.remove(0)).getBaseCriteria();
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
	 * 初始化前limit，仅预览时需要，取base实体的limit行数，没有则使用默认预览行数
	 */
	@Override
	protected void buildLimit() {
		if (this.preview) {
			Entity entity = baseCriteria.getEntity();
			// Walks down the primary entities of nested relations, then analyzeLimitFromEntity
			// follows join roots. Example: relation, then join, then a limit entity of 100 yields
			// 100, or 50 when the configured result-set limit is 50.
			while (entity instanceof RelationEntity) {
				entity = ((RelationEntity) entity).getPrimaryEntity();
			}
			// base 若为join entity，取最左边的limit
			Limit limit = analyzeLimitFromEntity(entity);
			if (limit != null && limit.getLimit() > 0) {
				int limitRow = limit.getLimit();
				int resultRowLimit = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_RESULT_SET_ROW_LIMIT);
				if (resultRowLimit > 0) {
					limitRow = Math.min(limitRow, resultRowLimit);
				}
				this.previewPreLimit = limitRow;
			} else {
				this.previewPreLimit = DEFAULT_PREVIEW_SIZE;
			}
		}
	}

	/**
	 * Recurses through join root entities until it reaches a LimitEntity, whose limit may still be
	 * null; any other entity type is logged and rejected with DSUnsupportedException.
	 */
	private Limit analyzeLimitFromEntity(Entity entity) {
		Limit limit;
		if (entity instanceof LimitEntity) {
			limit = ((LimitEntity) entity).getLimit();
		} else if (entity instanceof JoinEntity) {
			JoinEntity joinEntity = (JoinEntity) entity;
			Entity rootEntity = joinEntity.getRootEntity();
			limit = analyzeLimitFromEntity(rootEntity);
		} else {
			FineLoggerFactory.getLogger().error("ETL preview need LimitEntity，but now get a {}", entity.getClass().getSimpleName());
			throw new DSUnsupportedException("ETL preview need LimitEntity，but now get a " + entity.getClass().getSimpleName());
		}
		return limit;
	}

	@Override
	protected void buildSource() {
		//如果sourceSupport的，寻找源去获取数据流；否则直接从最原始的entity开始取数据
		if (isSourceSupport()) {
			buildSpiderSource();
		} else {
			buildMemorySource();
		}
	}

	/**
	 * True only when the entity has a single route and a registered handler supports it; otherwise
	 * the data is read through a row stream.
	 */
	public boolean isSourceSupport() {
		return !isMultiRoute() && isSourceSupport(baseCriteria.getEntity());
	}


	private void buildSpiderSource() {
		// The entity goes separately to entitySource, so it is cleared from the copy that is
		// attached under SELECT_FIELD.
		BaseCriteria build = new BaseCriteriaBuilder(baseCriteria).setEntity(null).build();
		setEtlProcessBuilder(getEtlSourceBuilder().entitySource(this.baseCriteria.getEntity()).criteriaBy(SELECT_FIELD, build, false));
	}

	private void buildMemorySource() {
		// The row stream is built from the full base criteria, so only the column selection is
		// attached afterwards.
		BaseCriteria build = createBaseCriteriaOnlyHaveProjection();
		setEtlProcessBuilder(getEtlSourceBuilder().streamSource(createRowStream()).criteriaBy(SELECT_FIELD, build, false));
	}

	/**
	 * Replaces each projection with a plain field projection of the same name and type, and copies
	 * nothing else from the base criteria.
	 */
	private BaseCriteria createBaseCriteriaOnlyHaveProjection() {
		List<Projection> fields = baseCriteria.getProjections()
				.stream()
				.map(p -> BaseProjections.field(p.getName(), p.getType()))
				.collect(Collectors.toList());
		return new BaseCriteriaBuilder().setProjections(fields).build();
	}

	private RowStream createRowStream() {
		return new RowStreamCreator(isLimit).create(this.baseCriteria);
	}

	/**
	 * ETL的源和表本身没有关系，更多的是面向分析表，分析表往往由多个table和relation组成；而数据集则往往没有relation的存在，只有一个唯一的table（有的情况下可能还是copy的快照table）
	 */
	private boolean isMultiRoute() {
		Entity entity = this.baseCriteria.getEntity();
		if (DSEntityFacade.isSpiderSingleDSTable(entity) || entity instanceof AbstractAnalysisEntity) {
			//如果是分析表或者数据集，则一定是单路径始终不会是multiRoute
			return false;
		}
		// Example: fields T_0a and T_1b give false; a field named amount gives true and logs a
		// warning; an empty list gives false; a null list gives true.
		List<Field> fieldList = entity.getFields();
		if (fieldList != null) {

			boolean result = fieldList.stream().anyMatch(f -> !f.getName().startsWith(TABLE_PREFIX));
			if (result) {
				FineLoggerFactory.getLogger().warn("Multi-route in ETL source: " + baseCriteria.getEntity().toString());
			}
			return result;
		}
		return true;
	}

}
