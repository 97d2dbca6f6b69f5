/*
 * Converts the notification settings of update results between the ResultNotify bean and its
 * ResultNotifyConf form, for the ConfStoreDelegate base whose key type is String. toConf and
 * toInfo mirror each other field by field. The platform, email and SMS channels are each reduced
 * to one check flag. Both directions copy the id lists, so the stored form and the bean never
 * share a list object.
 */
package com.solberix.spider.conf.structure.config.notify;

import com.fr.engine.bi.config.scheduler.notify.conf.EmailNotifyConf;
import com.fr.engine.bi.config.scheduler.notify.conf.PlatformNotifyConf;
import com.fr.engine.bi.config.scheduler.notify.conf.ResultNotifyConf;
import com.fr.engine.bi.config.scheduler.notify.conf.SmsNotifyConf;
import com.solberix.spider.conf.internalimp.config.store.pack.conf.ConfStoreDelegate;
import com.solberix.update.impl.notify.EmailNotify;
import com.solberix.update.impl.notify.PlatformNotify;
import com.solberix.update.impl.notify.ResultNotify;
import com.solberix.update.impl.notify.SmsNotify;
import com.solberix.update.impl.schedule.config.ResultNotifyConfStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores ResultNotify beans in the ResultNotifyConfStore, converting each bean to and from its
 * ResultNotifyConf form on every call.
 */
public class NotifyConfStoreDelegate extends ConfStoreDelegate<String, ResultNotifyConf, ResultNotify> {

    public NotifyConfStoreDelegate(ResultNotifyConfStore confStore) {
        super(confStore);
    }

    @Override
    protected ResultNotifyConf toConf(ResultNotify info) {
        if (info == null) {
            return null;
        }
        ResultNotifyConf conf = new ResultNotifyConf();
        conf.setPrimaryId(info.getId());
        conf.setOpen(info.isOpen());
        conf.setErrorNotify(info.isErrorNotify());
        // copy turns a null id list into an empty one, so the conf always holds a list.
        conf.setUserIds(copy(info.getUserIds()));
        conf.setDepartmentIds(copy(info.getDepartmentIds()));
        conf.setRoleIds(copy(info.getRoleIds()));

        // Every channel conf is written even when the bean lacks that channel, and an absent
        // channel counts as unchecked. For example, a bean with a null email notify is stored with
        // an email conf whose check is false.
        PlatformNotifyConf platformConf = new PlatformNotifyConf();
        platformConf.setCheck(info.getPlatformNotify() != null && info.getPlatformNotify().isCheck());
        conf.setPlatformConf(platformConf);

        EmailNotifyConf emailConf = new EmailNotifyConf();
        emailConf.setCheck(info.getEmailNotify() != null && info.getEmailNotify().isCheck());
        conf.setEmailConf(emailConf);

        SmsNotifyConf smsConf = new SmsNotifyConf();
        smsConf.setCheck(info.getSmsNotify() != null && info.getSmsNotify().isCheck());
        conf.setSmsConf(smsConf);
        return conf;
    }

    @Override
    protected ResultNotify toInfo(ResultNotifyConf conf) {
        // An absent key reaches here as null and stays null.
        if (conf == null) {
            return null;
        }
        ResultNotify info = new ResultNotify();
        info.setId(conf.getPrimaryId());
        info.setOpen(conf.getOpen());
        info.setErrorNotify(conf.getErrorNotify());
        info.setUserIds(copy(conf.getUserIds()));
        info.setDepartmentIds(copy(conf.getDepartmentIds()));
        info.setRoleIds(copy(conf.getRoleIds()));
        // Each channel object is always rebuilt and is never null. A missing channel conf and a
        // null check flag both give false, so the email conf from the example above comes back as
        // an EmailNotify built with false.
        info.setPlatformNotify(new PlatformNotify(conf.getPlatformConf() != null && isTrue(conf.getPlatformConf().getCheck())));
        info.setEmailNotify(new EmailNotify(conf.getEmailConf() != null && isTrue(conf.getEmailConf().getCheck())));
        info.setSmsNotify(new SmsNotify(conf.getSmsConf() != null && isTrue(conf.getSmsConf().getCheck())));
        return info;
    }

    /**
     * Unboxes a possibly null Boolean, treating null as false.
     */
    private static boolean isTrue(Boolean value) {
        return value != null && value;
    }

    /**
     * Returns a fresh list in both directions, with null becoming empty. A round trip therefore
     * turns a null id list into an empty one.
     */
    private static List<String> copy(List<String> values) {
        return values == null ? new ArrayList<String>() : new ArrayList<String>(values);
    }
}
