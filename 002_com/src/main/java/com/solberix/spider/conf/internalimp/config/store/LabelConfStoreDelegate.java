/*
 * Converts field label data in both directions between the FieldLabelInfo shape used by callers
 * and the LabelInfoConf shape kept by the backing cache-map store, as the toConf and toInfo hooks
 * of CacheConfStoreDelegate. Each direction maps a key id plus a list of labels, and each label's
 * content is reduced to a list of id strings. On a round trip, a Content therefore keeps only its
 * id.
 */
package com.solberix.spider.conf.internalimp.config.store;

import com.solberix.common.internalimp.config.conf.label.LabelConf;
import com.solberix.common.internalimp.config.conf.label.LabelInfoConf;
import com.solberix.spider.common.api.structure.label.FieldLabelInfo;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.CacheConfStoreDelegate;
import com.solberix.utils.CollectionUtils;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class LabelConfStoreDelegate extends CacheConfStoreDelegate<String, LabelInfoConf, FieldLabelInfo> {

    public LabelConfStoreDelegate(AbstractCacheMapConfStore<String, LabelInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected LabelInfoConf toConf(FieldLabelInfo value) {
        LabelInfoConf conf = new LabelInfoConf();
        conf.setKeyId(value.getEntryInfoId());
        conf.setLabelList(getLabels(value.getLabels()));
        return conf;
    }

    @NotNull
    private List<LabelConf> getLabels(List<FieldLabelInfo.Label> labelList) {
        // An empty label list, as judged by CollectionUtils.isEmpty, gives
        // Collections.emptyList(). That list is immutable, so callers must not add to it.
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
        // Null contents are dropped before ids are read: contents [{id v1}, null, {id v2}] give
        // [v1, v2].
        return valueIdList.stream().filter(Objects::nonNull).map(FieldLabelInfo.Content::getId).collect(Collectors.toList());
    }


    @Override
    protected FieldLabelInfo toInfo(LabelInfoConf conf) {
        FieldLabelInfo info = new FieldLabelInfo();
        // A null conf yields a FieldLabelInfo with no id or labels set, instead of null.
        if (null != conf) {
            List<FieldLabelInfo.Label> collect = getLabels(conf.getLabelList());
            info.setEntryInfoId(conf.getKeyId());
            info.setLabels(collect);
        }
        return info;
    }

    /**
     * Overloads the other getLabels by parameter type, List<FieldLabelInfo.Label> versus
     * Collection<LabelConf>, so the argument type picks the direction of the conversion.
     */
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
        // Rebuilds each Content from its id alone, because no other Content data is stored.
        return valueIdList.stream().map(j -> {
            FieldLabelInfo.Content content = new FieldLabelInfo.Content();
            content.setId(j);
            return content;
        }).collect(Collectors.toList());
    }
}
