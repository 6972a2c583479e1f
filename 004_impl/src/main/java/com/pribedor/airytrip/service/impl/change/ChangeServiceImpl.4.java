package com.pribedor.airytrip.service.impl.change;
import com.baomidou.mybatisplus.core.toolkit.CollectionUtils;
import com.pribedor.airytrip.service.change.IChangeService;
import com.pribedor.infra.InfraResult;
import com.pribedor.infra.client.ccap.Ccap;
import com.pribedor.infra.req.CountryCityAirportCodeReq;
import com.pribedor.infra.resp.CountryCityAirportCodeInfo;
import com.pribedor.infra.service.api.CcapService;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.dubbo.config.annotation.DubboReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ChangeServiceImpl implements IChangeService {

    private static final Logger log = LoggerFactory.getLogger(ChangeServiceImpl.class);

    /**
     * check = false lets the service start without a live provider; a call made then throws, and
     * getLocalDateTime catches it and returns null.
     */
    @DubboReference(version = "1.0.0", check = false)
    private CcapService ccapService;

    /**
     * 将机场当地时间转成北京时间，查不到时区时返回null
     *
     * @param airPortCode
     * @param localDateTime
     * @return LocalDateTime
     */
    public LocalDateTime getLocalDateTime(String airPortCode, LocalDateTime localDateTime) {
        // Every failure path, including exceptions, returns null, so callers must handle null
        // rather than expect an exception.
        try {
            CountryCityAirportCodeReq countryCityAirportCodeReq = new CountryCityAirportCodeReq();
            countryCityAirportCodeReq.setAirportCode(airPortCode);
            countryCityAirportCodeReq.setLang("en");
            InfraResult<List<CountryCityAirportCodeInfo>> codeDetailInfra = ccapService.getCodeDetail(countryCityAirportCodeReq);
            if (codeDetailInfra.isFailure()) {
                log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差", airPortCode);
                return null;
            }

            List<CountryCityAirportCodeInfo> codeDetail = (List<CountryCityAirportCodeInfo>) codeDetailInfra.getBusinessObject();
            if (CollectionUtils.isEmpty(codeDetail)) {
                log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差", airPortCode);
                return null;
            }

            // 获取airport对应的基础数据
            Optional<CountryCityAirportCodeInfo> matchedDepartureAirport =
                    codeDetail.stream()
                            .filter(ccap -> ccap.getAirportCode().equalsIgnoreCase(airPortCode))
                            .findFirst();

            // Airport codes match ignoring case, and only the first match is used if the lookup
            // returns several; an entry with a null code throws and ends in null.
            if (!matchedDepartureAirport.isPresent()){
                log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差 optional is null", airPortCode);
                return null;
            }

            String departureTimeZoneId = matchedDepartureAirport.get().getTimeZone();
            // ZoneId.of throws on a null or unknown zone id, which also yields null. A local time
            // in a daylight-saving gap is moved forward, and one in an overlap takes the earlier
            // offset.
            log.info("getLocalDateTime airPortCode:{} ,departureTimeZoneId :{}", airPortCode, departureTimeZoneId);
            // 按airport 当地时间解析
            ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.of(departureTimeZoneId));
            // 转成北京时间
            ZonedDateTime beijingTime = zonedDateTime.withZoneSameInstant(ZoneId.of("Asia/Shanghai"));
            // 提取LocalDateTime
            LocalDateTime localDateTimeResult = beijingTime.toLocalDateTime();
            // Example: 10:00 in Europe/London in January (UTC+0) gives 18:00 in Asia/Shanghai
            // (UTC+8).
            log.info("getLocalDateTime airPortCode:{} ,localDateTimeResult :{}", airPortCode, localDateTimeResult);
            return localDateTimeResult;
        } catch (Exception e) {
            log.error("getLocalDateTime airPortCode:{} error:", airPortCode, e);
            return null;
        }
    }


    public LocalDateTime getLocalDateTimeByMap(Map<String, Ccap> fromAndToMap,String airPortCode,
                                               LocalDateTime localDateTime) {
        try {
            // Unlike getLocalDateTime, the map lookup is exact, so the key's case must match; a
            // null map, value or time zone is caught and returns null.
            if (fromAndToMap.containsKey(airPortCode)) {
                Ccap ccap = fromAndToMap.get(airPortCode);
                String timeZone = ccap.getTimeZone();
                log.info("getLocalDateTime airPortCode:{} ,departureTimeZoneId :{}", airPortCode, timeZone);
                // 按airport 当地时间解析
                ZonedDateTime zonedDateTime = localDateTime.atZone(ZoneId.of(timeZone));
                // 转成北京时间
                ZonedDateTime beijingTime = zonedDateTime.withZoneSameInstant(ZoneId.of("Asia/Shanghai"));
                // 提取LocalDateTime
                LocalDateTime localDateTimeResult = beijingTime.toLocalDateTime();
                log.info("getLocalDateTime airPortCode:{} ,localDateTimeResult :{}", airPortCode, localDateTimeResult);
                return localDateTimeResult;
            }
            log.info("getLocalDateTime airPortCode:{} 由于缺少基础数据 不能计算时差", airPortCode);
            return null;
        } catch (Exception e) {
            log.error("getLocalDateTime airPortCode:{} error:", airPortCode, e);
            return null;
        }
    }
}
