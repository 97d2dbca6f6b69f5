/*
 * Extends the plain preview response with paging info, a data status, an optional update status
 * and a needShowTotalRowSize flag. Callers build it through one of two create factories, which
 * also set the inherited fields, data and labels. updateStatus is taken from the first entry of a
 * list and is left out of the JSON while null. equals defers to the parent for the inherited
 * fields, and clone rebuilds everything itself so the copy keeps this subtype.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.bean.configuration.table.field.label.FieldLabelBean;
import com.solberix.burger.api.bean.configuration.update.setting.TableUpdateStatusResultBean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TablePagePreviewInfoResponseBean extends TablePreviewInfoResponseBean {
    @JsonProperty("pageInfo")
    private SimplePageInfoBean pageInfo;
    @JsonProperty("dataStatus")
    private TableDataStatusResultBean dataStatus;
    /**
     * NON_NULL drops this key from the output when no update status was given, instead of writing
     * null.
     */
    @JsonProperty("updateStatus")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private TableUpdateStatusResultBean updateStatus;
    /**
     * Defaults to false; only the second create overload sets it.
     */
    private boolean needShowTotalRowSize;

    /**
     * Leaves needShowTotalRowSize false. If the update status list has, for example, three
     * entries, only the first is kept; when CollectionUtils reports the list empty, updateStatus
     * stays null.
     */
    public static TablePagePreviewInfoResponseBean create(List<FineBusinessField> fields, List<List<Object>> data,
                                                          SimplePageInfoBean pageInfo, TableDataStatusResultBean dataStatus,
                                                          List<FieldLabelBean> tableFieldLabels,
                                                          List<TableUpdateStatusResultBean> tableUpdateStatusResultBeans) {
        TablePagePreviewInfoResponseBean bean = new TablePagePreviewInfoResponseBean();
        bean.setPageInfo(pageInfo);
        bean.setDataStatus(dataStatus);
        bean.setData(data);
        bean.setFields(fields);
        bean.setFieldLabels(tableFieldLabels);
        if (CollectionUtils.isNotEmpty(tableUpdateStatusResultBeans)) {
            bean.setUpdateStatus(tableUpdateStatusResultBeans.get(0));
        }
        return bean;
    }

    /**
     * Same as the other create but also sets needShowTotalRowSize; keep both overloads in step
     * when a field is added.
     */
    public static TablePagePreviewInfoResponseBean create(List<FineBusinessField> fields, List<List<Object>> data,
                                                          SimplePageInfoBean pageInfo, boolean needShowTotalRowSize,
                                                          TableDataStatusResultBean dataStatus,
                                                          List<FieldLabelBean> tableFieldLabels,
                                                          List<TableUpdateStatusResultBean> tableUpdateStatusResultBeans) {
        TablePagePreviewInfoResponseBean bean = new TablePagePreviewInfoResponseBean();
        bean.setPageInfo(pageInfo);
        bean.setDataStatus(dataStatus);
        bean.setData(data);
        bean.setFields(fields);
        bean.setFieldLabels(tableFieldLabels);
        bean.setNeedShowTotalRowSize(needShowTotalRowSize);
        if (CollectionUtils.isNotEmpty(tableUpdateStatusResultBeans)) {
            bean.setUpdateStatus(tableUpdateStatusResultBeans.get(0));
        }
        return bean;
    }

    public SimplePageInfoBean getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(SimplePageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    public TableDataStatusResultBean getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(TableDataStatusResultBean dataStatus) {
        this.dataStatus = dataStatus;
    }

    public TableUpdateStatusResultBean getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(TableUpdateStatusResultBean updateStatus) {
        this.updateStatus = updateStatus;
    }

    public boolean isNeedShowTotalRowSize() {
        return needShowTotalRowSize;
    }

    public void setNeedShowTotalRowSize(boolean needShowTotalRowSize) {
        this.needShowTotalRowSize = needShowTotalRowSize;
    }

    @Override
    public boolean equals(Object o) {
        // super.equals already checks fields, data and field labels, so this method only adds the
        // four fields declared here.
        return o instanceof TablePagePreviewInfoResponseBean &&
                super.equals(o) &&
                AssistUtils.equals(this.pageInfo, ((TablePagePreviewInfoResponseBean) o).pageInfo) &&
                AssistUtils.equals(this.dataStatus, ((TablePagePreviewInfoResponseBean) o).dataStatus) &&
                AssistUtils.equals(this.updateStatus, ((TablePagePreviewInfoResponseBean) o).updateStatus) &&
                AssistUtils.equals(needShowTotalRowSize, ((TablePagePreviewInfoResponseBean) o).needShowTotalRowSize);
    }

    @Override
    public int hashCode() {
        // Folds the parent's hash in first, so the inherited lists count toward this hash.
        return AssistUtils.hashCode(super.hashCode(), pageInfo, dataStatus, needShowTotalRowSize);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }


    @Override
    public TablePagePreviewInfoResponseBean clone() {
        TablePagePreviewInfoResponseBean clone = new TablePagePreviewInfoResponseBean();
        clone.setFields(BeanCloneUtils.cloneBeans(getFields()));
        clone.setData(BeanCloneUtils.cloneListLists(getData()));
        clone.setPageInfo(BeanCloneUtils.cloneBean(pageInfo));
        clone.setDataStatus(BeanCloneUtils.cloneBean(dataStatus));
        clone.setUpdateStatus(BeanCloneUtils.cloneBean(updateStatus));
        clone.setFieldLabels(BeanCloneUtils.cloneBeans(getFieldLabels()));
        clone.setNeedShowTotalRowSize(needShowTotalRowSize);
        return clone;
    }
}
