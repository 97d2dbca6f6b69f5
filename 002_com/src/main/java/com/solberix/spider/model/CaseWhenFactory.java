/*
 * Static factory only: it wraps an existing column read service so that its values are regrouped
 * by the labels a case-when function gives them.
 */
package com.solberix.spider.model;

import com.solberix.api.model.ColReadService;

import java.util.function.Function;

/**
 * Creates the column read service of a case-when projection over the service of its inner
 * projection.
 */
public class CaseWhenFactory {

    /**
     * Private, so the class is used only through create.
     */
    private CaseWhenFactory() {
    }

    /**
     * @param inner    the service of the projection the case-when reads
     * @param caseWhen the label of the group each value of inner belongs to
     * @return a service grouped by those labels
     */
    public static ColReadService create(ColReadService inner, Function<Object, String> caseWhen) {
        return new CaseWhenDicService(inner, caseWhen);
    }
}
