/*
 * Source rows for an intermediate-result ETL, together with the fields that describe their
 * columns.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.DataModel;

public interface EngineData {

	DataModel getDataModel();

	/**
	 * 获取数据表内的字段
	 */
	Field[] getFields();
}
