/*
 * Stores one group's settings: its id and parent id, a name, an owner id, initTime and version as
 * longs, a myAnalysis flag, and string id lists in packageId and subGroupIds. Parent links through
 * groupPid and child links through subGroupIds are both stored here, and nothing in this class
 * keeps the two in step, so a change to one side leaves the other as it was.
 */
package com.solberix.direct.persist.conf.group;

import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SerializeGroup extends UniqueKey {
    private Conf<String> groupPid = Holders.simple("__root_group__");
    private Conf<String> groupId = Holders.simple("");
    private Conf<String> groupName = Holders.simple("");
    private Conf<Long> initTime = Holders.simple(0L);
    private Conf<Long> version = Holders.simple(0L);
    private Conf<Boolean> myAnalysis = Holders.simple(false);
    private Conf<String> ownerId = Holders.simple("");
    /**
     * Both lists start as empty ArrayLists; getPackageId and getSubGroupIds cast the held
     * Collection to List, which relies on it being a List.
     */
    private ColConf<Collection<String>> packageId = Holders.collection(new ArrayList<String>(), String.class);
    private ColConf<Collection<String>> subGroupIds = Holders.collection(new ArrayList<String>(), String.class);

    public String getGroupId() {
        return this.groupId.get();
    }

    public void setGroupId(String groupId) {
        this.groupId.set(groupId);
    }

    public String getGroupPid() {
        return this.groupPid.get();
    }

    public void setGroupPid(String groupPid) {
        this.groupPid.set(groupPid);
    }

    public String getGroupName() {
        return this.groupName.get();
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
        return this.version.get();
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

    /**
     * Returns the unboxed flag, false by default; the accessor uses a get prefix rather than is.
     */
    public boolean getMyAnalysis() {
        return this.myAnalysis.get();
    }

    public void setMyAnalysis(boolean myAnalysis) {
        this.myAnalysis.set(myAnalysis);
    }

    public String getOwnerId() {
        return this.ownerId.get();
    }

    public void setOwnerId(String ownerId) {
        this.ownerId.set(ownerId);
    }
}
