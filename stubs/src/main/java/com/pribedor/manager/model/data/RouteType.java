// Stand-in for the manager system (not available here): what a route end names (a city).
package com.pribedor.manager.model.data;

public enum RouteType {
    CITY("CITY");

    private final String type;

    RouteType(String type) { this.type = type; }

    public String getType() { return type; }
}
