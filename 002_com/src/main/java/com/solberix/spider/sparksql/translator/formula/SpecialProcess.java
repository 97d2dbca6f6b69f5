/*
 * A post-step that decides from the projection whether to rewrite the generated formula SQL, and
 * how to rewrite it.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.projection.Projection;

public interface SpecialProcess {
    boolean accept(Projection projection);

    String process(String sql);
}
