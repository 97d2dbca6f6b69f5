// Stand-in for the host platform: TODO.
package com.fr.decision.webservice.v10.map.geojson.bean;

public class FeatureCollection {
}
