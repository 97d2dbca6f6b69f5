package com.solberix.widget.api.relay;

public interface RelayStrategyProvider<T> {
    /**
     * 是否支持id
     *
     * @param id
     * @return
     */
    boolean accept(String id);

    /**
     * The relays here call this only after accept returned true for that id.
     */
    T get();
}
