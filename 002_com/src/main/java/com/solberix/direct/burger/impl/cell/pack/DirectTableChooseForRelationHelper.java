/*
 * Decides whether a table entry may be chosen as the other side of a relation for the current
 * business table. The candidate's driver type is resolved first, unwrapping configured analysis
 * entries to their child entry, and that type must be one of five accepted types. The business
 * table's type code then narrows which of those types are allowed. The system-wide
 * Excel-extraction setting widens that choice.
 */
package com.solberix.direct.burger.impl.cell.pack;

import com.solberix.base.driver.DefaultDriverTypes;
import com.solberix.base.driver.DriverType;
import com.solberix.burger.api.bean.configuration.table.BusinessTableBean;
import com.solberix.config.SystemConfigManager;
import com.solberix.direct.common.api.helper.DirectModified;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;

import org.jetbrains.annotations.NotNull;

@DirectModified(message = "直连的关联可选表存在限制, Excel表如果系统参数为Excel数据抽取的话才可以配置关联")
public class DirectTableChooseForRelationHelper {
    /**
     * With the Excel-extraction setting off, a table of type 3 accepts only an Excel candidate,
     * and a table of type 1 accepts every accepted type except Excel. With the setting on, both
     * accept all five types. A null current table accepts any accepted type, and other type codes
     * accept none.
     */
    public static boolean checkAvailableForRelationConfig(EntryInfo entryInfoForChoose, BusinessTableBean currentTable) {
        if (null != entryInfoForChoose) {
            DriverType type = getBaseType(entryInfoForChoose);
            if (isValidType(type)) {
                if (null != currentTable) {
                    switch (currentTable.getType()) {
                        case 1:
                        case 2:
                        case 4:
                            return DefaultDriverTypes.SQL == type ||
                                    DefaultDriverTypes.DATABASE == type ||
                                    DefaultDriverTypes.CONF_ANALYSIS == type ||
                                    DefaultDriverTypes.ANALYSIS == type ||
                                    isExcelExtractDataBase();
                        case 3:
                            return DefaultDriverTypes.EXCEL == type || isExcelExtractDataBase();
                        default:
                            return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    private static boolean isValidType(DriverType type) {
        return DefaultDriverTypes.DATABASE == type
                || DefaultDriverTypes.SQL == type
                || DefaultDriverTypes.EXCEL == type
                || DefaultDriverTypes.CONF_ANALYSIS == type
                || DefaultDriverTypes.ANALYSIS == type;
    }

    private static DriverType getBaseType(@NotNull EntryInfo entryInfoForChoose) {
        if (entryInfoForChoose instanceof ConfAnalysisEntryInfo) {
            EntryInfo childEntryInfo = ((ConfAnalysisEntryInfo) entryInfoForChoose).getChildEntryInfo();
            // A configured analysis entry without a child yields a null type, which isValidType
            // rejects, so such an entry is never choosable.
            return null == childEntryInfo ? null : childEntryInfo.getType();
        }
        return entryInfoForChoose.getType();
    }

    private static boolean isExcelExtractDataBase() {
        // The setting is read on every call rather than cached, so a change takes effect on the
        // next check.
        return SystemConfigManager.getSystemConfig().isExcelExtractDataBase();
    }
}
