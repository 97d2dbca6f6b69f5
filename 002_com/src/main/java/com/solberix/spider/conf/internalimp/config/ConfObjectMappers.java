/*
 * Gives one access point to the Jackson ObjectMapper for configuration, fetched from
 * BeanHelper.excludeNullMapper on each call.
 */
package com.solberix.spider.conf.internalimp.config;

import com.solberix.foundation.api.bean.BeanHelper;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

public class ConfObjectMappers {
    public static ObjectMapper mapper() {
        return BeanHelper.excludeNullMapper();
    }
}
