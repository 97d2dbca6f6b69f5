/*
 * Copies the matching bean properties from source onto target with Spring's
 * BeanUtils.copyProperties.
 */
package com.solberix.web.action.v5.utils;

import com.fr.third.springframework.beans.BeanUtils;

/**
 * 用于对象转换的工具
 */
public class BeanConvert {

    public static void convert(Object source, Object target) {
        BeanUtils.copyProperties(source, target);
    }
}
