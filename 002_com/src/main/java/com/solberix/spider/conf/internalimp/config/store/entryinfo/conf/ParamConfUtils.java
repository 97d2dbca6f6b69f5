/*
 * Translates parameter maps between the persisted conf classes and the runtime Param types.
 * Loading goes through toParamMap, which walks the current DirectParamImplConf entries and picks a
 * ParameterValue with instanceof checks on each value conf. It can also go through
 * toParamMapFromParamConfMap, which rebuilds values from the older type-code form with ParamHelper
 * and skips entries that fail. Saving goes only through toParamMapConf, which runs each
 * ParameterValue through the enum singleton visitor to get the matching conf subclass. Every
 * result is a new HashMap keyed like its input, and a null input map gives null.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.common.internalimp.config.conf.entryinfo.DirectParamConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectDynamicDateParameterValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectEmptyDateParameterValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectNumberParameterValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectParamImplConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectParameterValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectStaticDateParameterValueConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectStringParameterValueConf;
import com.solberix.spider.common.api.structure.value.DynamicDateParameterValue;
import com.solberix.spider.common.api.structure.value.EmptyDateParameterValue;
import com.solberix.spider.common.api.structure.value.NumberParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.value.ParameterValueVisitor;
import com.solberix.spider.common.api.structure.value.StaticDateParameterValue;
import com.solberix.spider.common.api.structure.value.StringParameterValue;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamHelper;
import com.solberix.spider.common.api.structure.variable.parameter.ParamImpl;
import com.solberix.spider.common.api.structure.variable.parameter.ParamParseType;
import com.solberix.spider.common.api.structure.variable.parameter.ParamType;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts parameters between the persisted conf classes and the runtime Param and ParameterValue
 * types. It covers the current DirectParamImplConf form and the older DirectParamConf form.
 */
public class ParamConfUtils {


    /**
     * A null map gives null. An unknown value conf subtype throws IllegalArgumentException out of
     * this method, whereas the legacy path logs and drops the entry.
     */
    public static Map<String, Param> toParamMap(Map<String, DirectParamImplConf> paramConfMap) {

        if (NullUtils.isNull(paramConfMap)) {
            return null;
        }

        // A new map, so callers can change the result without touching the input map.
        Map<String, Param> paramMap = new HashMap<String, Param>();
        for (Map.Entry<String, DirectParamImplConf> entry : paramConfMap.entrySet()) {
            // Each value must be non-null, because toDirectParam reads from it without a check. A
            // failing entry aborts the whole map instead of being skipped.
            paramMap.put(entry.getKey(), toDirectParam(entry.getValue()));
        }

        return paramMap;

    }

    /**
     * A missing value conf yields a parameter with a null value. createDirectParam leaves the
     * value conf unset for a null value, so null values round-trip.
     */
    private static ParamImpl toDirectParam(DirectParamImplConf directParamImplConf) {

        DirectParameterValueConf valueConf = directParamImplConf.getParamValue();
        ParameterValue parameterValue = NullUtils.isNull(valueConf) ? null : toDirectParameterValue(valueConf);
        // The stored parse type code is turned back into a ParamParseType here. createDirectParam
        // stores it from getParseType().getValue(), so the two must stay inverse.
        return ParamImpl.create(directParamImplConf.getName(), ParamParseType.create(directParamImplConf.getParseType()), parameterValue);
    }

    /**
     * Known conf subtypes are checked in turn. A new ParameterValue type needs a branch here and a
     * matching visit method in ParameterValueConfTransVisitor, or loading it throws below.
     */
    private static ParameterValue toDirectParameterValue(DirectParameterValueConf valueConf) {
        // The first matching check wins, so the order matters only if one conf class extends
        // another.
        if (valueConf instanceof DirectDynamicDateParameterValueConf) {
            DirectDynamicDateParameterValueConf dynamicDateParameterValueConf = (DirectDynamicDateParameterValueConf) valueConf;
            // The argument order must follow the factory's parameters: year, month, day, quarter,
            // week, work day, position.
            return DynamicDateParameterValue.create(
                    dynamicDateParameterValueConf.getYear(),
                    dynamicDateParameterValueConf.getMonth(),
                    dynamicDateParameterValueConf.getDay(),
                    dynamicDateParameterValueConf.getQuarter(),
                    dynamicDateParameterValueConf.getWeek(),
                    dynamicDateParameterValueConf.getWorkDay(),
                    dynamicDateParameterValueConf.getPosition()
            );
        }
        if (valueConf instanceof DirectEmptyDateParameterValueConf) {
            // No fields are read, because the empty date conf carries none. Each load makes a new
            // instance.
            return new EmptyDateParameterValue();
        }
        if (valueConf instanceof DirectNumberParameterValueConf) {
            // The stored value is passed to the factory unchanged.
            return NumberParameterValue.create(((DirectNumberParameterValueConf) valueConf).getValue());
        }
        if (valueConf instanceof DirectStaticDateParameterValueConf) {
            DirectStaticDateParameterValueConf staticDateParameterValueConf = (DirectStaticDateParameterValueConf) valueConf;
            // A static date keeps only year, month and day, matching what
            // visit(StaticDateParameterValue) writes.
            return StaticDateParameterValue.create(staticDateParameterValueConf.getYear(), staticDateParameterValueConf.getMonth(), staticDateParameterValueConf.getDay());
        }
        if (valueConf instanceof DirectStringParameterValueConf) {
            return StringParameterValue.create(((DirectStringParameterValueConf) valueConf).getValue());
        }

        // Reached only for a conf subtype not listed above.
        throw new IllegalArgumentException("illegal parameter value conf found");
    }

