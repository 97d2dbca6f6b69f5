/*
 * Immutable Frame value holding the units and both bounds exactly as given. Example: ROW with an
 * UnboundedFrameSection before and a CurrentRowFrameSection after is the frame from the start of
 * the window up to the current row. Equality and hashing cover all three parts, so frames built
 * from equal pieces are interchangeable as map keys.
 */
package com.solberix.impl.criterion.projection.window.frame;

import com.fr.stable.AssistUtils;

public class TotalValueFrame implements Frame {

    private final FrameUnits units;
    private final FrameSection preceding;
    private final FrameSection following;

    public TotalValueFrame(FrameUnits units, FrameSection preceding, FrameSection following) {
        this.units = units;
        this.preceding = preceding;
        this.following = following;
    }

    @Override
    public FrameUnits type() {
        return units;
    }

    @Override
    public FrameSection preceding() {
        return preceding;
    }

    @Override
    public FrameSection following() {
        return following;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof TotalValueFrame
                && AssistUtils.equals(units, ((TotalValueFrame) o).units)
                && AssistUtils.equals(preceding, ((TotalValueFrame) o).preceding)
                && AssistUtils.equals(following, ((TotalValueFrame) o).following);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(units, preceding, following);
    }
}
