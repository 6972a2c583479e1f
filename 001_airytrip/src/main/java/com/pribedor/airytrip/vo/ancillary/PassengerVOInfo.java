/*
 * Carries one passenger's id, name and type as a value object for API responses, described to
 * Swagger through the annotations. The three strings are set together in the constructor and can
 * be replaced one by one through setters. equals, hashCode and toString all read the same three
 * fields through the getters, so two instances holding the same strings compare equal and hash
 * alike.
 */
package com.pribedor.airytrip.vo.ancillary;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel("乘客映射信息")
public class PassengerVOInfo {

    @ApiModelProperty("乘客ID")
    private String passengerId;

    @ApiModelProperty("乘客名称")
    private String passengerName;

    @ApiModelProperty("乘客类型")
    private String passengerType;

    /**
     * This is the only constructor, so every instance is created with all three values given at
     * once. Because a constructor is declared, the class has no no-argument constructor.
     */
    public PassengerVOInfo(String passengerId, String passengerName, String passengerType) {
        this.passengerId = passengerId;
        this.passengerName = passengerName;
        this.passengerType = passengerType;
    }

    public String getPassengerId() {
        return this.passengerId;
    }

    public String getPassengerName() {
        return this.passengerName;
    }

    public String getPassengerType() {
        return this.passengerType;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PassengerVOInfo)) {
            return false;
        } else {
            PassengerVOInfo other = (PassengerVOInfo) o;
            // Asking the other object's canEqual lets a subclass that overrides canEqual refuse
            // equality, which keeps a.equals(b) and b.equals(a) in agreement.
            if (!other.canEqual(this)) {
                return false;
            } else {
                Object this$passengerId = this.getPassengerId();
                Object other$passengerId = other.getPassengerId();
                // Fields are compared in declaration order, and the first mismatch returns false.
                // Two nulls count as equal, while null against a value does not.
                if (this$passengerId == null) {
                    if (other$passengerId != null) {
                        return false;
                    }
                } else if (!this$passengerId.equals(other$passengerId)) {
                    return false;
                }

                Object this$passengerName = this.getPassengerName();
                Object other$passengerName = other.getPassengerName();
                if (this$passengerName == null) {
                    if (other$passengerName != null) {
                        return false;
                    }
                } else if (!this$passengerName.equals(other$passengerName)) {
                    return false;
                }

                Object this$passengerType = this.getPassengerType();
                Object other$passengerType = other.getPassengerType();
                if (this$passengerType == null) {
                    if (other$passengerType != null) {
                        return false;
                    }
                } else if (!this$passengerType.equals(other$passengerType)) {
                    return false;
                }

                return true;
            }
        }
    }

    protected boolean canEqual(Object other) {
        return other instanceof PassengerVOInfo;
    }

    @Override
    public int hashCode() {
        // Each field folds in as result * 59 plus its hash, and a null field adds 43. With all
        // three fields null the result goes 1, 102, 6061, 357642.
        int PRIME = 59;
        int result = 1;
        Object $passengerId = this.getPassengerId();
        result = result * 59 + ($passengerId == null ? 43 : $passengerId.hashCode());
        Object $passengerName = this.getPassengerName();
        result = result * 59 + ($passengerName == null ? 43 : $passengerName.hashCode());
        Object $passengerType = this.getPassengerType();
        result = result * 59 + ($passengerType == null ? 43 : $passengerType.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Builds the text from the getters, so a null field prints as the word null.
        return "PassengerVOInfo(passengerId=" + this.getPassengerId() + ", passengerName=" + this.getPassengerName() + ", passengerType=" + this.getPassengerType() + ")";
    }
}
