/*
 * Converts field-label records to and from LabelInfoConf for the cached persistence store given to
 * CacheConfStoreDelegate. toConf and toInfo each walk the labels and then each label's contents
 * through a pair of private helpers, one pair per direction; the two getLabels overloads are told
 * apart by parameter type, a List of FieldLabelInfo.Label versus a Collection of LabelConf.
 */
package com.solberix.direct.conf.internalimp.config.store;

import com.solberix.direct.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.direct.persist.conf.label.LabelConf;
import com.solberix.direct.persist.conf.label.LabelInfoConf;
import com.solberix.direct.persist.store.AbstractCacheMapConfStoreFD;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class LabelConfStoreDelegate extends CacheConfStoreDelegate<String, LabelInfoConf, FieldLabelInfo> {

    public LabelConfStoreDelegate(AbstractCacheMapConfStoreFD<String, LabelInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected LabelInfoConf toConf(FieldLabelInfo value) {
        LabelInfoConf conf = new LabelInfoConf();
        conf.setKeyId(value.getEntryInfoId());
        // For example, a label with id "L1", value "Region" and contents with ids "a" and "b" is
        // written as a LabelConf whose labelId is "L1", labelName is "Region" and valueIdList is
        // ["a", "b"].
        conf.setLabelList(getLabels(value.getLabels()));
        return conf;
    }

    @NotNull
    private List<LabelConf> getLabels(List<FieldLabelInfo.Label> labelList) {
        // When CollectionUtils.isEmpty reports the list empty, the shared immutable
        // Collections.emptyList() is returned instead of a new mutable list.
        if (CollectionUtils.isEmpty(labelList)) {
            return Collections.emptyList();
        }
        return labelList.stream().map(i -> {
            LabelConf label = new LabelConf();
            label.setLabelName(i.getValue());
            label.setLabelId(i.getId());
            label.setValueIdList(getContentValue(i.getContent()));
            return label;
        }).collect(Collectors.toList());
    }

    @NotNull
    private List<String> getContentValue(List<FieldLabelInfo.Content> valueIdList) {
        if (CollectionUtils.isEmpty(valueIdList)) {
            return Collections.emptyList();
        }
        // Null contents are skipped and only each content's id is kept, so no other content data
        // is written.
        return valueIdList.stream().filter(Objects::nonNull).map(FieldLabelInfo.Content::getId).collect(Collectors.toList());
    }

    @Override
    protected FieldLabelInfo toInfo(LabelInfoConf conf) {
        FieldLabelInfo info = new FieldLabelInfo();
        // A null conf produces a FieldLabelInfo with nothing set instead of null.
        if (null != conf) {
            List<FieldLabelInfo.Label> labels = getLabels(conf.getLabelList());
            info.setEntryInfoId(conf.getKeyId());
            info.setLabels(labels);
        }
        return info;
    }

    @NotNull
    private List<FieldLabelInfo.Label> getLabels(Collection<LabelConf> labelList) {
        if (CollectionUtils.isEmpty(labelList)) {
            return Collections.emptyList();
        }
        return labelList.stream().map(i -> {
            FieldLabelInfo.Label label = new FieldLabelInfo.Label();
            label.setValue(i.getLabelName());
            label.setId(i.getLabelId());
            label.setContent(getContent(i.getValueIdList()));
            return label;
        }).collect(Collectors.toList());
    }

    @NotNull
    private List<FieldLabelInfo.Content> getContent(Collection<String> valueIdList) {
        if (CollectionUtils.isEmpty(valueIdList)) {
            return Collections.emptyList();
        }
        // Each stored id becomes a Content holding only that id, so reading back ["a", "b"] gives
        // two contents with ids "a" and "b".
        return valueIdList.stream().map(j -> {
            FieldLabelInfo.Content content = new FieldLabelInfo.Content();
            content.setId(j);
            return content;
        }).collect(Collectors.toList());
    }

}
