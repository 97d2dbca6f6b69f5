/*
 * An event type with a String payload and a single DELETE constant, for table records.
 */
package com.fr.decision.authority.event;

import com.fr.event.Event;

public enum  TableAuthorityRecordEvent implements Event<String> {
        /**
         *用来删除数据库中权限记录
         */
        DELETE,
}
