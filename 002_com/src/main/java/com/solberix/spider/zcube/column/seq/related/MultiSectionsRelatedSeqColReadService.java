/*
 * Multi-section column reader whose left service maps each row to an encoded section and row; all
 * behaviour is inherited.
 */
package com.solberix.spider.zcube.column.seq.related;

import com.solberix.api.model.ColReadService;

import java.util.Map;

public class MultiSectionsRelatedSeqColReadService extends AbstractMultiSectionsSeqColReadService {


    public MultiSectionsRelatedSeqColReadService(Map<Integer, ColReadService> rightServices, ColReadService relatedRowMap) {
        super(rightServices, relatedRowMap);
    }


}
