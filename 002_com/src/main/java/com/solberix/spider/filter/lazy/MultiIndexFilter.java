/*
 * Matches rows whose dic index is in a set chosen by group index. The constructor converts the
 * choices once, so each match is one bitmap lookup.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.base.roaringbitmap.RoaringBitmap;

class MultiIndexFilter implements SpiderFilter {

    private boolean[] bitmap;

    private RoaringBitmap roaringBitmap = new RoaringBitmap();

    private ColReadService service;

    public MultiIndexFilter(boolean[] bitmap, ColReadService service) {
        this.bitmap = bitmap;
        this.service = service;
        // Runs after service is assigned, because the conversion calls it.
        initRoaringBitmap();
    }

    private void initRoaringBitmap() {
        // Position i marks group index i; e.g. {false, true, true} adds the dic indexes of groups
        // 1 and 2.
        for (int i = 0; i < bitmap.length; i++) {
            if (bitmap[i]) {
                roaringBitmap.add(service.getDicIndexByGroupIndex(i));
            }
        }
    }


    @Override
    public boolean match(int row) {
        return roaringBitmap.contains(service.getDicIndexByRow(row));
    }
}
