// Stand-in for the manager system (not available here): journey types of a searched solution.
package com.pribedor.manager.model.data;

public enum JourneyType {
    OW("OW"), RT("RT"), MULTI("MULTI");

    private final String type;

    JourneyType(String type) { this.type = type; }

    public String getType() { return type; }
}
