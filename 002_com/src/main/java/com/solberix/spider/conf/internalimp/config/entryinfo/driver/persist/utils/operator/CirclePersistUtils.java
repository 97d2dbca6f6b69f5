/*
 * Builds the persisted CirculateFieldBeanConf for a circulate operator from the bean's value. It
 * copies each scalar setting across, rebuilds the floor list as FloorItemConf objects and passes
 * the show fields on unconverted. OperatorToConfVisitor returns this conf without adding a custom
 * name or comment.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.FloorItem;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.circle.CirculateFieldBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.circle.FloorItemConf;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts a circulate bean into its persisted conf.
 */
public class CirclePersistUtils {
    /**
     * Each non-null bean gives a new conf. bean.getValue() is read without a check, so it must be
     * non-null whenever the bean is.
     */
    public static CirculateFieldBeanConf getCirculateFieldBeanConf(CirculateOneFieldBean bean) {
        // A null bean gives a null conf and is not treated as an error.
        if (null == bean) {
            return null;
        }
        CirculateFieldBeanConf conf = new CirculateFieldBeanConf();
        // The value is fetched once, and every setting below is read from this one object.
        CirculateTwoFieldValue value = bean.getValue();
        conf.setDivideLength(value.getDivideLength());
        conf.setEqualLength(value.isEqualLength());
        conf.setFieldLength(value.getFieldLength());
        conf.setFieldType(value.getFieldType());
        conf.setType(value.getType());
        List<FloorItem> items = value.getFloors();
        // When the source has no floors, setFloors is never called, so the conf keeps its own
        // default instead of an empty list. Floor order is preserved.
        if (null != items) {
            // A new list is built so the conf holds FloorItemConf objects rather than the source
            // FloorItem objects. For example, three source floors give three confs in the same
            // positions.
            List<FloorItemConf> floorConfs = new ArrayList<>();
            for (FloorItem item : items) {
                // Each floor gets its own conf, so no FloorItemConf is shared between positions.
                FloorItemConf floorConf = new FloorItemConf();
                floorConf.setLength(item.getLength());
                floorConf.setName(item.getName());
                floorConf.setValue(item.getValue());
                floorConfs.add(floorConf);
            }
            conf.setFloors(floorConfs);
        }
        // The id and parent-id fields are copied as given, with no check against the floors or
        // show fields.
        conf.setIdField(value.getIdField());
        conf.setParentIdField(value.getParentIdField());
        // Show fields are passed through by reference, not copied.
        conf.setShowFields(value.getShowFields());
        return conf;
    }
}
