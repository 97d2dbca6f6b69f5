// Stand-in for the host platform: a named key/value state store (shared in a cluster in the host).
package com.fr.store;

public interface StateHubService {

    Object get(String key);

    void put(String key, Object value);

    void delete(String key);
}