    /**
     * 将旧的DirectParamConf解析成新的ParamImpl
     */
    public static Map<String, Param> toParamMapFromParamConfMap(Map<String, DirectParamConf> paramConfMap) {

        if (NullUtils.isNull(paramConfMap)) {
            return null;
        }

        Map<String, Param> paramMap = new HashMap<String, Param>();
        for (Map.Entry<String, DirectParamConf> entry : paramConfMap.entrySet()) {
            // Each entry is parsed on its own. A failing entry is logged and dropped, so the
            // result can hold fewer entries than the input, even none.
            try {
                // A null entry value makes paramConf.getType() throw NullPointerException, which
                // the catch below logs and drops like any other failure.
                ParamImpl param = parseDirectParamFromOldConf(entry.getValue());
                // The key from the old map is kept, not the name held inside the conf.
                paramMap.put(entry.getKey(), param);
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error("parameter parse error", e);
            }
        }

        return paramMap;

    }

    /**
     * Old confs store a raw value with a type code, and ParamHelper turns the pair into a
     * ParameterValue. Any exception raised here is caught per entry by toParamMapFromParamConfMap.
     */
    private static ParamImpl parseDirectParamFromOldConf(DirectParamConf paramConf) {
        // The stored type code is turned into the ParamType that ParamHelper needs to read the raw
        // value.
        ParamType paramType = ParamType.create(paramConf.getType());
        Object value = paramConf.getValue();
        ParameterValue parameterValue = ParamHelper.getDirectParameterValue(paramType, value);
        // The parse type is rebuilt from its stored code, the same way as in the new form.
        ParamParseType parseType = ParamParseType.create(paramConf.getParseType());
        return ParamImpl.create(paramConf.getName(), parseType, parameterValue);
    }

    /**
     * Always writes the new DirectParamImplConf form. A null map gives null.
     */
    public static Map<String, DirectParamImplConf> toParamMapConf(Map<String, Param> paramMap) {
        if (NullUtils.isNull(paramMap)) {
            return null;
        }

        // Keys are copied as they are, while each conf's name comes from Param.getName. A key and
        // its conf name therefore differ if they differed in the input.
        Map<String, DirectParamImplConf> paramConfMap = new HashMap<String, DirectParamImplConf>();
        for (Map.Entry<String, Param> entry : paramMap.entrySet()) {
            paramConfMap.put(entry.getKey(), createDirectParam(entry.getValue()));
        }

        return paramConfMap;
    }

    /**
     * Builds one persisted parameter. The name and parse type code are always set; the value conf
     * is set only when the runtime value is non-null.
     */
    private static DirectParamImplConf createDirectParam(Param value) {
        DirectParamImplConf conf = new DirectParamImplConf();
        conf.setName(value.getName());
        // Each Param and its parse type must be non-null here, or this throws
        // NullPointerException.
        conf.setParseType(value.getParseType().getValue());
        ParameterValue parameterValue = value.getParameterValue();
        if (parameterValue != null) {
            // The visitor returns the conf subclass that matches the value's runtime type, so this
            // side needs no instanceof checks.
            DirectParameterValueConf valueConf = parameterValue.accept(ParameterValueConfTransVisitor.INSTANCE);
            conf.setParamValue(valueConf);
        }
        return conf;
    }

    /**
     * Maps each runtime value type to its conf class through one stateless enum singleton. Each
     * conf's fields must match the arguments toDirectParameterValue passes back to the factory
     * methods.
     */
    private enum ParameterValueConfTransVisitor implements ParameterValueVisitor<DirectParameterValueConf> {
        /**
         * One stateless instance, shared by every call to createDirectParam.
         */
        INSTANCE;

        /**
         * Copies all seven fields, the same set toDirectParameterValue hands to
         * DynamicDateParameterValue.create.
         */
        @Override
        public DirectParameterValueConf visit(DynamicDateParameterValue value) {
            DirectDynamicDateParameterValueConf conf = new DirectDynamicDateParameterValueConf();
            conf.setYear(value.getYear());
            conf.setMonth(value.getMonth());
            conf.setDay(value.getDay());
            conf.setQuarter(value.getQuarter());
            conf.setWeek(value.getWeek());
            conf.setWorkDay(value.getWorkDay());
            conf.setPosition(value.getPosition());
            return conf;
        }

        @Override
        public DirectParameterValueConf visit(StaticDateParameterValue value) {
            // This conf holds only year, month and day, and toDirectParameterValue reads the same
            // three back.
            DirectStaticDateParameterValueConf conf = new DirectStaticDateParameterValueConf();
            conf.setYear(value.getYear());
            conf.setMonth(value.getMonth());
            conf.setDay(value.getDay());
            return conf;
        }

        @Override
        public DirectParameterValueConf visit(EmptyDateParameterValue value) {
            // Carries no data; the conf class alone marks an empty date.
            return new DirectEmptyDateParameterValueConf();
        }

        @Override
        public DirectParameterValueConf visit(StringParameterValue value) {
            // The string is stored as it is, with no trimming or escaping here.
            DirectStringParameterValueConf conf = new DirectStringParameterValueConf();
            conf.setValue(value.getValue());
            return conf;
        }

        @Override
        public DirectParameterValueConf visit(NumberParameterValue value) {
            // The number is copied as getValue returns it, and toDirectParameterValue later passes
            // it back to NumberParameterValue.create.
            DirectNumberParameterValueConf conf = new DirectNumberParameterValueConf();
            conf.setValue(value.getValue());
            return conf;
        }
    }
}
