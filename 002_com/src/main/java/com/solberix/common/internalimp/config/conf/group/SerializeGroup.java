/*
 * Holds one group record as a set of config holders, where each getter reads and each setter
 * writes a single holder, with no logic linking the fields. A group points to its parent by id in
 * groupPid, and it lists its children by id in subGroupIds and its packages by id in packageId.
 * Building these ids into a tree is left to the code that reads them.
 */
package com.solberix.common.internalimp.config.conf.group;

import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SerializeGroup extends UniqueKey {

    /**
     * A new group's parent id defaults to the literal "__root_group__" rather than to an empty
     * string like the other string fields.
     */
    private Conf<String> groupPid = Holders.simple("__root_group__");

    private Conf<String> groupId = Holders.simple("");

    private Conf<String> groupName = Holders.simple("");

    /**
     * initTime and version default to 0L, and their getters unbox them to primitive long.
     */
    private Conf<Long> initTime = Holders.simple(0L);

    private Conf<Long> version = Holders.simple(0L);

    private Conf<Boolean> myAnalysis = Holders.simple(false);

    private Conf<String> ownerId = Holders.simple("");

    /**
     * Both id lists start as empty ArrayLists of String, and their getters cast the stored
     * collection to List.
     */
    private ColConf<Collection<String>> packageId = Holders.collection(new ArrayList(), String.class);

    private ColConf<Collection<String>> subGroupIds = Holders.collection(new ArrayList(), String.class);

    public String getGroupId() {
        return groupId.get();
    }

    public void setGroupId(String groupId) {
        this.groupId.set(groupId);
    }

    public String getGroupPid() {
        return groupPid.get();
    }

    public void setGroupPid(String groupPid) {
        this.groupPid.set(groupPid);
    }

    public String getGroupName() {
        return groupName.get();
    }

    public void setGroupName(String groupName) {
        this.groupName.set(groupName);
    }

    public long getInitTime() {
        return initTime.get();
    }

    public void setInitTime(long initTime) {
        this.initTime.set(initTime);
    }

    public long getVersion() {
        return version.get();
    }

    public void setVersion(long version) {
        this.version.set(version);
    }

    public List<String> getPackageId() {
        return (List<String>) packageId.get();
    }

    public void setPackageId(List<String> packageId) {
        this.packageId.set(packageId);
    }

    public List<String> getSubGroupIds() {
        return (List<String>) subGroupIds.get();
    }

    public void setSubGroupIds(List<String> subGroupIds) {
        this.subGroupIds.set(subGroupIds);
    }

    public boolean getMyAnalysis() {
        return myAnalysis.get();
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis.set(myAnalysis);
    }

    public String getOwnerId() {
        return this.ownerId.get();
    }

    /**
     * The parameter is named userId, but it is stored as the owner id.
     */
    public void setOwnerId(String userId) {
        this.ownerId.set(userId);
    }
}
