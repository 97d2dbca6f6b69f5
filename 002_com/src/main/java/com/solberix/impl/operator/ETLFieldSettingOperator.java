/*
 * Carries the SettingField array of a field setting step under the kind FIELD_SETTING. Each entry
 * gives a field's name, its alias, its type and whether it is used, and the array is returned
 * uncopied.
 */
package com.solberix.impl.operator;

import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.fieldsetting.SettingField;

/**
 * Keeps, drops and renames fields.
 */
public class ETLFieldSettingOperator extends AbstractETLOperator {

    private final SettingField[] settingFields;

    public ETLFieldSettingOperator(String name, SettingField[] settingFields) {
        super(name, DefaultETLType.FIELD_SETTING);
        this.settingFields = settingFields;
    }

    public SettingField[] getSettingFields() {
        return settingFields;
    }
}
