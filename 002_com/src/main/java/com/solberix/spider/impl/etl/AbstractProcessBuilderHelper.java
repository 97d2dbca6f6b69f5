/*
 * Builds an EtlProcessBuilder through a fixed template. A subclass applies its limit, creates the
 * source builder and builds the source. Then each operator in the list is turned into a driver's
 * handle call on the process builder. The builder returned is whatever a subclass stored with
 * setEtlProcessBuilder during those abstract steps.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.EtlSourceBuilder;
import com.solberix.spider.impl.etl.driver.ETLDriver;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractProcessBuilderHelper {
    private EtlSourceBuilder etlSourceBuilder;
    private EtlProcessBuilder etlProcessBuilder;
    protected List<ETLOperator> etlOperatorList;
    protected int previewPreLimit;

    protected AbstractProcessBuilderHelper(List<ETLOperator> etlOperatorList) {
        this.etlOperatorList = etlOperatorList;
    }

    protected EtlSourceBuilder getEtlSourceBuilder() {
        return etlSourceBuilder;
    }

    protected void setEtlSourceBuilder(EtlSourceBuilder etlSourceBuilder) {
        this.etlSourceBuilder = etlSourceBuilder;
    }

    protected void setEtlProcessBuilder(EtlProcessBuilder etlProcessBuilder) {
        this.etlProcessBuilder = etlProcessBuilder;
    }

    /**
     * The steps run in this order on every call. Operators are handled in list order, and each
     * handle sees the builder as the previous operator left it.
     */
    public EtlProcessBuilder etlProcessBuilder() {
        buildLimit();
        initEtlSourceBuilder();
        buildSource();
        buildETLOperator();
        return etlProcessBuilder;
    }

    protected abstract void initEtlSourceBuilder();

    protected abstract void buildLimit();

    protected abstract void buildSource();

    private void buildETLOperator() {
        if (CollectionUtils.isEmpty(etlOperatorList)) {
            return;
        }
        for (ETLOperator etlOperator : etlOperatorList) {
            // getDriver throws EngineException for a type with no registered driver, so one
            // unknown operator stops the whole build; a null or empty list skips this loop.
            ETLDriver etlDriver = DefaultETLDriverFactory.getInstance().getDriver(etlOperator.getETLType());
            etlDriver.getETLHandle(etlOperator).handle(etlProcessBuilder);
        }
    }
}
