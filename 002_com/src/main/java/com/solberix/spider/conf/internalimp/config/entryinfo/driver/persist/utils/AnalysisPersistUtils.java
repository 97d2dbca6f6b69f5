/*
 * Moves analysis operators between two forms. The conf form is OperatorBeanConf with
 * OperatorExtraFieldConf lists. The runtime form is OperatorBeanWrapper, which holds an
 * OperatorBean and an OperatorExtraField list. Going from conf to runtime, the bean is read
 * straight from the conf; going from runtime to conf, the bean is rebuilt by
 * OperatorToConfVisitor. Extra field types cross between the forms as enum names. The class also
 * converts string maps between JSON, key/value conf lists and LinkedHashMap. The list helpers keep
 * size and order, so index i in one form matches index i in the other.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils;

import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.operator.OperatorToConfVisitor;
import com.solberix.common.internalimp.config.conf.entryinfo.StringToStringConf;
import com.solberix.spider.conf.structure.config.conf.OperatorBeanConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.operator.OperatorExtraFieldConf;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraField;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorExtraFieldType;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Converts analysis operator lists and string maps between conf objects and runtime beans. A null
 * list in gives null out, not an empty list.
 */
public class AnalysisPersistUtils {
    /**
     * Each conf becomes one wrapper at the same index. A null conf element becomes a wrapper with
     * a null bean and an empty extra-field list.
     */
    public static List<OperatorBeanWrapper> toOperatorBeanWrappers(List<OperatorBeanConf> operatorBeanConfs) {
        if (NullUtils.isNull(operatorBeanConfs)) {
            return null;
        }
        List<OperatorBeanWrapper> beans = new ArrayList<OperatorBeanWrapper>();
        for (OperatorBeanConf conf : operatorBeanConfs) {
            OperatorBeanWrapper wrapper = new OperatorBeanWrapper();
            wrapper.setBean(getBean(conf));
            // For a non-null conf, getExtraFields must be non-null, because getExtraFieldBeans
            // streams it directly.
            wrapper.setExtraFields(NullUtils.isNull(conf) ? new ArrayList<OperatorExtraField>() : getExtraFieldBeans(conf.getExtraFields()));
            beans.add(wrapper);
        }
        return beans;
    }

    public static List<OperatorBeanConf> toOperatorBeanConfs(List<OperatorBeanWrapper> wrappers) {
        if (NullUtils.isNull(wrappers)) {
            return null;
        }
        List<OperatorBeanConf> confList = new ArrayList<OperatorBeanConf>();
        for (OperatorBeanWrapper wrapper : wrappers) {
            // getBeanConf returns null for a wrapper with no bean, so the result keeps one entry
            // per wrapper, at the same position.
            confList.add(getBeanConf(wrapper));
        }
        return confList;
    }

    /**
     * The wrapper element itself must be non-null, because getBean is called on it before any
     * check.
     */
    private static OperatorBeanConf getBeanConf(OperatorBeanWrapper wrapper) {
        OperatorBean bean = wrapper.getBean();
        if (NullUtils.isNull(bean)) {
            return null;
        }
        try {
            // Any failure in the visitor or in extra-field conversion is logged here and rethrown
            // as EngineException, which carries only the message.
            OperatorBeanConf conf = bean.accept(new OperatorToConfVisitor());
            // A null result from the visitor fails here, and the catch below rethrows that failure
            // as EngineException as well.
            conf.setExtraFields(getExtraFieldConf(wrapper.getExtraFields()));
            return conf;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException(e.getMessage());
        }
    }

    private static OperatorBean getBean(OperatorBeanConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        return conf.getOperatorBean();
    }

    private static List<OperatorExtraField> getExtraFieldBeans(List<OperatorExtraFieldConf> confs) {
        // The list must be non-null. Element order is kept, so field indexes line up with the conf
        // list.
        return confs.stream().map(AnalysisPersistUtils::getOperatorExtraField).collect(Collectors.toList());
    }

    private static List<OperatorExtraFieldConf> getExtraFieldConf(List<OperatorExtraField> extraFields) {
        // Null or empty input gives an empty list, so the conf never holds a null extra-field
        // list.
        if (CollectionUtils.isNotEmpty(extraFields)) {
            return extraFields.stream().map(AnalysisPersistUtils::getOperatorExtraFieldConf).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    private static OperatorExtraField getOperatorExtraField(OperatorExtraFieldConf conf) {
        OperatorExtraField field = new OperatorExtraField();
        // The type is stored as its enum name (see getOperatorExtraFieldConf) and turned back into
        // the enum here.
        field.setType(OperatorExtraFieldType.getType(conf.getType()));
        // fieldId and index are copied unchanged in both directions, so only the type changes
        // representation.
        field.setFieldId(conf.getFieldId());
        field.setIndex(conf.getIndex());
        return field;
    }

    private static OperatorExtraFieldConf getOperatorExtraFieldConf(OperatorExtraField field) {
        OperatorExtraFieldConf conf = new OperatorExtraFieldConf();
        // A null type is stored as null instead of failing on name().
        conf.setType(null == field.getType() ? null : field.getType().name());
        conf.setFieldId(field.getFieldId());
        conf.setIndex(field.getIndex());
        return conf;
    }

    /**
     * LinkedHashMap keeps the JSON key order. Null input gives an empty map, not null.
     */
    public static LinkedHashMap<String, String> parseStringMap(JSONObject jo) {
        LinkedHashMap<String, String> stringMap = new LinkedHashMap<String, String>();
        if (jo == null) {
            return stringMap;
        }
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value goes through optString, so each call fills a new map with string values
            // in the order the JSON keys are iterated.
            stringMap.put(key, jo.optString(key));
        }
        return stringMap;
    }

    public static LinkedHashMap<String, String> toStringMap(List<StringToStringConf> stringConfList) {
        // Null and empty lists give an empty map, not null. For example,
        // [("a","1"),("b","2"),("a","3")] gives {a=3, b=2}, because re-putting "a" keeps its first
        // position in the LinkedHashMap.
        LinkedHashMap<String, String> stringMap = new LinkedHashMap<>();
        if (CollectionUtils.isEmpty(stringConfList)) {
            return stringMap;
        }
        for (StringToStringConf conf : stringConfList) {
            // With duplicate keys the later entry wins.
            stringMap.put(conf.getKey(), conf.getValue());
        }
        return stringMap;
    }

    public static List<StringToStringConf> toStringConf(Map<String, String> stringMap) {
        List<StringToStringConf> confList = new ArrayList<StringToStringConf>();
        // Null and empty maps both give an empty list, never null.
        if (stringMap == null || stringMap.isEmpty()) {
            return confList;
        }
        // Entries follow the map's own iteration order, so a LinkedHashMap from toStringMap
        // converts back to a list in the same key order.
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            StringToStringConf conf = new StringToStringConf();
            conf.setKey(entry.getKey());
            conf.setValue(entry.getValue());
            confList.add(conf);
        }
        return confList;
    }
}
