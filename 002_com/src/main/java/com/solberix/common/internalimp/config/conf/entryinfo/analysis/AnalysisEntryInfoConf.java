/*
 * Adds to the shared entry metadata what an analysis entry needs: operator beans, a
 * permission-inheritance flag, a data-analysis flag, a limit type and a list of string pairs. It
 * reports DefaultDriverTypes.ANALYSIS as its driver type. Each value lives in its own config
 * holder and is read and written through a matching getter and setter.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.AbstractEntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.StringToStringConf;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryConfIgnoreUtils;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.CompatibleProcessor;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.third.org.apache.commons.collections4.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class AnalysisEntryInfoConf extends AbstractEntryInfoConf {
    //bean list
    @Identifier("beanList")
    private ObjectColConf<Collection<OperatorBeanConf>> beanList = Holders.objCollection(new ArrayList<OperatorBeanConf>(), OperatorBeanConf.class, true).register(new CompatibleProcessor() {
        // The beanList holder is registered with a CompatibleProcessor whose ignored class set
        // comes from EntryConfIgnoreUtils.getDataMiningConfClass(). No other holder in this class
        // has a processor.
        @Override
        protected Set<String> ignoreClasses() {
            return EntryConfIgnoreUtils.getDataMiningConfClass();
        }
    });
    //是否继承上一级的权限和血缘关系
    @Identifier("inheritPermissionAndRelation")
    private Conf<Boolean> inheritPermissionAndRelation = Holders.simple(false);
    //当前的entry是否是计算的结果表
    @Identifier("dataAnalysis")
    private Conf<Boolean> dataAnalysis = Holders.simple(false);
    //是否全量更新
    @Identifier("limitType")
    private Conf<Integer> limitType = Holders.simple(1);
    @Identifier("resultToIdentifyNameMap")
    private ObjectColConf<Collection<StringToStringConf>> resultToIdentifyNameMap = Holders.objCollection(new ArrayList<StringToStringConf>(), StringToStringConf.class, true);


    @Override
    public DriverType getDriverType() {
        // The driver type is fixed by the class, so every instance reports ANALYSIS whatever
        // values it stores.
        return DefaultDriverTypes.ANALYSIS;
    }


    public void setBeanList(List<OperatorBeanConf> beanList) {
        this.beanList.set(beanList);
    }

    public List<OperatorBeanConf> getBeanList() {
        // The holder starts with an ArrayList, and this getter hands the held collection back as a
        // List.
        return (List<OperatorBeanConf>) this.beanList.get();
    }

    public boolean getInheritPermissionAndRelation() {
        return inheritPermissionAndRelation.get();
    }

    public void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation) {
        this.inheritPermissionAndRelation.set(inheritPermissionAndRelation);
    }

    public boolean getDataAnalysis() {
        return dataAnalysis.get();
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis.set(dataAnalysis);
    }

    public int getLimitType() {
        // Reads 1 until setLimitType runs.
        return limitType.get();
    }

    public void setLimitType(int limitType) {
        this.limitType.set(limitType);
    }

    public List<StringToStringConf> getResultToIdentifyNameMap() {
        // CollectionUtils.isEmpty is true for both a null and an empty collection, so callers
        // always get a non-null list.
        if (CollectionUtils.isEmpty(resultToIdentifyNameMap.get())) {
            return new ArrayList<StringToStringConf>();
        }
        // Copies into a new ArrayList, so adding or removing items in the result leaves the stored
        // collection unchanged. The StringToStringConf objects themselves are shared, not copied.
        return new ArrayList<StringToStringConf>(resultToIdentifyNameMap.get());
    }

    public void setResultToIdentifyNameMap(List<StringToStringConf> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap.set(resultToIdentifyNameMap);
    }
}
