/*
 * Converts a field-setting operator into the in-memory form the handler expects. Each SettingField
 * becomes a FieldSettingEtlMeta holding its field name, alias and used flag, in the same order.
 * The resulting array is wrapped in a MemFieldSettingInfo and passed to handler.fieldSetting.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLFieldSettingOperator;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.info.MemFieldSettingInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

import java.util.Arrays;

public class FastETLFieldSettingDriver extends AbstractFastETLDriver {

    public FastETLFieldSettingDriver() {
        super(ETLOperatorMatcherFactory.fieldSetting());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLFieldSettingOperator etlFieldSettingOperator = (ETLFieldSettingOperator) etlOperator;
        // One meta per setting field, with order preserved; an empty settings array gives an empty
        // meta array, and handler.fieldSetting is still called.
        FieldSettingEtlMeta[] fieldSettingBeans = Arrays
                .stream(etlFieldSettingOperator.getSettingFields())
                .map(this::translateSettingField)
                .toArray(FieldSettingEtlMeta[]::new);
        return handler.fieldSetting(new MemFieldSettingInfo(fieldSettingBeans));
    }

    /**
     * Copies only the name, alias and used flag; no other property of SettingField is carried
     * over.
     */
    private FieldSettingEtlMeta translateSettingField(SettingField settingField) {
        return new FieldSettingEtlMeta(
                settingField.getFieldName(),
                settingField.getAlias(),
                settingField.isUsed()
        );
    }
}
