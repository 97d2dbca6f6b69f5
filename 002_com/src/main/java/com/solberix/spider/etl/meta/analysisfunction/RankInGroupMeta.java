/*
 * Wrapper that carries a single RankInGroupField setting. It only stores the setting and hands it
 * back.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public class RankInGroupMeta {
    private RankInGroupField rankInGroupField;

    public RankInGroupMeta(RankInGroupField rankInGroupField) {
        this.rankInGroupField = rankInGroupField;
    }
    public RankInGroupField getRankInGroupField(){
        return rankInGroupField;
    }

}
