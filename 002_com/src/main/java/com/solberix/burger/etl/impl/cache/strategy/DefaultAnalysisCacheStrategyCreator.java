/*
 * Picks a cache strategy for an analysis table by asking the ETL strategy calculator which engine
 * the table's entry info would use. The entry info comes from the adapter of the data source
 * driver matched to the table's driver type.
 */
package com.solberix.burger.etl.impl.cache.strategy;

import com.solberix.burger.etl.impl.cache.AnalysisCacheContext;
import com.solberix.burger.etl.impl.strategy.ETLStrategyCalculator;
import com.solberix.common.api.datasource.DataSourceDriver;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.SpiderTableTypeTranslator;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

public class DefaultAnalysisCacheStrategyCreator implements AnalysisCacheStrategyCreator {

    @Override
    public AnalysisCacheStrategy create(AnalysisCacheContext context) {
        FineAnalysisTable table = context.getTable();
        ETLStrategyCalculator strategy = new ETLStrategyCalculator(true);
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(SpiderTableTypeTranslator.getDriverType(table));
        DefaultAnalysisEntryInfo entryInfo = (DefaultAnalysisEntryInfo) driver.getAdapter().createEntryInfo(table);
        // A FAST_ETL table gets the quick strategy with the stream matcher from the spider
        // factory; every other engine type falls back to the general ETL strategy, which takes no
        // matcher.
        if (strategy.getETLEngineType(entryInfo) == SpiderETLEngineType.FAST_ETL) {
            ETLOperatorMatcher etlOperatorMatcher = ETLOperatorMatcherFactory.spiderStream();
            return new QuickAnalysisCacheStrategy(context, etlOperatorMatcher);
        }
        return new EtlAnalysisCacheStrategy(context);

    }
}
