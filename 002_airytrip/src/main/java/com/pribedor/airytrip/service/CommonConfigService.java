/*
 * Returns a list of CountryDataVO entries for a given name string.
 */
package com.pribedor.airytrip.service;

import com.pribedor.airytrip.vo.CountryDataVO;

import java.util.List;

public interface CommonConfigService {

    List<CountryDataVO> getFullCountry(String name);
}
