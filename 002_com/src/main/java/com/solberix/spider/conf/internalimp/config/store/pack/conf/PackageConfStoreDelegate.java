/*
 * Converts package records between the persisted PackageInfoConf and the runtime PackageInfo for a
 * store keyed by String. Both hooks return null for null input. Most fields copy across by name.
 * The table id list passes through ConfUtils.getModifyList on load and is stored as given on save.
 */
package com.solberix.spider.conf.internalimp.config.store.pack.conf;

import com.solberix.spider.conf.internalimp.config.store.ConfUtils;
import com.solberix.common.internalimp.config.conf.pack.PackageInfoConf;
import com.solberix.spider.conf.internalimp.config.store.AbstractCacheMapConfStore;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.utils.data.NullUtils;

/**
 * Converts package records between PackageInfoConf and PackageInfo, cached through the parent
 * class.
 */
public class PackageConfStoreDelegate extends CacheConfStoreDelegate<String, PackageInfoConf, PackageInfo> {

    public PackageConfStoreDelegate(AbstractCacheMapConfStore<String, PackageInfoConf> confStore) {
        super(confStore);
    }

    @Override
    protected PackageInfo toInfo(PackageInfoConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        // The stored user name becomes the info's user id, mirroring toConf, which writes the user
        // id into the user name field.
        return new PackageInfo.Builder()
                .setId(conf.getPackId())
                .setName(conf.getName())
                .setUserId(conf.getUserName())
                .setGroupPid(conf.getGroupPid())
                .setTableIds(ConfUtils.getModifyList(conf.getTableIds()))
                .setCreateTime(conf.getCreateTime())
                .setVersion(conf.getVersion())
                .setMyAnalysis(conf.isMyAnalysis())
                .setPackType(PackType.getPackType(conf.getPackType()))
                .build();
    }

    @Override
    protected PackageInfoConf toConf(PackageInfo info) {
        if (NullUtils.isNull(info)) {
            return null;
        }
        // A new conf on each call. Every field that toInfo reads is set here, so a saved record
        // loads back with the same values.
        PackageInfoConf conf = new PackageInfoConf();
        conf.setName(info.getName());
        conf.setPackId(info.getId());
        conf.setUserName(info.getUserId());
        conf.setGroupPid(info.getGroupPid());
        conf.setCreateTime(info.getCreateTime());
        conf.setVersion(info.getVersion());
        // The info's table id list is stored as it is; no copy is made here.
        conf.setTableIds(info.getTableIds());
        conf.setMyAnalysis(info.isMyAnalysis());
        // The pack type must be set, since a null pack type throws here. It is stored as its code
        // and read back through PackType.getPackType.
        conf.setPackType(info.getPackType().getPackageType());
        return conf;
    }
}
