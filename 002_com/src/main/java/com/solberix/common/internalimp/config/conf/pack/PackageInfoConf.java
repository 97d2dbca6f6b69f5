/*
 * Records one package's identity, owner name, timing and type details, together with the ids of
 * its tables and of its parent group. Each value sits in its own config holder tagged with an
 * @Identifier key. Each getter and setter touches only its own holder, so fields can be set in any
 * order and an unset field keeps its default.
 */
package com.solberix.common.internalimp.config.conf.pack;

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

    /**
     * createTime and version start at 0L and are returned unboxed as primitive long.
     */
    @Identifier("createTime")
    private Conf<Long> createTime = Holders.simple(0L);

    @Identifier("version")
    private Conf<Long> version = Holders.simple(0L);

    /**
     * myAnalysis and packType default to false and 0, and unlike the long getters they are exposed
     * as boxed Boolean and Integer.
     */
    @Identifier("myAnalysis")
    private Conf<Boolean> myAnalysis = Holders.simple(false);

    @Identifier("packType")
    private Conf<Integer> packType = Holders.simple(0);

    /**
     * The table-id list starts as an empty ArrayList of String, and getTableIds casts the stored
     * collection to List.
     */
    @Identifier("tableIds")
    private ColConf<Collection<String>> tableIds = Holders.collection(new ArrayList<String>(), String.class);

    /**
     * Unlike SerializeGroup, whose parent id defaults to "__root_group__", a package's groupPid
     * defaults to an empty string.
     */
    @Identifier("groupPid")
    private Conf<String> groupPid = Holders.simple("");


    public String getPackId() {
        return packId.get();
    }

    public void setPackId(String packId) {
        this.packId.set(packId);
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getUserName() {
        return userName.get();
    }

    public void setUserName(String userName) {
        this.userName.set(userName);
    }

    public long getCreateTime() {
        return createTime.get();
    }

    public void setCreateTime(long createTime) {
        this.createTime.set(createTime);
    }

    public long getVersion() {
        return version.get();
    }

    public void setVersion(long version) {
        this.version.set(version);
    }

    public Boolean isMyAnalysis() {
        return myAnalysis.get();
    }

    public void setMyAnalysis(Boolean myAnalysis) {
        this.myAnalysis.set(myAnalysis);
    }

    public List<String> getTableIds() {
        return (List<String>) tableIds.get();
    }

    public void setTableIds(List<String> tableIds) {
        this.tableIds.set(tableIds);
    }

    public Integer getPackType() {
        return packType.get();
    }

    public void setPackType(Integer packType) {
        this.packType.set(packType);
    }

    public String getGroupPid(){
        return groupPid.get();
    }

    public void setGroupPid(String groupPid){
        this.groupPid.set(groupPid);
    }
}
