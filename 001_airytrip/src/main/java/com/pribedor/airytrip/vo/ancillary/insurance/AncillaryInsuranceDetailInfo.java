/*
 * Lombok @Data type with no fields; it serializes as an empty object.
 */
package com.pribedor.airytrip.vo.ancillary.insurance;

import lombok.Data;

@Data
public class AncillaryInsuranceDetailInfo {
}
