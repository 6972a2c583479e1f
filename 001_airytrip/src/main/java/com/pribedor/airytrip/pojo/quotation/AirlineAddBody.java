/*
 * Wraps a list of AirlineAdd route records in one serializable object with a plain getter and
 * setter.
 */
package com.pribedor.airytrip.pojo.quotation;

import java.io.Serializable;
import java.util.List;

public class AirlineAddBody implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * It is null until set, and it is stored and returned as the same list reference.
     */
    private List<AirlineAdd> airlineAdds;

    public List<AirlineAdd> getAirlineAdds() {
        return airlineAdds;
    }

    public void setAirlineAdds(List<AirlineAdd> airlineAdds) {
        this.airlineAdds = airlineAdds;
    }
}
