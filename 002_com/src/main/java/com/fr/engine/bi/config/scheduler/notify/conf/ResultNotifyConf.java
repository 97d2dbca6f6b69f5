/*
 * Groups the settings for notifying someone of a result: an owner id, two switches, three lists of
 * recipients, and one nested switch object for each of the platform, email and SMS channels. Each
 * value sits in its own Conf or ColConf holder, keyed by its @Identifier name. Every getter reads
 * its holder and every setter replaces the held value, so a nested channel object is read and
 * written as a whole.
 */
package com.fr.engine.bi.config.scheduler.notify.conf;

import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ColConf;
import com.fr.config.utils.UniqueKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ResultNotifyConf extends UniqueKey {

    private static final long serialVersionUID = 713898088261689386L;
    @Identifier("primaryId")
    private Conf<String> primaryId = Holders.simple("");
    @Identifier("open")
    private Conf<Boolean> open = Holders.simple(false);
    /**
     * The only flag here that starts as true; open starts as false.
     */
    @Identifier("errorNotify")
    private Conf<Boolean> errorNotify = Holders.simple(true);
    /**
     * Each recipient list starts as an empty ArrayList of String ids.
     */
    @Identifier("userIds")
    private ColConf<Collection<String>> userIds = Holders.collection(new ArrayList<String>(), String.class);
    @Identifier("departmentIds")
    private ColConf<Collection<String>> departmentIds = Holders.collection(new ArrayList<String>(), String.class);
    @Identifier("roleIds")
    private ColConf<Collection<String>> roleIds = Holders.collection(new ArrayList<String>(), String.class);
    /**
     * Each channel holder starts with a fresh object whose check is false, so getPlatformConf,
     * getEmailConf and getSmsConf return a non-null object until a setter replaces it.
     */
    @Identifier("platformConf")
    private Conf<PlatformNotifyConf> platformConf = Holders.obj(new PlatformNotifyConf(), PlatformNotifyConf.class);
    @Identifier("emailConf")
    private Conf<EmailNotifyConf> emailConf = Holders.obj(new EmailNotifyConf(), EmailNotifyConf.class);
    @Identifier("smsConf")
    private Conf<SmsNotifyConf> smsConf = Holders.obj(new SmsNotifyConf(), SmsNotifyConf.class);
    public ResultNotifyConf() {
    }

    public String getPrimaryId() {
        return this.primaryId.get();
    }

    public void setPrimaryId(String id) {
        this.primaryId.set(id);
    }

    /**
     * Unboxes the held Boolean, so the holder must not hold null or this throws
     * NullPointerException; the same holds for getErrorNotify.
     */
    public boolean getOpen() {
        return this.open.get();
    }

    public void setOpen(boolean open) {
        this.open.set(open);
    }

    public boolean getErrorNotify() {
        return this.errorNotify.get();
    }

    public void setErrorNotify(boolean errorNotify) {
        this.errorNotify.set(errorNotify);
    }

    /**
     * Casts the held Collection to List, so the stored collection must be a List or the caller
     * gets a ClassCastException; the default ArrayList meets this, and so does any value set
     * through setUserIds.
     */
    public List<String> getUserIds() {
        return (List)this.userIds.get();
    }

    public void setUserIds(List<String> userIds) {
        this.userIds.set(userIds);
    }

    public List<String> getDepartmentIds() {
        return (List)this.departmentIds.get();
    }

    public void setDepartmentIds(List<String> departmentIds) {
        this.departmentIds.set(departmentIds);
    }

    public List<String> getRoleIds() {
        return (List)this.roleIds.get();
    }

    public void setRoleIds(List<String> roleIds) {
        this.roleIds.set(roleIds);
    }

    public PlatformNotifyConf getPlatformConf() {
        return this.platformConf.get();
    }

    public void setPlatformConf(PlatformNotifyConf platformNotifyConf) {
        this.platformConf.set(platformNotifyConf);
    }

    public EmailNotifyConf getEmailConf() {
        return this.emailConf.get();
    }

    public void setEmailConf(EmailNotifyConf emailNotifyConf) {
        this.emailConf.set(emailNotifyConf);
    }

    public SmsNotifyConf getSmsConf() {
        return this.smsConf.get();
    }

    public void setSmsConf(SmsNotifyConf smsNotifyConf) {
        this.smsConf.set(smsNotifyConf);
    }
}
