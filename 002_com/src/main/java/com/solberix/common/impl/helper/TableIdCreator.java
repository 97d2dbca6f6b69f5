/*
 * Supplies BaseTableIdCreator with an IdNameMapper backed by the table configuration's id-name
 * translator. Every mapper call fetches the translator from ConfManager again, so answers track
 * the current configuration. getInstance builds a new creator on each call.
 */
package com.solberix.common.impl.helper;

import com.solberix.spider.conf.internalimp.config.ConfManager;

import java.util.Collection;

/**
 * table id creator
 */
public class TableIdCreator extends BaseTableIdCreator {

	public TableIdCreator() {
		super(new Mapper());
	}

	public static TableIdCreator getInstance() {
		return new TableIdCreator();
	}

	private static class Mapper implements IdNameMapper {
		@Override
		public boolean containName(String tableName) {
			return ConfManager.tables().getIdNameTranslator().containName(tableName);
		}

		@Override
		public String getTableId(String tableName) {
			return ConfManager.tables().getIdNameTranslator().getTableId(tableName);
		}

		@Override
		public boolean containId(String tableId) {
			return ConfManager.tables().getIdNameTranslator().containId(tableId);
		}

		@Override
		public Collection<String> getAllIds() {
			// The known ids are the key set of the translator's id-name map.
			return ConfManager.tables().getIdNameTranslator().getIdNameMap().keySet();
		}
	}
}
