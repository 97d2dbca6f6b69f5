/*
 * For each analysis entry id, the analysis package session is asked for the package that holds it.
 * An id is added to the result when that lookup returns null or throws NoSuchEntryInfoException;
 * any other exception leaves check() unhandled.
 */
package com.solberix.activate.engine.check;

import com.solberix.exception.NoSuchEntryInfoException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 检测没有所属Package的entryInfo
 */
public class PackageAbsentConfigChecker implements AnalysisConfigChecker {
    @Override
    public Set<String> check() {
        // A HashSet, so an id is listed once even if both checks could apply.
        Set<String> deleteSet =new HashSet<>();
        Map<String, EntryInfo> analysisEntryInfoMap = AnalysisConfigManager.getEntryInfoSession().getAll();
        for (Map.Entry<String, EntryInfo> entry : analysisEntryInfoMap.entrySet()) {
            String tableId=entry.getKey();
            try{
                PackageInfo packageByEntryInfoId = AnalysisConfigManager.getPackageSession().getPackageByEntryInfoId(tableId);
                // A null package and the exception mean the same here: with t1 in a package and t2
                // in none, the result is {t2}.
                if(null==packageByEntryInfoId){
                    deleteSet.add(tableId);
                }
            }catch (NoSuchEntryInfoException e){
                deleteSet.add(tableId);
            }
        }
        return deleteSet;
    }
}
