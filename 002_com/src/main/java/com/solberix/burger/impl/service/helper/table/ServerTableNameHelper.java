/*
 * Names a server table by joining its default name and the first four characters of the request
 * item's id with an underscore, so repeated adds of the same server table get distinct names;
 * without an id the default name is used alone.
 */
package com.solberix.burger.impl.service.helper.table;

import com.solberix.burger.api.request.configuration.table.DataBaseAddTableItemRequestBean;
import com.solberix.utils.StringUtils;

import java.util.Objects;
import java.util.function.Function;

/**
 * 根据是否多次相同添加同一服务器表, 拼接参考主键的4位Id来重命名服务器表名称
 */
public class ServerTableNameHelper {

    private static int IDENTITY_LENGTH = 4;


    /**
     * 获取服务器表拼接id的名称
     *
     * @param item 添加服务器表item
     */
    public static String createServerTableName(DataBaseAddTableItemRequestBean item,Function<DataBaseAddTableItemRequestBean,String> defaultTableNameCreator) {
        // A null id skips the suffix and returns the default name unchanged.
        if (Objects.nonNull(item.getId())) {
            return StringUtils.join("_",  defaultTableNameCreator.apply(item), createIdentity(item.getId()));
        }
        return defaultTableNameCreator.apply(item);
    }


    private static String createIdentity(String id) {
        // Ids of four characters or fewer are used whole; for example "a1b2c3" becomes "a1b2" and
        // "x9" stays "x9".
        if (id.length() > IDENTITY_LENGTH) {
            return id.substring(0, IDENTITY_LENGTH);
        }

        return id;
    }
}
