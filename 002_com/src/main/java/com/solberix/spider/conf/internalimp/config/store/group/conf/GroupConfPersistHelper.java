/*
 * Converts package groups between the runtime PackageGroupInfo and the persisted SerializeGroup.
 * toConf copies each field across and shares the info's lists. toInfo builds a new
 * PackageGroupInfoImpl through its Builder with copied lists. The helper holds no state, so one
 * instance can serve any number of calls.
 */
package com.solberix.spider.conf.internalimp.config.store.group.conf;

import com.solberix.common.internalimp.config.conf.group.SerializeGroup;
import com.solberix.spider.common.api.structure.group.PackageGroupInfo;
import com.solberix.spider.common.api.structure.group.PackageGroupInfoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps between the runtime PackageGroupInfo and the persisted SerializeGroup field by field. A
 * field added to one side must be added to both methods.
 */
public class GroupConfPersistHelper {
    /**
     * Returns a new SerializeGroup on each call, with every scalar field copied across.
     */
    public SerializeGroup toConf(PackageGroupInfo packageGroupInfo) {
        SerializeGroup serializeGroup = new SerializeGroup();
        serializeGroup.setGroupId(packageGroupInfo.getId());
        serializeGroup.setMyAnalysis(packageGroupInfo.isMyAnalysis());
        serializeGroup.setGroupPid(packageGroupInfo.getPid());
        serializeGroup.setGroupName(packageGroupInfo.getName());
        serializeGroup.setInitTime(packageGroupInfo.getInitTime());
        serializeGroup.setVersion(packageGroupInfo.getVersion());
        // The info's lists are passed as they are; this method makes no copy.
        serializeGroup.setPackageId(packageGroupInfo.getPackageIds());
        serializeGroup.setSubGroupIds(packageGroupInfo.getSubGroupIds());
        serializeGroup.setOwnerId(packageGroupInfo.getOwnerId());
        return serializeGroup;
    }

    /**
     * Returns a new info on each call, so two calls on the same stored group give separate
     * objects.
     */
    public PackageGroupInfo toInfo(SerializeGroup serializeGroup) {
        // The stored lists are copied, so edits on the returned info, as in movePackageId, do not
        // touch the stored group. Both stored lists must be non-null, because addAll throws on
        // null.
        List<String> packIds = new ArrayList<>();
        packIds.addAll(serializeGroup.getPackageId());
        List<String> subGroupIds = new ArrayList<>();
        subGroupIds.addAll(serializeGroup.getSubGroupIds());
        // setSubGroups receives the copied sub group id list, which matches the getSubGroupIds
        // value read in toConf.
        return new PackageGroupInfoImpl.Builder().setId(serializeGroup.getGroupId())
                .setName(serializeGroup.getGroupName())
                .setPackageIds(packIds)
                .setPid(serializeGroup.getGroupPid())
                .setMyAnalysis(serializeGroup.getMyAnalysis())
                .setInitTime(serializeGroup.getInitTime())
                .setVersion(serializeGroup.getVersion())
                .setOwnerId(serializeGroup.getOwnerId())
                .setSubGroups(subGroupIds).build();
    }
}
