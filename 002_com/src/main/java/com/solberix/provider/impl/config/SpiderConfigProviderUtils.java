/*
 * Package-private helpers for SpiderConfigProviderImpl. They map the localized my-analysis package
 * name to that user's package id, check and filter fields against a user's authority, and copy a
 * DataModel cell by cell into nested lists.
 */
package com.solberix.provider.impl.config;

import com.solberix.api.model.DataModel;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.CompareUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

class SpiderConfigProviderUtils {
    static String getRealPackageName(String packageName, String userId) {
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        // Only a name equal to the server-locale text for the BI-My_Analysis key is remapped; any
        // other name comes back unchanged.
        if (CompareUtils.isEqual(packageName, InterProviderFactory.getProvider().getLocText("BI-My_Analysis", locale))) {
            String myAnalysisPackageId = SpiderPackageGroupHelper.createMyAnalysisPackageId(userId);
            try {
                // The lookup ignores authority; when the package is absent or the lookup throws,
                // the original name is returned instead of an id.
                Optional<FineBusinessPackage> packageByPackageIdWithoutAuth = SpiderCellCreator.getCellProvider().packageCell().getPackageByPackageIdWithoutAuth(myAnalysisPackageId);
                if (!packageByPackageIdWithoutAuth.isPresent()) {
                    return packageName;
                }
                return packageByPackageIdWithoutAuth.get().getId();
            } catch (FineEngineException ignore) {
                FineLoggerFactory.getLogger().debug("getRealPackageName failed {}", ignore);
                return packageName;
            }
        }
        return packageName;
    }

    static boolean hasFieldAuth(FieldInfo fieldInfo) {
        // True only for a non-null, non-empty field array; for example, an empty array gives
        // false.
        return isNotNull(fieldInfo.getFields()) && fieldInfo.getFields().length != 0;
    }

    static boolean hasFieldAuth(Field[] fields) {
        return isNotNull(fields) && fields.length != 0;
    }

    private static boolean isNotNull(Object o) {
        return o != null;
    }

    static Field[] getAuthFields(Field[] fields, UserAuthority authority) {
        // Each field id is translated to its fine field id before the authority is asked, and kept
        // fields stay in their original order.
        return Arrays.stream(fields).filter(value -> authority.isFieldAvailable(FieldNode.field(getFineFieldId(value.getID())))).toArray(Field[]::new);
    }

    private static String getFineFieldId(String fieldId) {
        return IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId);
    }

    /**
     * Copies in row-major order: a 2 by 3 model gives two lists of three values, the first being
     * getObject(0,0), (0,1), (0,2). A model with zero rows gives an empty list.
     */
    static List<List<Object>> translateDate(DataModel dataModel) {
        int rowSize = dataModel.getRowSize();
        int columnSize = dataModel.getColumnSize();
        List<List<Object>> objects = new ArrayList<>();
        for (int i = 0; i < rowSize; i++) {
            List<Object> temp = new ArrayList<>();
            for (int j = 0; j < columnSize; j++) {
                temp.add(dataModel.getObject(i, j));
            }
            objects.add(temp);
        }
        return objects;
    }
}
