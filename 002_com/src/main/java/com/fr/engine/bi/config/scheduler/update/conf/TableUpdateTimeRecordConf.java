/*
 * Records two times for one table as epoch milliseconds, using -1 to mean "not set". The setters
 * turn a null Date into -1 and any other Date into its getTime() value. The getters reverse this:
 * -1 comes back as null, and any other value comes back as a new java.sql.Date.
 */
package com.fr.engine.bi.config.scheduler.update.conf;

import com.solberix.utils.data.NullUtils;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.utils.UniqueKey;

import java.sql.Date;

public class TableUpdateTimeRecordConf extends UniqueKey {

    // 表示时间未设置
    private static final  long NULL = -1L;

    @Identifier("tableId")
    private Conf<String> tableId = Holders.simple(null);

    @Identifier("lastTime")
    // 上次数据最后更新时间
    private Conf<Long> lastTime = Holders.simple(NULL);

    @Identifier("currentTime")
    //正在更新的时间
    private Conf<Long> currentTime = Holders.simple(NULL);

    public void setTableId(String tableId) {
        this.tableId.set(tableId);
    }

    public String getTableId() {
        return this.tableId.get();
    }

    public void setLastTime(Date lastTime) {
        if (NullUtils.isNull(lastTime)) {
            this.lastTime.set(NULL);
        } else {
            this.lastTime.set(lastTime.getTime());
        }
    }

    public Date getLastTime() {
        long time = lastTime.get();
        if (NULL == time) {
            return null;
        }
        // Reads the holder a second time instead of reusing time. If the value changes between the
        // two reads, the result may not match the checked value.
        return new Date(lastTime.get());
    }

    public void setCurrentTime(Date currentTime) {
        if (NullUtils.isNull(currentTime)) {
            this.currentTime.set(NULL);
        } else {
            this.currentTime.set(currentTime.getTime());
        }
    }

    public Date getCurrentTime() {
        long time = currentTime.get();
        if (NULL == time) {
            return null;
        }
        return new Date(currentTime.get());
    }
}
