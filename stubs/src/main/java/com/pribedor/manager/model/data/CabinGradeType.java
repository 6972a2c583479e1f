// Stand-in for the manager system (not available here): cabin grades of a flight search.
package com.pribedor.manager.model.data;

public enum CabinGradeType {
    Economy("Economy");

    private final String type;

    CabinGradeType(String type) { this.type = type; }

    public String getType() { return type; }
}
