/*
 * Holds the settings of a circulate operator in Conf holders and turns them into a
 * CirculateOneFieldBean whose CirculateTwoFieldValue carries every setting. Each setter writes
 * straight into its holder and each getter reads it back, so getOperatorBean sees whatever was
 * last set, or else the holder defaults: empty strings, zero integers, true for equalLength and
 * empty lists. Floor entries are FloorItemConf objects, and each one is converted into a FloorItem
 * value when the bean is built.
 */
package com.solberix.direct.persist.conf.entryinfo.analysis.operator.circle;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.direct.persist.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.holder.impl.ObjectColConf;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class CirculateFieldBeanConf extends AbstractOperatorBeanConf {
    @Identifier("parentIdField")
    private Conf<String> parentIdField = Holders.simple("");
    @Identifier("idField")
    private Conf<String> idField = Holders.simple("");
    @Identifier("fieldType")
    private Conf<Integer> fieldType = Holders.simple(0);
    @Identifier("showFields")
    private ColConf<Collection<String>> showFields = Holders.collection(new ArrayList<String>(), String.class);
    /**
     * Ordered list of FloorItemConf entries, which getOperatorBean converts one by one into
     * FloorItem objects, keeping the list order.
     */
    @Identifier("floors")
    private ObjectColConf<Collection<FloorItemConf>> floors = Holders.objCollection(new ArrayList<FloorItemConf>(), FloorItemConf.class, true);
    @Identifier("divideLength")
    private Conf<Integer> divideLength = Holders.simple(0);
    @Identifier("fieldLength")
    private Conf<String> fieldLength = Holders.simple("");
    @Identifier("equalLength")
    private Conf<Boolean> equalLength = Holders.simple(true);
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    public void setParentIdField(String parentIdField) {
        this.parentIdField.set(parentIdField);
    }

    public String getParentIdField() {
        return parentIdField.get();
    }

    public void setIdField(String idField) {
        this.idField.set(idField);
    }

    public String getIdField() {
        return idField.get();
    }

    public void setFieldType(int fieldType) {
        this.fieldType.set(fieldType);
    }

    public int getFieldType() {
        return fieldType.get();
    }


    public void setShowFields(List<String> showFields) {
        this.showFields.set(showFields);
    }

    /**
     * The cast relies on the holder's collection being a List, as the ArrayList default is.
     */
    public List<String> getShowFields() {
        return (List<String>) showFields.get();
    }


    public void setFloors(List<FloorItemConf> floors) {
        this.floors.set(floors);
    }

    /**
     * This uses the same List cast as getShowFields, and the default is an empty ArrayList.
     */
    public List<FloorItemConf> getFloors() {
        return (List<FloorItemConf>) floors.get();
    }

    public void setDivideLength(int divideLength) {
        this.divideLength.set(divideLength);
    }

    public int getDivideLength() {
        return divideLength.get();
    }

    public void setFieldLength(String fieldLength) {
        this.fieldLength.set(fieldLength);
    }

    public String getFieldLength() {
        return fieldLength.get();
    }

    public void setEqualLength(boolean equalLength) {
        this.equalLength.set(equalLength);
    }

    public boolean isEqualLength() {
        return equalLength.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return type.get();
    }

    @Override
    public OperatorBean getOperatorBean() {
        // A new bean and value are built on each call from the current settings. Floors become a
        // new list of newly created FloorItem objects, while showFields is passed on as the list
        // the holder returns.
        CirculateOneFieldBean bean = new CirculateOneFieldBean();
        CirculateTwoFieldValue value = new CirculateTwoFieldValue();
        value.setShowFields(this.getShowFields());
        value.setParentIdField(this.getParentIdField());
        value.setIdField(this.getIdField());
        // An empty floors list gives an empty FloorItem list, and two floors give two FloorItems
        // in the same order.
        value.setFloors(getFloors().stream().map(FloorItemConf::toItem).collect(Collectors.toList()));
        value.setFieldType(this.getFieldType());
        value.setFieldLength(this.getFieldLength());
        value.setDivideLength(this.getDivideLength());
        value.setEqualLength(this.isEqualLength());
        value.setType(this.getType());
        bean.setValue(value);
        return bean;
    }
}
