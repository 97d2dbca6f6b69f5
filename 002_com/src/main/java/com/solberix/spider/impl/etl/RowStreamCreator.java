/*
 * Turns a base criteria into a RowStream. A strategy chosen by the entity builds a StreamDataModel
 * and is given the limit flag, and the projections supply the stream's column names and types.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.constant.Type;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.impl.etl.stream.DataModelRowStream;
import com.solberix.spider.impl.strategy.StreamDataModelCreationStrategyFactory;

import java.util.List;

/**
 * 创建`RowStream`工具类
 */
public class RowStreamCreator {

	/**
	 * False unless set through the one-argument constructor.
	 */
	private boolean limit;

	public RowStreamCreator() {
	}

	public RowStreamCreator(boolean limit) {
		this.limit = limit;
	}

	public RowStream create(BaseCriteria baseCriteria) {
		Entity entity = baseCriteria.getEntity();
		//根据不同的entity找到不同的`StreamDataModel`创建策略，创建StreamDataModel
		StreamDataModel streamDataModel = StreamDataModelCreationStrategyFactory.getStrategyByEntity(entity).create(this.limit, baseCriteria);
		//根据StreamDataModel获取源并生成rowStream
		return createRowStream(baseCriteria.getProjections(), streamDataModel);
	}

	public RowStream createRowStream(List<Projection> projections, StreamDataModel streamDataModel) {
		// Names and types are parallel arrays in projection order; empty projections give
		// zero-length arrays.
		String[] columnNames = new String[projections.size()];
		Type[] types = new Type[projections.size()];
		for (int i = 0; i < projections.size(); i++) {
			columnNames[i] = projections.get(i).getName();
			types[i] = projections.get(i).getType();
		}
		return new DataModelRowStream(streamDataModel, columnNames, types);
	}
}
