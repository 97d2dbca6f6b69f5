/*
 * Callback with one visit overload per concrete preview model, returning T.
 */
package com.solberix.update.dispatch.preview;

public interface PreviewVisitor<T> {
    T visit(SqlPreviewModel model);
}
