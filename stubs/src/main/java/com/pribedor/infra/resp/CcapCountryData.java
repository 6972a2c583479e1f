// Stand-in for the infra service API (not available here): one country with its phone area code and its names by language.
package com.pribedor.infra.resp;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.Map;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class CcapCountryData implements Serializable {
    private String countryCode;
    private String areaCode;
    private Map<String, String> map;
}
