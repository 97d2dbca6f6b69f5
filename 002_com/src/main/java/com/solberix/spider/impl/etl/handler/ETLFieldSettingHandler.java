/*
 * Builds a field setting step from the operator's setting fields. Each field becomes a
 * FieldSettingEtlMeta with its name, alias and used flag, in array order. The list is passed to
 * the builder under the operator's name.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.impl.operator.ETLFieldSettingOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.meta.FieldSettingEtlMeta;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ETLFieldSettingHandler implements ETLHandler {
    private ETLFieldSettingOperator operator;

    public ETLFieldSettingHandler(ETLFieldSettingOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        List<FieldSettingEtlMeta> fieldSettingBeans = createFieldSettingBeans();
        return jobBuilder.fieldSetting(operator.getName(), fieldSettingBeans);
    }

    private List<FieldSettingEtlMeta> createFieldSettingBeans() {
        // There is one meta per setting field, so an empty array gives an empty list and the step
        // has no settings.
        return Arrays.stream(operator.getSettingFields()).map(settingField -> new FieldSettingEtlMeta(settingField.getFieldName(), settingField.getAlias(), settingField.isUsed())).collect(Collectors.toList());
    }
}
