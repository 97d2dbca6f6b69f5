// Stand-in for the host platform: the GIS layers configured by name.
package com.fr.base;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.ObjectMapConf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapLayerConf extends DefaultConfiguration {

    @Identifier("layers")
    private ObjectMapConf<Map<String, MapTileLayer>> layers = Holders.objMap(new LinkedHashMap<String, MapTileLayer>(), String.class, MapTileLayer.class, true);

    public static MapLayerConf getInstance() {
        return ConfigContext.getConfigInstance(MapLayerConf.class);
    }

    public List<String> names() {
        synchronized (layers) {
            return new ArrayList<String>(layers.get().keySet());
        }
    }

    public MapTileLayer getMapLayer(String name) {
        synchronized (layers) {
            return layers.get().get(name);
        }
    }

    public void addMapLayer(String name, MapTileLayer layer) {
        synchronized (layers) {
            layers.put(name, layer);
        }
    }

    public void removeMapLayer(String name) {
        synchronized (layers) {
            layers.remove(name);
        }
    }
}
