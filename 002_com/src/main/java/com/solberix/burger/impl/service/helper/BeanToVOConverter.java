/*
 * Static helpers that copy configuration beans into their VO counterparts field by field, build a
 * notify bean from a table change, and map hangout strings to FineHangoutType. The circulate
 * converters nest: a one-field bean converts its value, and each floor of that value goes through
 * convertFloorItem. A formula expression converts each of its field entries in the same way. Only
 * convertHangoutType checks its argument for null. Values other than floors and formula fields are
 * passed on as the bean getters return them.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.formula.FormulaExpressionBean;
import com.solberix.burger.api.bean.configuration.formula.FormulaFieldBean;
import com.solberix.burger.api.bean.configuration.notify.NotifyTableBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.CirculateOneFieldBean;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.CirculateTwoFieldValue;
import com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate.FloorItem;
import com.solberix.common.api.vo.etl.operator.basic.CirculateOneFieldVO;
import com.solberix.common.api.vo.etl.operator.basic.CirculateTwoFieldValueVO;
import com.solberix.common.api.vo.etl.operator.basic.FloorItemVO;
import com.solberix.common.api.vo.formula.FormulaExpressionVO;
import com.solberix.common.api.vo.formula.FormulaFieldVO;
import com.solberix.common.api.vo.table.TableChangeDTO;
import com.fr.decision.solberix.data.report.FineHangoutType;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

public class BeanToVOConverter {

    /**
     * Builds a fresh VO from name, value and length. convertCirculateTwoFieldValue calls it once
     * for each floor.
     */
    public static FloorItemVO convertFloorItem(FloorItem floorItem) {
        FloorItemVO floorItemVO = new FloorItemVO();
        floorItemVO.setName(floorItem.getName());
        floorItemVO.setValue(floorItem.getValue());
        floorItemVO.setLength(floorItem.getLength());
        return floorItemVO;
    }

    public static CirculateTwoFieldValueVO convertCirculateTwoFieldValue(CirculateTwoFieldValue circulateTwoFieldValue) {
        CirculateTwoFieldValueVO circulateTwoFieldValueVO = new CirculateTwoFieldValueVO();
        circulateTwoFieldValueVO.setDivideLength(circulateTwoFieldValue.getDivideLength());
        circulateTwoFieldValueVO.setEqualLength(circulateTwoFieldValue.isEqualLength());
        circulateTwoFieldValueVO.setFieldLength(circulateTwoFieldValue.getFieldLength());
        circulateTwoFieldValueVO.setFieldType(circulateTwoFieldValue.getFieldType());
        circulateTwoFieldValueVO.setIdField(circulateTwoFieldValue.getIdField());
        circulateTwoFieldValueVO.setParentIdField(circulateTwoFieldValue.getParentIdField());
        circulateTwoFieldValueVO.setShowFields(circulateTwoFieldValue.getShowFields());
        // Each FloorItem becomes a new FloorItemVO in source order. A null floor list would throw
        // NullPointerException at the stream call.
        circulateTwoFieldValueVO.setFloors((List) circulateTwoFieldValue.getFloors().stream().map(floorItem -> convertFloorItem(floorItem)).collect(Collectors.toList()));
        circulateTwoFieldValueVO.setType(circulateTwoFieldValue.getType());
        return circulateTwoFieldValueVO;
    }

    public static CirculateOneFieldVO convertCirculateOneFieldBean(CirculateOneFieldBean circulateOneFieldBean) {
        CirculateOneFieldVO circulateOneFieldVO = new CirculateOneFieldVO();
        // Delegates entirely to the two-field converter, so the one-field VO carries only the
        // converted value.
        circulateOneFieldVO.setValue(convertCirculateTwoFieldValue(circulateOneFieldBean.getValue()));
        return circulateOneFieldVO;
    }

    public static FormulaFieldVO convertFormulaFieldBean(FormulaFieldBean formulaFieldBean) {
        FormulaFieldVO formulaFieldVO = new FormulaFieldVO();
        formulaFieldVO.setType(formulaFieldBean.getType());
        formulaFieldVO.setAggregate(formulaFieldBean.isAggregate());
        formulaFieldVO.setHasDetailFilter(formulaFieldBean.isHasDetailFilter());
        return formulaFieldVO;
    }

    public static FormulaExpressionVO convertFormulaExpressionBean(FormulaExpressionBean formulaExpressionBean) {
        FormulaExpressionVO formulaExpressionVO = new FormulaExpressionVO();
        formulaExpressionVO.setFormula(formulaExpressionBean.getFormula());
        formulaExpressionVO.setExpression(formulaExpressionBean.getExpression());
        // The LinkedHashMap keeps entries in the iteration order of the bean's map, with keys
        // unchanged and each value converted by convertFormulaFieldBean.
        LinkedHashMap<String, FormulaFieldVO> fieldBeanLinkedHashMap = new LinkedHashMap<>();
        for (Map.Entry<String, FormulaFieldBean> entry : formulaExpressionBean.getFieldsMap().entrySet()) {
            fieldBeanLinkedHashMap.put(entry.getKey(), convertFormulaFieldBean(entry.getValue()));
        }
        formulaExpressionVO.setFieldsMap(fieldBeanLinkedHashMap);
        return formulaExpressionVO;
    }

    public static NotifyTableBean createNotifyBean(TableChangeDTO tableChangeDTO) {
        // Only the table name and the show name of the change are used.
        return NotifyTableBean.create(tableChangeDTO.getTableName(), tableChangeDTO.getTableShowName());
    }

    public static FineHangoutType convertHangoutType(String hangout) {
        // A null hangout maps to null instead of failing.
        if (Objects.isNull(hangout)) {
            return null;
        }
        // Matching is exact and case-sensitive, so "hangout" falls to the default and throws
        // UnsupportedOperationException carrying the given text.
        switch (hangout) {
            case "HANGOUT":
                return FineHangoutType.HANGOUT;
            case "NORMAL":
                return FineHangoutType.NORMAL;
            case "APPLYING":
                return FineHangoutType.APPLYING;
            default:
                throw new UnsupportedOperationException(hangout);
        }
    }
}
