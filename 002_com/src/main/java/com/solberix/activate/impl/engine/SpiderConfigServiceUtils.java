/*
 * Static, package-private helpers for the config service that keep no state. They adjust package
 * metadata with localized text and check or filter fields against a user's authority through id
 * translation. They also copy engine data models into plain nested lists.
 */
package com.solberix.activate.impl.engine;

import com.solberix.api.model.DataModel;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.cell.user.authority.structure.FieldNode;
import com.solberix.common.api.helper.pack.SpiderPackageGroupHelper;
import com.solberix.common.api.provider.ProviderFactory;
import com.solberix.common.api.vo.pack.FineBusinessPackage;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.impl.helper.PackageInfoDelegate;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackType;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.conf.id.IdNameTranslatorFactory;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.locale.InterProviderFactory;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

class SpiderConfigServiceUtils {

    static PackageInfo dealPackage(PackageInfo value, Locale local) {
        // Only a package that is both marked as my-analysis and of SHARE type is rebuilt. It keeps
        // every other attribute and takes the localized shared-analysis text as its name, while
        // any other package is returned unchanged.
        if (value.isMyAnalysis() && PackType.SHARE == value.getPackType()) {
            String myAnalysis = InterProviderFactory.getProvider().getLocText("BI-Basic_Shared_Analysis", local);
            return new PackageInfo.Builder().setId(value.getId())
                    .setName(myAnalysis)
                    .setUserId(value.getUserId())
                    .setGroupPid(value.getGroupPid())
                    .setTableIds(new PackageInfoDelegate().getPackageTableIds(value))
                    .setCreateTime(value.getCreateTime())
                    .setVersion(value.getVersion())
                    .setMyAnalysis(true)
                    .setPackType(value.getPackType())
                    .build();
        }
        return value;
    }


    static String getRealPackageName(String packageName, String userId) {
        Locale locale = ProviderFactory.INSTANCE.getInternationalProvider().getServerLocale();
        // Only a name equal to the server-locale text for the my-analysis key is resolved. Such a
        // name maps to the id of the package built from the user id, if that package exists.
        if (CompareUtils.isEqual(packageName, InterProviderFactory.getProvider().getLocText("BI-My_Analysis", locale))) {
            String myAnalysisPackageId = SpiderPackageGroupHelper.createMyAnalysisPackageId(userId);
            try {
                // This lookup skips authority checks. If the package is absent or the lookup
                // throws, the original name is returned unchanged.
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
        // True only when the field array is non-null and has at least one element.
        return !NullUtils.isNull(fieldInfo.getFields()) && !(fieldInfo.getFields().length == 0);
    }

    static Field[] getAuthFields(Field[] fields, UserAuthority userAuthority) {
        // Each field id is translated through getFineFieldId before the authority check. The
        // output keeps the input order and can be empty.
        return Arrays.stream(fields).filter(value -> userAuthority.isFieldAvailable(FieldNode.field(getFineFieldId(value.getID())))).toArray(Field[]::new);
    }

    private static String getFineFieldId(String fieldId) {
        return IdNameTranslatorFactory.getProvider().getFineFieldId(fieldId);
    }

    static List<List<Object>> translateDate(DataModel dataModel) {
        // Copies the model cell by cell in row-major order. A model with 2 rows and 3 columns
        // yields two lists of three objects each, and zero rows gives an empty list.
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
