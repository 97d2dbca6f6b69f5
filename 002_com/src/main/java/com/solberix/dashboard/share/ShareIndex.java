/*
 * Plain mutable record of one share: id, share type, entity type and full id path. Its setters do
 * no checks.
 */
package com.solberix.dashboard.share;

/**
 * 分享索引: a shared report or folder, how it is shared and its path of ids from the owner down
 * ("owner-_-folder-_-report").
 */
public class ShareIndex {

    /**
     * Joins the ids of a full path. With owner u1, folder f1 and report r1 the path reads
     * u1-_-f1-_-r1.
     */
    public static final String PATH_SEPARATOR = "-_-";

    private String id;
    private ShareType shareType;
    private ShareEntityType shareEntityType;
    private String fullPath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ShareType getShareType() {
        return shareType;
    }

    public void setShareType(ShareType shareType) {
        this.shareType = shareType;
    }

    public ShareEntityType getShareEntityType() {
        return shareEntityType;
    }

    public void setShareEntityType(ShareEntityType shareEntityType) {
        this.shareEntityType = shareEntityType;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }
}
