/*
 * Declares the operate log as eight named columns backed by OperateMessage records, with time
 * carrying code 1 and every other column code 0, and a query with no restriction added.
 */
package com.fr.log;

import com.fr.decision.record.OperateMessage;
import com.fr.stable.query.QueryFactory;

import java.io.Serializable;

public class OperateLog extends AbstractLog implements Serializable {
    private static final long serialVersionUID = 5372896601056087873L;

    public OperateLog() {
        super(new Object[][]{
                {"operate", 0},
                {"detail", 0},
                {"type", 0},
                {"resource", 0},
                {"item", 0},
                {"ip", 0},
                {"username", 0},
                {"time", 1},
        }, null, OperateMessage.class, QueryFactory.create());
    }
}
