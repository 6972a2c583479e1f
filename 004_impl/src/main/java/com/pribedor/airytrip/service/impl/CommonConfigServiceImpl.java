/*
 * Serves country reference data for a requested language. Country records are fetched from the
 * remote CcapService through Dubbo and cached in a volatile field. getFullCountry maps each cached
 * record to a view object with country code, area code and a name in the requested language,
 * falling back to English.
 */
package com.pribedor.airytrip.service.impl;

import com.gloryfares.framework.core.log.CommonLogger;
import com.gloryfares.framework.core.log.CommonLoggerFactory;
import com.gloryfares.framework.core.log.LogUtil;
import com.pribedor.airytrip.service.CommonConfigService;
import com.pribedor.airytrip.vo.CountryDataVO;
import com.pribedor.infra.resp.CcapCountryData;
import com.pribedor.infra.service.api.CcapService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.compress.utils.Lists;
import org.apache.commons.lang.StringUtils;
import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class CommonConfigServiceImpl implements CommonConfigService {

    private static final Logger log = LoggerFactory.getLogger(CommonConfigServiceImpl.class);
    private final CommonLogger logger = CommonLoggerFactory.getLogger(getClass());

    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    /**
     * Guards the first load so that concurrent callers make a single remote call.
     */
    private final Object objectLock = new Object();

    private volatile List<CcapCountryData> countryDataList = Lists.newArrayList();

    private List<CcapCountryData> getCountryData(){
        // Double-checked lookup: the lock is taken only while the cache is null or empty. A null
        // or empty remote result is not treated as loaded, so the next call fetches again.
        if(CollectionUtils.isNotEmpty(countryDataList)){
            return countryDataList;
        }
        synchronized (objectLock){
            if(CollectionUtils.isNotEmpty(countryDataList)){
                return countryDataList;
            }
            countryDataList = ccapService.getCountryData().getBusinessObject();
            return countryDataList;
        }
    }

    /**
     * 获取完整的国家信息列表数据
     *
     * @param language
     * @return
     */
    @Override
    public List<CountryDataVO> getFullCountry(String language) {
        List<CountryDataVO> results = new ArrayList<>();
        try {
            for(CcapCountryData data:getCountryData()){
                CountryDataVO vo = new CountryDataVO();
                // The view object is added before its fields are set, so an exception midway
                // returns the earlier entries plus one partly filled entry.
                results.add(vo);
                vo.setCountryCode(data.getCountryCode());
                vo.setAreaCode(data.getAreaCode());
                String name = data.getMap().get(language);
                // A blank or missing name for the language falls back to the en entry, which may
                // itself be absent.
                if(StringUtils.isBlank(name)){
                    name = data.getMap().get("en");
                }
                vo.setName(name);
            }
        }catch (Exception e){
            // Errors are logged and the list built so far is returned instead of being propagated.
            LogUtil.error(e,logger,"getFullCountry error:{0}",e.getMessage());
        }
        return results;
    }
}
