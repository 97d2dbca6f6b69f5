/*
 * Holds the six parts of a page context in final fields and returns each stored reference
 * unchanged. Any part can be null when its adapter step set nothing. The constructor is
 * package-private, so only code in this package, here PageContextBuilder, can create instances.
 */
package com.solberix.booster.context.impl;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.booster.context.DimensionScope;
import com.solberix.booster.context.PageContext;
import com.solberix.booster.context.PageLimit;
import com.solberix.booster.context.TargetContainer;

class PageContextImpl implements PageContext {
    private final DimensionContainer dimensionContainer;
    private final TargetContainer targetContainer;
    /**
     * Despite the plural name, it holds a single DimensionScope, and getDimensionScope returns it.
     */
    private final DimensionScope dimensionScopes;
    private final PageLimit pageLimit;
    private final Expander expander;
    private final GroupValueIndex filterGVI;

    /**
     * Parameter order is fixed by PageContextBuilder.build. Swapping two parameters of the same
     * type here would silently mix up the parts.
     */
    PageContextImpl(DimensionContainer dimensionContainer, TargetContainer targetContainer, DimensionScope dimensionScopes, PageLimit pageLimit, Expander expander, GroupValueIndex filterGVI) {
        this.dimensionContainer = dimensionContainer;
        this.targetContainer = targetContainer;
        this.dimensionScopes = dimensionScopes;
        this.pageLimit = pageLimit;
        this.expander = expander;
        this.filterGVI = filterGVI;
    }

    @Override
    public DimensionContainer getDimensionContainer() {
        return this.dimensionContainer;
    }

    @Override
    public TargetContainer getTargetContainer() {
        return this.targetContainer;
    }

    @Override
    public DimensionScope getDimensionScope() {
        return this.dimensionScopes;
    }

    @Override
    public PageLimit getPageLimit() {
        return this.pageLimit;
    }

    @Override
    public Expander getExpander() {
        return this.expander;
    }

    @Override
    public GroupValueIndex getFilterGVI() {
        return this.filterGVI;
    }
}
