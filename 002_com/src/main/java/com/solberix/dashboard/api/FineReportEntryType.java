/*
 * Lists the ways a report can be opened, each with an integer code from -1 to 6, and maps a code
 * back to its constant.
 */
package com.solberix.dashboard.api;

public enum FineReportEntryType {
    /**
     * 关闭
     */
    CLOSE(-1),
    /**
     * 编辑
     */
    EDIT(0),
    /**
     * 浏览
     */
    VIEW(1),
    /**
     * 分享
     */
    SHARE(2),
    /**
     * 跳转打开
     */
    JUMP(3),
    /**
     * 邮件推送和公告
     */
    MOUNT(4),
    /**
     * 首页
     */
    HOME(5),
    /**
     * 和我共享
     */
    SHARE_TO_ME(6);

    int type;

    FineReportEntryType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over values(). Any code with no match, such as 7 or -2, falls back to VIEW and
     * never returns null or throws.
     */
    public static FineReportEntryType getEntryType(int type) {
        for (FineReportEntryType e : FineReportEntryType.values()) {
            if (e.getType() == type) {
                return e;
            }
        }
        return VIEW;
    }
}
