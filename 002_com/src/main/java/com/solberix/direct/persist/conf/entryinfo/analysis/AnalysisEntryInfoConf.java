/*
 * Entry info for an analysis entry: it inherits the common holders from AbstractEntryInfoConf,
 * reports the ANALYSIS driver type, and adds holders for the operator bean list, two boolean flags
 * that default to false, a limit type that defaults to 1 and a list of string pairs. The list
 * getters cast the stored Collection back to List, which relies on the ArrayList defaults and the
 * List-typed setters.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.direct.persist.conf.entryinfo.AbstractEntryInfoConf;
import com.solberix.direct.persist.conf.entryinfo.EntryConfIgnoreUtils;
import com.solberix.direct.persist.conf.entryinfo.StringToStringConf;
import com.solberix.utils.CollectionUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.CompatibleProcessor;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public class AnalysisEntryInfoConf extends AbstractEntryInfoConf {

    /**
     * An anonymous CompatibleProcessor is registered on this holder, and its ignoreClasses returns
     * the data-mining class names from EntryConfIgnoreUtils.
     */
    @Identifier("beanList")
    private ObjectColConf<Collection<OperatorBeanConf>> beanList = Holders.objCollection(new ArrayList<OperatorBeanConf>(), OperatorBeanConf.class, true).register(new CompatibleProcessor() {
        @Override
        protected Set<String> ignoreClasses() {
            return EntryConfIgnoreUtils.getDataMiningConfClass();
        }
    });
    @Identifier("inheritPermissionAndRelation")
    private Conf<Boolean> inheritPermissionAndRelation = Holders.simple(false);
    @Identifier("dataAnalysis")
    private Conf<Boolean> dataAnalysis = Holders.simple(false);
    /**
     * The default limit type is 1, and this identifier string matches
     * AnalysisConstants.PERSIST.LIMIT_TYPE.
     */
    @Identifier("limitType")
    private Conf<Integer> limitType = Holders.simple(1);
    //用来辨识输出字段的
    @Identifier("resultToIdentifyNameMap")
    private ObjectColConf<Collection<StringToStringConf>> resultToIdentifyNameMap = Holders.objCollection(new ArrayList<StringToStringConf>(), StringToStringConf.class, true);

    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.ANALYSIS;
    }


    public void setBeanList(List<OperatorBeanConf> beanList) {
        this.beanList.set(beanList);
    }

    public List<OperatorBeanConf> getBeanList() {
        return (List<OperatorBeanConf>) beanList.get();
    }

    public boolean getInheritPermissionAndRelation() {
        // The cast unboxes the stored Boolean, and the holder starts at false.
        return (boolean) this.inheritPermissionAndRelation.get();
    }

    public void setInheritPermissionAndRelation(boolean inheritPermissionAndRelation) {
        this.inheritPermissionAndRelation.set(inheritPermissionAndRelation);
    }

    public boolean getDataAnalysis() {
        return (boolean) this.dataAnalysis.get();
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis.set(dataAnalysis);
    }

    public int getLimitType() {
        return (int) this.limitType.get();
    }

    public void setLimitType(int limitType) {
        this.limitType.set(limitType);
    }

    public List<StringToStringConf> getResultToIdentifyNameMap() {
        // When the stored collection is empty, a new ArrayList is returned instead of the stored
        // one, so entries added to that list are kept only after they are passed to
        // setResultToIdentifyNameMap.
        if (CollectionUtils.isEmpty(resultToIdentifyNameMap.get())) {
            return new ArrayList<StringToStringConf>();
        }
        return (List<StringToStringConf>) this.resultToIdentifyNameMap.get();
    }

    public void setResultToIdentifyNameMap(List<StringToStringConf> resultToIdentifyNameMap) {
        this.resultToIdentifyNameMap.set(resultToIdentifyNameMap);
    }

}
