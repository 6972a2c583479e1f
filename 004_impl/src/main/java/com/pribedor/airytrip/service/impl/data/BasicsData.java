/*
 * Defines the contract for data-overview sources that run Elasticsearch searches for a
 * DataOverview and turn each SearchResponse into JSON or detail rows. An implementor must supply
 * the index, the basic, detail and per-cid searches, their result processing, calculateValue and
 * initKeyValue. The customization and extra detail variants default to null, so a caller must
 * check for null unless the implementor overrides the one it uses. Two shared helpers format
 * ratios as percentages and reduce timestamps to dates.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.ClickingDetails;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.SearchDetails;
import com.pribedor.airytrip.data.SearchDetailsMinutes;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.elasticsearch.action.search.SearchResponse;

public interface BasicsData {
    SearchResponse getBasicsData(DataOverview dataOverview) ;
    SearchResponse getBasicsDetailData(DataOverview dataOverview);
    /**
     * Returns null unless overridden; the same holds for every default method up to getIndex, so
     * an unsupported variant yields null rather than an empty result.
     */
    default SearchResponse getCustomizationBasicsData(DataOverview dataOverview) {
        return null;
    }
    default SearchResponse getCustomizationBasicsDataMinutes(DataOverview dataOverview) {
        return null;
    }
    default List<JSONObject> getCustomizationBasicsDataByDb(DataOverview dataOverview, List<JSONObject> results) {
        return null;
    }
    default List<Map<String,JSONObject>> processingCustomizationResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview){
        return null;
    }
    /**
     * The three abstract processors take the response together with a stack object and a results
     * list, and each implementor defines how the buckets are read into the returned JSONObject.
     */
    JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview);
    JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview);
    JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview);
    default JSONObject processingDetailResult(SearchResponse searchResponse,Set<String> result){
        return null;
    }
    default List<SearchDetails> processingDetailResult(SearchResponse searchResponse, DataServiceImpl dataServiceImpl, DataOverview dataOverview){
        return null;
    }
    default List<SearchDetailsMinutes> processingDetailResultMinutes(SearchResponse searchResponse, DataServiceImpl dataServiceImpl, DataOverview dataOverview){
        return null;
    }
    default List<ClickingDetails> processingDetailResultForVerify(SearchResponse searchResponse, JSONObject stack, List<ClickingDetails> results, DataOverview dataOverview,DataServiceImpl dataServiceImpl,HashSet existIds) {
        return null;
    }
    default JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results, DataOverview dataOverview,List<String> verifyRefTraceIds){
        return null;
    }
    String getIndex();
    String calculateValue(Long left, Long right);
    default String toPercentage(BigDecimal value) {
        // Scales the ratio by 100 and formats it with at most two decimals, rounding half-even as
        // DecimalFormat does by default: 0.1234 becomes 12.34% and 0.123456 becomes 12.35%. A null
        // value throws.
        BigDecimal multiplied = value.multiply(new BigDecimal("100"));
        // Define the decimal format
        DecimalFormat df = new DecimalFormat("00.00");
        // The pattern asks for two integer digits; lowering the minimum to one prints 0.05 as
        // 5.00% instead of 05.00%.
        df.setMinimumIntegerDigits(1);
        df.setMinimumFractionDigits(2);
        // Format the value
        return df.format(multiplied) + "%";
    }

    SearchResponse getBasicsDataByCid(DataOverview dataOverview);

    void initKeyValue(JSONObject jsonObject);

    default String parseTime(String date){
        if (Objects.isNull(date)){
            return date;
        }
        // A string with T and a plus offset keeps the local date in its own offset. Anything else
        // must parse as an ISO instant, such as one ending in Z, and is shifted to Asia/Shanghai
        // at UTC+8, so an instant at 20:00 UTC falls on the next calendar day; a string of neither
        // form makes Instant.parse throw.
        if (date.contains("T") && date.contains("+")){
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();
            String pattern = "yyyy-MM-dd";
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            return localDateTime.format(formatter);
        }
        // 将字符串转换为Instant类型
        Instant instant = Instant.parse(date);

        // 获取东八区的时区
        ZoneId zoneId = ZoneId.of("Asia/Shanghai");

        // 将Instant类型转换为LocalDateTime类型
        LocalDateTime localDateTime = instant.atZone(zoneId).toLocalDateTime();

        // 定义日期时间格式化器
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // 格式化日期时间
        return localDateTime.format(formatter);
    }

    default String parseTime(String date,DataOverview dataOverview){
        if (Objects.isNull(date)){
            return date;
        }
        if (date.contains("T") && date.contains("+")){
            ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);
            LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();
            String pattern = "yyyy-MM-dd";
            // Only this offset branch honours groupByType hour and keeps the time of day; the
            // Instant branch below always returns the date alone, and dataOverview is read only
            // here.
            if (Objects.equals(dataOverview.getGroupByType(),"hour")){
                pattern = "yyyy-MM-dd HH:mm:ss";
            }
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);
            return localDateTime.format(formatter);
        }
        // 将字符串转换为Instant类型
        Instant instant = Instant.parse(date);

        // 获取东八区的时区
        ZoneId zoneId = ZoneId.of("Asia/Shanghai");

        // 将Instant类型转换为LocalDateTime类型
        LocalDateTime localDateTime = instant.atZone(zoneId).toLocalDateTime();

        // 定义日期时间格式化器
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");

        // 格式化日期时间
        return localDateTime.format(formatter);
    }
}
