// Stand-in for the manager system (not available here): passenger types (adult, child, infant).
package com.pribedor.manager.model.data;

public enum PassengerType {
    ADT("ADT"), CHD("CHD"), INF("INF");

    private final String type;

    PassengerType(String type) { this.type = type; }

    public String getType() { return type; }
}
