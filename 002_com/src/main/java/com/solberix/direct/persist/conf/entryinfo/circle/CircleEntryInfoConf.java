/*
 * Holds the settings of a circle-type entry, each in a framework holder field created with a
 * default and reached through a getter and setter pair. The EntryInfoConf contract is met partly
 * by this class and partly by delegation. getDriverType answers on its own. The entry id, name,
 * creator, transfer name, the escape, default-value, parameter and field-usable maps, and the
 * three timestamps all come from a wrapped EntryInfoConf. Setting that wrapped object is therefore
 * a required first step after construction.
 */
package com.solberix.direct.persist.conf.entryinfo.circle;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.direct.persist.conf.entryinfo.DirectParamConf;
import com.solberix.direct.persist.conf.entryinfo.EntryInfoConf;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.circle.CirculateFieldBeanConf;
import com.solberix.direct.persist.conf.entryinfo.parameter.DirectParamImplConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

@Deprecated
public class CircleEntryInfoConf extends UniqueKey implements EntryInfoConf {
    @Identifier("entryInfoConf")
    private Conf<EntryInfoConf> entryInfoConf = Holders.obj(null, EntryInfoConf.class);
    @Identifier("showFieldNames")
    private ColConf<Collection<String>> showFieldNames = Holders.collection(new ArrayList<String>(),String.class);
    @Identifier("circleId")
    private Conf<String> circleId = Holders.simple("");
    @Identifier("circleParentId")
    private Conf<String> circleParentId = Holders.simple("");
    /**
     * Both flags start true and come back as primitive booleans; the setters take primitives, so
     * no null ever reaches the unboxing.
     */
    @Identifier("singleCircleId")
    private Conf<Boolean> singleCircleId = Holders.simple(true);
    @Identifier("equalLength")
    private Conf<Boolean> equalLength = Holders.simple(true);
    /**
     * An empty ArrayList of FloorConf at first; setFloors replaces the whole list rather than
     * adding to it.
     */
    @Identifier("floors")
    private ObjectColConf<Collection<FloorConf>> floors = Holders.objCollection(new ArrayList<FloorConf>(),FloorConf.class, true);
    /**
     * idLength starts at 0; divideLength is held as a String that starts empty.
     */
    @Identifier("idLength")
    private Conf<Integer> idLength = Holders.simple(0);
    @Identifier("divideLength")
    private Conf<String> divideLength = Holders.simple("");
    /**
     * Starts as null, so getBean returns null until setBean is called with a value.
     */
    @Identifier("bean")
    private Conf<CirculateFieldBeanConf> bean = Holders.obj(null, CirculateFieldBeanConf.class);

    public EntryInfoConf getEntryInfoConf() {
        return entryInfoConf.get();
    }

    public void setEntryInfoConf(EntryInfoConf entryInfoConf) {
        this.entryInfoConf.set(entryInfoConf);
    }

    public List<String> getShowFieldNames() {
        // The cast to List relies on the held collection being a List: the default is an ArrayList
        // and setShowFieldNames accepts only Lists. getFloors relies on the same two facts.
        return (List<String>) showFieldNames.get();
    }

    public void setShowFieldNames(List<String> showFieldNames) {
        this.showFieldNames.set(showFieldNames);
    }

    public String getCircleId() {
        return circleId.get();
    }

    public void setCircleId(String circleId) {
        this.circleId.set(circleId);
    }

    public String getCircleParentId() {
        return circleParentId.get();
    }

    public void setCircleParentId(String circleParentId) {
        this.circleParentId.set(circleParentId);
    }

    public boolean isSingleCircleId() {
        return singleCircleId.get();
    }

    public void setSingleCircleId(boolean singleCircleId) {
        this.singleCircleId.set(singleCircleId);
    }

    public boolean isEqualLength() {
        return equalLength.get();
    }

    public void setEqualLength(boolean equalLength) {
        this.equalLength.set(equalLength);
    }

    public List<FloorConf> getFloors() {
        return (List<FloorConf>) floors.get();
    }

    public void setFloors(List<FloorConf> floors) {
        this.floors.set(floors);
    }

    public int getIdLength() {
        return idLength.get();
    }

    public void setIdLength(int idLength) {
        this.idLength.set(idLength);
    }

    public String getDivideLength() {
        return divideLength.get();
    }

    public void setDivideLength(String divideLength) {
        this.divideLength.set(divideLength);
    }

    public CirculateFieldBeanConf getBean() {
        return bean.get();
    }

    public void setBean(CirculateFieldBeanConf bean) {
        this.bean.set(bean);
    }

    @Override
    public DriverType getDriverType() {
        // A constant rather than a stored setting, so it answers correctly even while the wrapped
        // entry info is still null.
        return DefaultDriverTypes.CIRCLE;
    }

    @Override
    public String getEntryId() {
        // Delegates to the wrapped EntryInfoConf, as do all the getters that follow; none of them
        // adds logic or caches the result, so each call reads the wrapped object afresh.
        return getEntryInfoConf().getEntryId();
    }

    @Override
    public String getName() {
        return getEntryInfoConf().getName();
    }

    @Override
    public String getCreatorName() {
        return getEntryInfoConf().getCreatorName();
    }

    @Override
    public String getTransferName() {
        return getEntryInfoConf().getTransferName();
    }

    @Override
    public Map<String, String> getEscapeMap() {
        return getEntryInfoConf().getEscapeMap();
    }

    @Override
    public Map<String, DirectParamConf> getDefaultValueMap() {
        return getEntryInfoConf().getDefaultValueMap();
    }

    @Override
    public Map<String, DirectParamImplConf> getParameterMap() {
        return getEntryInfoConf().getParameterMap();
    }

    @Override
    public Map<String, Boolean> getFieldUsableMap() {
        return getEntryInfoConf().getFieldUsableMap();
    }

    @Override
    public long getCreatedTime() {
        return getEntryInfoConf().getCreatedTime();
    }

    @Override
    public long getLastUpdateTime() {
        return getEntryInfoConf().getLastUpdateTime();
    }

    @Override
    public long getDataUpdateTime() {
        return getEntryInfoConf().getDataUpdateTime();
    }
}
