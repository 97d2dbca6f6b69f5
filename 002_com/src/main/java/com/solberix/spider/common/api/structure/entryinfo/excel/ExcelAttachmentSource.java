/*
 * Excel source built from attachment items: one base resource plus appended ones, set through
 * create or the setters. equals and hashCode cover both, so two sources match when their items
 * match.
 */
package com.solberix.spider.common.api.structure.entryinfo.excel;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Excel source made of uploaded attachments.
 */
public class ExcelAttachmentSource implements ExcelSource {
    private ExcelItem resource;
    /**
     * Starts empty, but create and setAdditionResources store the given list as passed, so it can
     * be null.
     */
    private List<ExcelItem> additionResources = new ArrayList<ExcelItem>();

    /**
     * Accepts null for either argument; nothing is validated or copied.
     */
    public static ExcelAttachmentSource create(ExcelItem resource, List<ExcelItem> additionResources) {
        ExcelAttachmentSource source = new ExcelAttachmentSource();
        source.setResource(resource);
        source.setAdditionResources(additionResources);
        return source;
    }

    @Override
    public ExcelItem getResource() {
        return resource;
    }

    public void setResource(ExcelItem resource) {
        this.resource = resource;
    }

    @Override
    public List<ExcelItem> getAdditionResources() {
        return additionResources;
    }

    public void setAdditionResources(List<ExcelItem> additionResources) {
        this.additionResources = additionResources;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExcelAttachmentSource
                && AssistUtils.equals(resource, ((ExcelAttachmentSource) o).resource)
                && AssistUtils.equals(additionResources, ((ExcelAttachmentSource) o).additionResources);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(resource, additionResources);
    }
}
