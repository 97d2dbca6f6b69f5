/*
 * Turns a field gist into a list holding just that gist's projection, so callers can merge it with
 * other projection lists.
 */
package com.solberix.impl.bicriteria.bigist;

import com.solberix.api.bicriteria.bigist.BIFieldGist;
import com.solberix.api.bicriteria.bigist.BIGistVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class BIGistProjectionVisitor implements BIGistVisitor<List<Projection>> {
    @Override
    public List<Projection> visit(BIFieldGist gist) {
        return CollectionUtils.<Projection>list(gist.getProjection());
    }
}
