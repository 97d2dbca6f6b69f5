/*
 * Marks preceding fields unusable when invalid operators report them as missing. The ids and names
 * from the MissFieldInfo entries of the held operator beans are gathered into one set, skipping
 * entries flagged as a field type change. Each pre field whose id or name is in that set has
 * usable set to false. Fields that don't match are left untouched.
 */
package com.solberix.burger.impl.service.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.grammar.GrammarCheckResultBean;
import com.solberix.burger.api.bean.configuration.table.grammar.InvalidOperatorBean;
import com.solberix.burger.api.bean.configuration.table.grammar.MissFieldInfo;
import com.solberix.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MissFieldInfoChecker {
    /**
     * May be null or empty, in which case no field is changed.
     */
    private List<InvalidOperatorBean> invalidOperatorBeans;

    public MissFieldInfoChecker(List<InvalidOperatorBean> invalidOperatorBeans) {
        this.invalidOperatorBeans = invalidOperatorBeans;
    }

    public List<InvalidOperatorBean> getInvalidOperatorBeans() {
        return invalidOperatorBeans;
    }

    public void setPreFieldsByInvalidOperators(List<FineBusinessField> preFields) {
        Set<String> missFields = getMissFields(invalidOperatorBeans);
        if (CollectionUtils.isNotEmpty(preFields)) {
            for (FineBusinessField fineBusinessField : preFields) {
                // A match on either the id or the name is enough, because the set holds both kinds
                // of value.
                if (missFields.contains(fineBusinessField.getId()) || missFields.contains(fineBusinessField.getName())) {
                    fineBusinessField.setUsable(false);
                }
            }
        }
    }

    private Set<String> getMissFields(List<InvalidOperatorBean> invalidOperatorBeans) {
        GrammarCheckResultBean invalidInfo;
        Set<String> missFields = new HashSet<>();
        if (CollectionUtils.isNotEmpty(invalidOperatorBeans)) {
            for (InvalidOperatorBean bean : invalidOperatorBeans) {
                invalidInfo = bean.getInvalidInfo();
                if (invalidInfo != null) {
                    addMissField(invalidInfo.getMissFieldInfo(), missFields);
                }
            }
        }
        // HashSet accepts null, so missing ids and names are dropped here. Without this, a field
        // with a null or empty id or name would be marked unusable.
        missFields.remove("");
        missFields.remove(null);
        return missFields;
    }

    private void addMissField(List<MissFieldInfo> missFieldInfo, Set<String> missField) {
        if (CollectionUtils.isNotEmpty(missFieldInfo)) {
            for (MissFieldInfo fieldInfo : missFieldInfo) {
                // Entries flagged as a field type change are not counted as missing.
                if (!fieldInfo.isFieldTypeChange()) {
                    missField.add(fieldInfo.getFieldId());
                    missField.add(fieldInfo.getFieldName());
                }
            }
        }
    }

}
