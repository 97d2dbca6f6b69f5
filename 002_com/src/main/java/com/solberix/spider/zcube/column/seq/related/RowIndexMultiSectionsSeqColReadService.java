/*
 * Multi-section column reader that takes a left service of encoded section-and-row links; it adds
 * nothing beyond the inherited lookups.
 */
package com.solberix.spider.zcube.column.seq.related;

import com.solberix.api.model.ColReadService;

import java.util.Map;

public class RowIndexMultiSectionsSeqColReadService extends AbstractMultiSectionsSeqColReadService {


    public RowIndexMultiSectionsSeqColReadService(Map<Integer, ColReadService> rightServices, ColReadService leftService) {
        super(rightServices, leftService);
    }


}
