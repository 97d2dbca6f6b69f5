/*
 * Holds the saved settings of a circulate operator in Conf holders, each keyed by its identifier,
 * and turns them into the runtime operator bean. Each setter writes straight into its holder and
 * each getter reads it back, so the holders are the only state. getOperatorBean reads every
 * setting through its getter and converts each stored FloorItemConf into a FloorItem with toItem.
 * It then packs the results into a CirculateTwoFieldValue and wraps that in a
 * CirculateOneFieldBean. The built bean reflects whatever the holders contain at the moment it is
 * built.
 */
package com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.circle;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.AbstractOperatorBeanConf;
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

    /**
     * Unset string settings read back as the empty string, not null, because each string holder
     * starts from "".
     */
    @Identifier("parentIdField")
    private Conf<String> parentIdField = Holders.simple("");

    @Identifier("idField")
    private Conf<String> idField = Holders.simple("");

    /**
     * Defaults to 0 until set, and getFieldType unboxes it to an int.
     */
    @Identifier("fieldType")
    private Conf<Integer> fieldType = Holders.simple(0);

    /**
     * Starts as an empty ArrayList, so a new conf yields an empty show-field list rather than
     * null.
     */
    @Identifier("showFields")
    private ColConf<Collection<String>> showFields = Holders.collection(new ArrayList<>(), String.class);

    /**
     * Floors are stored as FloorItemConf objects and are converted to FloorItem only when the
     * operator bean is built.
     */
    @Identifier("floors")
    private ObjectColConf<Collection<FloorItemConf>> floors = Holders.objCollection(new ArrayList<>(), FloorItemConf.class, true);

    /**
     * divideLength is an int that defaults to 0, while fieldLength is a string that defaults to
     * empty; both pass to the value unchanged.
     */
    @Identifier("divideLength")
    private Conf<Integer> divideLength = Holders.simple(0);

    @Identifier("fieldLength")
    private Conf<String> fieldLength = Holders.simple("");

    /**
     * Unlike the numeric settings, this flag defaults to true, so an unset conf reports equal
     * lengths.
     */
    @Identifier("equalLength")
    private Conf<Boolean> equalLength = Holders.simple(true);

    /**
     * Defaults to 0 and is copied to the value's type, separate from fieldType.
     */
    @Identifier("type")
    private Conf<Integer> type = Holders.simple(0);

    public void setParentIdField(String parentIdField) {
        this.parentIdField.set(parentIdField);
    }

    public String getParentIdField() {
        return this.parentIdField.get();
    }

    public void setIdField(String idField) {
        this.idField.set(idField);
    }

    public String getIdField() {
        return this.idField.get();
    }

    public void setFieldType(int fieldType) {
        this.fieldType.set(fieldType);
    }

    public int getFieldType() {
        return this.fieldType.get();
    }

    public void setShowFields(List<String> showFields) {
        this.showFields.set(showFields);
    }

    public List<String> getShowFields() {
        return (List<String>) this.showFields.get();
    }

    public void setFloors(List<FloorItemConf> floors) {
        this.floors.set(floors);
    }

    public List<FloorItemConf> getFloors() {
        return (List<FloorItemConf>) this.floors.get();
    }

    public void setDivideLength(int divideLength) {
        this.divideLength.set(divideLength);
    }

    public int getDivideLength() {
        return this.divideLength.get();
    }

    public void setFieldLength(String fieldLength) {
        this.fieldLength.set(fieldLength);
    }

    public String getFieldLength() {
        return this.fieldLength.get();
    }

    public void setEqualLength(boolean equalLength) {
        this.equalLength.set(equalLength);
    }

    public boolean isEqualLength() {
        return this.equalLength.get();
    }

    public void setType(int type) {
        this.type.set(type);
    }

    public int getType() {
        return this.type.get();
    }

    @Override
    public OperatorBean getOperatorBean() {
        // A new bean and value object are created on every call rather than cached.
        CirculateOneFieldBean bean = new CirculateOneFieldBean();
        CirculateTwoFieldValue value = new CirculateTwoFieldValue();
        value.setShowFields(getShowFields());
        value.setParentIdField(getParentIdField());
        value.setIdField(getIdField());
        // Each floor is converted on its own and collected in stream order; with no floors stored,
        // the value gets an empty list.
        value.setFloors(getFloors().stream().map(FloorItemConf::toItem).collect(Collectors.toList()));
        value.setFieldType(getFieldType());
        value.setFieldLength(getFieldLength());
        value.setDivideLength(getDivideLength());
        value.setEqualLength(isEqualLength());
        value.setType(getType());
        bean.setValue(value);
        return bean;
    }
}
