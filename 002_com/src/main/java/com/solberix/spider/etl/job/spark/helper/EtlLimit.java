/*
 * Immutable pair of a preview flag and the row limit that goes with it, both set once in the
 * constructor.
 */
package com.solberix.spider.etl.job.spark.helper;

public class EtlLimit {
    private boolean isPreview;
    private int previewLimit;

    public EtlLimit(boolean isPreview, int previewLimit) {
        this.isPreview = isPreview;
        this.previewLimit = previewLimit;
    }

    public boolean isPreview() {
        return isPreview;
    }

    public int getPreviewLimit() {
        return previewLimit;
    }
}
