/*
 * Turns a circle operator configuration into the structures that circle entities use, and finds or
 * strips that operator in analysis table definitions. getCircleBean detects a table whose last
 * operator is the circle operator. getSelfCircleInfoFromCircleEntryInfo converts that bean into a
 * SelfCircleInfo with decoded field names. parseCircleContext resolves the info against an ordered
 * list of field names into a CircleContext of column positions, and getCircleBaseEntryInfo gives
 * the table definition without the trailing circle operator. Both entry-info methods catch every
 * Throwable and fall back to a neutral result.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.datamodel.circle.CircleContext;
import com.solberix.api.datamodel.circle.Floor;
import com.solberix.api.datamodel.circle.SelfCircleInfo;
import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.FloorItem;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

public class CircleContextParseUtils {

    /**
     * Every position refers to preFieldNames, and a name not found there becomes -1. When
     * singleCircleId is set, the parent id position is fixed at 0 instead of being looked up.
     */
    public static CircleContext parseCircleContext(List<String> preFieldNames, List<Field> fields, SelfCircleInfo info) {
        boolean singleCircleId = info.isSingleCircleId();
        List<Integer> showFieldIndex = getShowFieldIndex(getShowFields(info), preFieldNames);
        return new CircleContext.Builder()
                .setCircleIdNum(getFieldIndexByName(preFieldNames, info.getCircleId()))
                .setCircleParentIdNum(singleCircleId ? 0 : getFieldIndexByName(preFieldNames, info.getCircleParentId()))

                .setShowFieldIndex(showFieldIndex)
                .setFloors(info.getFloors())

                .setSameIdLength(info.isEqualLength())
                .setSingleCircleId(singleCircleId)

                .setProjectionIndexMap(createProjectionIndex(fields,showFieldIndex,info.getFloors()))
                .build();
    }

    /**
     * Assumes the expanded floor columns sit at the end of fields, one block of floors.length
     * columns per show field, in show-field order. Example: 10 fields, show positions [2, 5] and 3
     * floors give 6 expanded columns starting at 4, so 2 maps to [4, 5, 6] and 5 maps to [7, 8,
     * 9]. Null floors give each show field an empty list.
     */
    private static Map<Integer, List<Integer>> createProjectionIndex(List<Field> fields,
                                                                     List<Integer> showFieldIndexList,
                                                                     Floor[] floors) {
        Map<Integer, List<Integer>> map = new HashMap<>();
        int length = null == floors ? 0 : floors.length;
        int expandFieldLength = showFieldIndexList.size() * length;
        // If fields has fewer entries than the expansion needs, this start is negative and so are
        // the indices produced from it.
        int expandIndex = fields.size() - expandFieldLength;
        for (int showFieldIndex : showFieldIndexList) {
            List<Integer> expandIndexList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                expandIndexList.add(expandIndex++);
            }
            // A repeated show position overwrites its earlier entry, while expandIndex has already
            // moved past the earlier block.
            map.put(showFieldIndex, expandIndexList);
        }
        return map;
    }

    private static List<Integer> getShowFieldIndex(List<String> showFields, List<String> preFieldNames) {
        return showFields.stream().map(showFieldName -> getFieldIndexByName(preFieldNames, showFieldName))
                .collect(Collectors.toList());
    }

    private static int getFieldIndexByName(List<String> preFieldNames, String fieldName) {
        // Finds the first matching name and then its first position with indexOf, so with
        // duplicate names the earliest position wins; no match gives -1.
        Optional<String> optional = preFieldNames.stream().filter(element -> CompareUtils.isEqual(element, fieldName)).findFirst();
        return optional.map(preFieldNames::indexOf).orElse(-1);
    }

    private static List<String> getShowFields(SelfCircleInfo info) {
        String[] showField = info.getShowFieldNames();
        // A null array becomes an empty list, which produces no show positions and no projection
        // entries.
        return null == showField ? Collections.emptyList() : Arrays.asList(showField);
    }

    /**
     * transfer CirculateOneFieldBean to SelfCircleInfo
     *
     * @param circulateOneFieldBean circulate operator bean
     * @return SelfCircleInfo
     */
    public static SelfCircleInfo getSelfCircleInfoFromCircleEntryInfo(CirculateOneFieldBean circulateOneFieldBean) {
        // A null bean, or a bean without a value, yields this SelfCircleInfo with only its default
        // settings.
        SelfCircleInfo info = new SelfCircleInfo();
        if (null != circulateOneFieldBean && null != circulateOneFieldBean.getValue()) {
            CirculateTwoFieldValue value = circulateOneFieldBean.getValue();
            // The bean stores field ids; they are decoded into field names so parseCircleContext
            // can match them against entity field names.
            info.setCircleId(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(value.getIdField()));
            info.setCircleParentId(ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(value.getParentIdField()));
            info.setDivideLength(Integer.toString(value.getDivideLength()));
            info.setEqualLength(value.isEqualLength());
            info.setFloors(getFloors(value.getFloors()));
            // The id length is set only when a length string is present; Integer.parseInt throws
            // NumberFormatException for non-numeric text, and this method does not catch it.
            if (!StringUtils.isEmpty(value.getFieldLength())) {
                info.setIdLength(Integer.parseInt(value.getFieldLength()));
            }
            info.setShowFieldNames(translateShowFields(value.getShowFields()));
            // A type of 1 marks a single circle id column, which makes parseCircleContext skip the
            // parent id lookup.
            info.setSingleCircleId(value.getType() == 1);
        }
        return info;
    }

    private static Floor[] getFloors(List<FloorItem> floorItems) {
        List<Floor> floors = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(floorItems)) {
            for (FloorItem floorItem : floorItems) {
                // Each floor keeps the item's length and name, and the third Floor argument is
                // always false here.
                floors.add(new Floor(floorItem.getLength(), floorItem.getName(), false));
            }
        }
        return floors.toArray(new Floor[0]);
    }

    private static String[] translateShowFields(List<String> showFieldList) {
        if (CollectionUtils.isEmpty(showFieldList)) {
            // No show fields give an empty array rather than null.
            return new String[0];
        }
        String[] showFields = new String[showFieldList.size()];
        for (int i = 0; i < showFieldList.size(); i++) {
            showFields[i] = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(showFieldList.get(i));
        }
        return showFields;
    }

    public static Optional<CirculateOneFieldBean> getCircleBean(EntryInfo entryInfo) {
        try {
            // Only CONF_ANALYSIS entries are examined; any other type, or a null entry, gives an
            // empty Optional.
            if (null != entryInfo && CompareUtils.isEqual(DefaultDriverTypes.CONF_ANALYSIS, entryInfo.getType())) {
                ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
                List<OperatorBeanWrapper> operatorBeanWrappers = confAnalysisEntryInfo.getOperatorBeanWrappers();
                if(CollectionUtils.isNotEmpty(operatorBeanWrappers)){
                    // Null wrappers and wrappers without a bean are dropped first, so the last
                    // remaining bean is tested even when later wrappers are null.
                    List<OperatorBean> operatorBeans = operatorBeanWrappers.stream()
                            .filter(Objects::nonNull)
                            .map(OperatorBeanWrapper::getBean)
                            .filter(Objects::nonNull)
                            .collect(Collectors.toList());
                    if (CollectionUtils.isNotEmpty(operatorBeans)) {
                        OperatorBean lastBean = operatorBeans.get(operatorBeans.size() - 1);
                        // type 10 is the circulate operator
                        if (lastBean.getType() == 10) {
                            // The cast relies on type 10 beans being CirculateOneFieldBean; a
                            // ClassCastException would be caught below and give an empty Optional.
                            return Optional.of(((CirculateOneFieldBean) lastBean));
                        }
                    }
                }
            }
        } catch (Throwable ignore) {
            // any failure is treated as having no circle bean
        }
        return Optional.empty();
    }

    /**
     * Returns the entry info as it stands before the trailing circle operator. Unlike
     * getCircleBean, this checks the raw last wrapper, so a null last wrapper means nothing is
     * stripped.
     */
    public static EntryInfo getCircleBaseEntryInfo(EntryInfo entryInfo) {
        try {
            if (null != entryInfo && CompareUtils.isEqual(DefaultDriverTypes.CONF_ANALYSIS, entryInfo.getType())) {
                ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
                List<OperatorBeanWrapper> operatorBeanWrappers = confAnalysisEntryInfo.getOperatorBeanWrappers();
                if (CollectionUtils.isNotEmpty(operatorBeanWrappers)) {
                    OperatorBeanWrapper wrapper = operatorBeanWrappers.get(operatorBeanWrappers.size() - 1);
                    if (null != wrapper && null != wrapper.getBean() && wrapper.getBean().getType() == 10) {
                        // Works on a copy so the original entry info keeps its full wrapper list.
                        List<OperatorBeanWrapper> newWrappers = new ArrayList<>(operatorBeanWrappers);
                        newWrappers.remove(operatorBeanWrappers.size() - 1);
                        if (CollectionUtils.isNotEmpty(newWrappers)) {
                            // The rebuilt entry info carries the remaining wrappers plus the
                            // original child entry info, database fields and escape map.
                            ConfAnalysisEntryInfo newEntryInfo = new ConfAnalysisEntryInfo();
                            newEntryInfo.setOperatorBeanWrappers(newWrappers);
                            newEntryInfo.setChildEntryInfo(confAnalysisEntryInfo.getChildEntryInfo());
                            newEntryInfo.setDBFields(confAnalysisEntryInfo.getDBFields());
                            newEntryInfo.setAnalysisEscapeMap(confAnalysisEntryInfo.getAnalysisEscapeMap());
                            return newEntryInfo;
                        } else {
                            // When the circle operator was the only operator, the child entry info
                            // serves as the base.
                            return confAnalysisEntryInfo.getChildEntryInfo();
                        }
                    } else {
                        return confAnalysisEntryInfo;
                    }
                } else {
                    // With no operators at all, the child entry info is returned as the base.
                    return confAnalysisEntryInfo.getChildEntryInfo();
                }
            } else {
                return entryInfo;
            }
        } catch (Throwable ignore) {
            // on any failure fall back to the original entry info
            return entryInfo;
        }
    }
}
