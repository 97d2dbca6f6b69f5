/*
 * Records the local IP address, host name and creation time when constructed, so a group can note
 * which node built it and when. Equality and hashing compare all three captured fields.
 */
package com.solberix.update.core.impl.group.meta;

import com.solberix.utils.NetworkAddressUtils;
import com.solberix.utils.data.DateUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.AssistUtils;

import java.io.Serializable;
import java.util.Date;

public class GroupInfoSource implements Serializable {

    private static final long serialVersionUID = 7262257048199971161L;

    private static final int DEFAULT_TIMEOUT = 1000;

    private String hostName;

    private String ipAddress;

    private String createTime;

    public GroupInfoSource() {
        init();
    }

    /**
     * Each network lookup is given DEFAULT_TIMEOUT. Any exception is logged and swallowed, so
     * fields set before the failure keep their values and later ones stay null; for example, a
     * host-name failure leaves ipAddress set but hostName and createTime null.
     */
    private void init() {
        try {
            ipAddress = NetworkAddressUtils.getLocalIpAddress(DEFAULT_TIMEOUT);
            hostName = NetworkAddressUtils.getLocalHostName(DEFAULT_TIMEOUT);
            createTime = DateUtils.formatDateToString("yyyy-MM-dd HH:mm:ss", new Date());
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("fail to get groupInfoSource", e);
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof GroupInfoSource &&
                AssistUtils.equals(hostName, ((GroupInfoSource) obj).hostName) &&
                AssistUtils.equals(ipAddress, ((GroupInfoSource) obj).ipAddress) &&
                AssistUtils.equals(createTime, ((GroupInfoSource) obj).createTime);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(hostName, ipAddress, createTime);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
