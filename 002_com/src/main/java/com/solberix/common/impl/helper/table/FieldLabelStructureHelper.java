/*
 * Translates one table's label settings in both directions between the stored info and the bean
 * that the pages use. Labels keep their id and value unchanged; only each content's field id is
 * rewritten. Going out, the id translator provider does the rewriting; coming in, the field name
 * is decoded from the id. Both directions always return a new object whose label list is not null,
 * and that list is empty when the input or its labels are null.
 */
package com.solberix.common.impl.helper.table;

import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelSettingBean;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts field labels between the stored form (keyed by table id, contents are real field ids
 * made of table id and field name) and the page form (contents are fine field ids made of table
 * name and field name). Null labels and contents, and contents whose id can not be converted,
 * are dropped.
 */
public final class FieldLabelStructureHelper {

    private FieldLabelStructureHelper() {
    }

    public static FieldLabelSettingBean infoToBean(FieldLabelInfo info) {
        FieldLabelSettingBean bean = new FieldLabelSettingBean();
        List<FieldLabelBean> labels = new ArrayList<>();
        if (null != info && null != info.getLabels()) {
            for (FieldLabelInfo.Label label : info.getLabels()) {
                if (null == label) {
                    continue;
                }
                // A label is kept even when all its contents are dropped; it then has an empty
                // content list.
                FieldLabelBean labelBean = new FieldLabelBean();
                labelBean.setId(label.getId());
                labelBean.setValue(label.getValue());
                List<FieldLabelBean.ContentBean> contents = new ArrayList<>();
                if (null != label.getContent()) {
                    for (FieldLabelInfo.Content content : label.getContent()) {
                        if (null == content || StringUtils.isEmpty(content.getId())) {
                            continue;
                        }
                        // The provider is fetched from the factory for each content, so the
                        // translation uses whichever provider the factory returns at that moment.
                        String fineFieldId = IdNameTranslatorFactory.getProvider().getFineFieldId(content.getId());
                        if (StringUtils.isEmpty(fineFieldId)) {
                            continue;
                        }
                        FieldLabelBean.ContentBean contentBean = new FieldLabelBean.ContentBean();
                        contentBean.setId(fineFieldId);
                        contents.add(contentBean);
                    }
                }
                labelBean.setContent(contents);
                labels.add(labelBean);
            }
        }
        bean.setLabels(labels);
        return bean;
    }

    public static FieldLabelInfo beanToInfo(String tableId, FieldLabelSettingBean bean) {
        FieldLabelInfo info = new FieldLabelInfo();
        // The table id passed in, not anything in the bean, decides which table the info belongs
        // to.
        info.setEntryInfoId(tableId);
        List<FieldLabelInfo.Label> labels = new ArrayList<>();
        if (null != bean && null != bean.getLabels()) {
            for (FieldLabelBean labelBean : bean.getLabels()) {
                if (null == labelBean) {
                    continue;
                }
                FieldLabelInfo.Label label = new FieldLabelInfo.Label();
                label.setId(labelBean.getId());
                label.setValue(labelBean.getValue());
                List<FieldLabelInfo.Content> contents = new ArrayList<>();
                if (null != labelBean.getContent()) {
                    for (FieldLabelBean.ContentBean contentBean : labelBean.getContent()) {
                        if (null == contentBean || StringUtils.isEmpty(contentBean.getId())) {
                            continue;
                        }
                        // Only the field name is taken from the fine field id, and its table part
                        // is dropped. The real id is rebuilt with tableId, so every content points
                        // into the given table even if its fine field id named another one.
                        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(contentBean.getId());
                        if (StringUtils.isEmpty(fieldName)) {
                            continue;
                        }
                        FieldLabelInfo.Content content = new FieldLabelInfo.Content();
                        content.setId(FieldIdUtils.createRealFieldId(tableId, fieldName));
                        contents.add(content);
                    }
                }
                label.setContent(contents);
                labels.add(label);
            }
        }
        info.setLabels(labels);
        return info;
    }
}
