// Stand-in for the company framework (not available here): the serializable base of transfer objects; it adds no fields.
package com.gloryfares.framework.core.runtime;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    @Override
    public boolean equals(Object o) { return o != null && o.getClass() == getClass(); }

    @Override
    public int hashCode() { return 0; }
}
