/*
 * Carries the settings of one package as separate holders. These are string ids and names, a
 * creation time and a version as longs, an analysis flag, an integer packType, a list of table ids
 * and a groupPid string. Each getter reads its holder and each setter writes it, with no checks
 * between fields. The defaults are empty strings, zero, false and an empty ArrayList.
 */
package com.solberix.direct.persist.conf.pack;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PackageInfoConf extends UniqueKey {
    @Identifier("packId")
    private Conf<String> packId = Holders.simple("");
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("userName")
    private Conf<String> userName = Holders.simple("");
    @Identifier("createTime")
    private Conf<Long> createTime = Holders.simple(0L);
    @Identifier("version")
    private Conf<Long> version = Holders.simple(0L);
    @Identifier("myAnalysis")
    private Conf<Boolean> myAnalysis = Holders.simple(false);
    @Identifier("packType")
    private Conf<Integer> packType = Holders.simple(0);
    @Identifier("tableIds")
    private ColConf<Collection<String>> tableIds = Holders.collection(new ArrayList<>(), String.class);
    @Identifier("groupPid")
    private Conf<String> groupPid = Holders.simple("");

    public String getPackId() {
        return this.packId.get();
    }

    public void setPackId(String packId) {
        this.packId.set(packId);
    }

    public String getName() {
        return this.name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getUserName() {
        return this.userName.get();
    }

    public void setUserName(String userName) {
        this.userName.set(userName);
    }

    /**
     * Unboxes the stored Long into a primitive long; because the default is 0L, a package never
     * given a creation time reads as 0.
     */
    public long getCreateTime() {
        return this.createTime.get();
    }

    public void setCreateTime(long createTime) {
        this.createTime.set(createTime);
    }

    public long getVersion() {
        return this.version.get();
    }

    public void setVersion(long version) {
        this.version.set(version);
    }

    /**
     * Returns the boxed Boolean, false by default, whereas createTime and version are unboxed to
     * long before they are returned.
     */
    public Boolean isMyAnalysis() {
        return this.myAnalysis.get();
    }

    public void setMyAnalysis(Boolean myAnalysis) {
        this.myAnalysis.set(myAnalysis);
    }

    /**
     * The raw cast to List succeeds only while the holder returns a List, as its ArrayList default
     * is. The caller receives whatever collection the holder yields.
     */
    public List<String> getTableIds() {
        return (List) this.tableIds.get();
    }

    public void setTableIds(List<String> tableIds) {
        this.tableIds.set(tableIds);
    }

    public Integer getPackType() {
        return this.packType.get();
    }

    public void setPackType(Integer packType) {
        this.packType.set(packType);
    }

    public String getGroupPid() {
        return this.groupPid.get();
    }

    public void setGroupPid(final String groupPid) {
        this.groupPid.set(groupPid);
    }
}
