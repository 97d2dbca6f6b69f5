/*
 * Holds the settings of an entry whose driver type is always OLD_ETL: operator beans, parent
 * strings, nested entry configs keyed by string, before and after field lists, a dummy flag and a
 * dummy parent id. Each setting lives in a holder built by Holders with a default, and every
 * getter and setter goes through that holder's get and set instead of a plain field. Getters cast
 * the holder's value back to the List, Map, Boolean or String type that the setters accept.
 */
package com.solberix.common.internalimp.config.entryinfo.oldetl;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.common.internalimp.config.conf.entryinfo.AbstractEntryInfoConf;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldETLEntryInfoConf extends AbstractEntryInfoConf {

    @Override
    public DriverType getDriverType() {
        return DefaultDriverTypes.OLD_ETL;
    }

    /**
     * Starts as an empty ArrayList; getBeanList casts the holder's collection to List, which
     * relies on the holder returning a List.
     */
    @Identifier("beanList")
    private ObjectColConf<Collection<OperatorBeanConf>> beanList = Holders.objCollection(new ArrayList<OperatorBeanConf>(), OperatorBeanConf.class, true);

    public void setBeanList(List<OperatorBeanConf> beanList) {
        this.beanList.set(beanList);
    }

    public List<OperatorBeanConf> getBeanList() {
        return (List<OperatorBeanConf>) beanList.get();
    }

    @Identifier("parents")
    private ColConf<Collection<String>> parents = Holders.collection(new ArrayList<String>(), String.class);

    public List<String> getParents() {
        return (List<String>) parents.get();
    }

    public void setParents(List<String> parents) {
        this.parents.set(parents);
    }

    /**
     * Lets one entry carry further EntryInfoConf objects keyed by string; the default is an empty
     * HashMap.
     */
    @Identifier("entrys")
    private ObjectMapConf<Map<String, EntryInfoConf>> entrys = Holders.objMap(new HashMap<String, EntryInfoConf>(), String.class, EntryInfoConf.class);

    public Map<String, EntryInfoConf> getEntrys() {
        return (Map<String, EntryInfoConf>) entrys.get();
    }

    public void setEntrys(Map<String, EntryInfoConf> entrys) {
        this.entrys.set(entrys);
    }

    @Identifier("afterFields")
    private ObjectColConf<Collection<OldETLFieldConf>> afterFields = Holders.objCollection(new ArrayList<OldETLFieldConf>(), OldETLFieldConf.class, true);

    public void setAfterFields(List<OldETLFieldConf> afterFields) {
        this.afterFields.set(afterFields);
    }

    public List<OldETLFieldConf> getAfterFields() {
        return (List<OldETLFieldConf>) afterFields.get();
    }

    /**
     * Each element is an OldETLFieldListConf, itself a list of fields, so before fields form a
     * list of lists while afterFields is a flat list.
     */
    @Identifier("beforeFields")
    private ObjectColConf<Collection<OldETLFieldListConf>> beforeFields = Holders.objCollection(new ArrayList<OldETLFieldListConf>(), OldETLFieldListConf.class, true);

    public void setBeforeFields(List<OldETLFieldListConf> beforeFields) {
        this.beforeFields.set(beforeFields);
    }

    public List<OldETLFieldListConf> getBeforeFields() {
        return (List<OldETLFieldListConf>) beforeFields.get();
    }

    /**
     * Defaults to false; the getter unboxes the stored Boolean, and because setDummy takes a
     * primitive it cannot store null.
     */
    @Identifier("isDummy")
    private Conf<Boolean> isDummy = Holders.simple(false);

    public void setDummy(boolean isDummy) {
        this.isDummy.set(isDummy);
    }

    public boolean isDummy() {
        return (Boolean) isDummy.get();
    }

    @Identifier("dummyParentId")
    private Conf<String> dummyParentId = Holders.simple("");

    public void setDummyParentId(String dummyParentId) {
        this.dummyParentId.set(dummyParentId);
    }

    public String getDummyParentId() {
        return (String) dummyParentId.get();
    }

}
