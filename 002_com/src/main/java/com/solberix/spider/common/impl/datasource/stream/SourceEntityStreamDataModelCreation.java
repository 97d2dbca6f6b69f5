/*
 * Chooses how to stream a query's rows. A source entity that is neither a SpiderEntity nor an
 * AnalysisEntity, queried only through plain field projections, is read directly through
 * SourceEntityStreamDataModel. Otherwise a DBEntity is executed as SQL by
 * StreamDataModelSqlExecutor. Any other entity gets a count-only model from
 * StreamFakeDataModelSqlExecutor. FieldNameVisitor decides which projections count as plain
 * fields.
 */
package com.solberix.spider.common.impl.datasource.stream;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.DBEntity;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.burger.etl.impl.entity.AnalysisEntity;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.api.SpiderEntity;
import com.solberix.spider.common.impl.datasource.sql.executor.StreamDataModelSqlExecutor;
import com.solberix.spider.impl.strategy.StreamDataModelCreationStrategy;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * stream model for source entity
 *
 */
public class SourceEntityStreamDataModelCreation implements StreamDataModelCreationStrategy {
	@Override
	public boolean match(Entity entity) {
		// match accepts only plain source entities, though create also handles other entities
		// through its SQL fallbacks.
		return isBasicSourceEntity(entity);
	}

	private boolean isBasicSourceEntity(Entity entity) {
		return entity instanceof SourceEntity && !(entity instanceof SpiderEntity) && !(entity instanceof AnalysisEntity);
	}

	@Override
	public StreamDataModel create(boolean limit, BaseCriteria baseCriteria) {
		// An empty projection list skips the direct path and goes to the SQL executors.
		if (isBasicSourceEntity(baseCriteria.getEntity()) && CollectionUtils.isNotEmpty(baseCriteria.getProjections())) {
			List<Projection> projections = baseCriteria.getProjections();
			FieldNameVisitor fieldNameVisitor = new FieldNameVisitor();
			// Each projection maps to an Optional, and non-field ones drop out; for [field a,
			// SUM(b)] this leaves [a].
			List<Projection> fieldProjections = projections.stream().map(i -> i.accept(fieldNameVisitor)).filter(Optional::isPresent).map(Optional::get).collect(Collectors.toList());
			if (isOnlyEntityFieldQuery(projections, fieldProjections)) {
				// The cast holds because isBasicSourceEntity has already confirmed a SourceEntity.
				return new SourceEntityStreamDataModel((SourceEntity) baseCriteria.getEntity(), fieldProjections);
			}
		}
		// Reached when the entity is not a plain source entity, has no projections, or has a
		// projection that is not a plain field.
		if (baseCriteria.getEntity() instanceof DBEntity) {
			return new StreamDataModelSqlExecutor().execute(baseCriteria);
		}
		return new StreamFakeDataModelSqlExecutor().execute(baseCriteria);
	}

	private boolean isOnlyEntityFieldQuery(List<Projection> projections, List<Projection> fieldProjections) {
		// Equal sizes mean the visitor dropped nothing; with [a, SUM(b)] the sizes are 1 and 2, so
		// the query is not field-only.
		return fieldProjections.size() == projections.size();
	}

	/**
	 * Only a FieldProjection yields a value; every other projection kind gives empty.
	 */
	private static class FieldNameVisitor implements ProjectionVisitor<Optional<FieldProjection>> {

		@Override
		public Optional<FieldProjection> visit(FieldProjection projection) {
			return Optional.ofNullable(projection);
		}

		@Override
		public Optional<FieldProjection> visit(AggregateBasicFunctionProjection projection) {
			return Optional.empty();
		}

		@Override
		public Optional<FieldProjection> visit(AggregateFormulaProjection projection) {
			return Optional.empty();
		}

		@Override
		public Optional<FieldProjection> visit(DisaggregateBasicFunctionProjection projection) {
			return Optional.empty();
		}

		@Override
		public Optional<FieldProjection> visit(DisaggregateFormulaProjection projection) {
			return Optional.empty();
		}

		@Override
		public Optional<FieldProjection> visit(ConstantProjection projection) {
			return Optional.empty();
		}

		@Override
		public Optional<FieldProjection> visit(CaseWhenProjection projection) {
			return Optional.empty();
		}
	}
}
