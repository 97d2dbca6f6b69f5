/*
 * Maps a package migration bean to and from JSON with the bean helper's mapper, writing the bean
 * to a string and re-parsing it on export, and reading the object's text back into the bean on
 * import. toJson catches every exception and returns an empty object. parseJson logs IO failures
 * and returns null, so callers get null rather than an exception.
 */
package com.solberix.burger.migration.impl.parser;

import com.solberix.burger.api.bean.configuration.migration.PackageMigrationBean;
import com.solberix.burger.migration.api.parser.ResourceJsonParser;
import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;

public class PackageResourceJsonParser implements ResourceJsonParser<PackageMigrationBean> {
    @Override
    public JSONObject toJson(PackageMigrationBean packageMigrationBean) {
        try {
            String str = BeanHelper.excludeNullMapper().writeValueAsString(packageMigrationBean);
            return new JSONObject(str);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return JSONObject.create();
        }
    }

    @Override
    public PackageMigrationBean parseJson(JSONObject jsonObject) {
        try {
            return BeanHelper.excludeNullMapper().readValue(jsonObject.toString(), PackageMigrationBean.class);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return null;
    }
}
