/*
 * Serves report endpoints under /data that turn search, verification, order and payment statistics
 * into JSON rows, Excel exports and dropdown option lists. Most endpoints walk the injected
 * BasicsData beans and pick either the first bean of one subtype or every bean the request's
 * condition allows. Each chosen bean fetches raw data and folds it into a shared result list, with
 * a scratch JSONObject called stack passed along. Summary endpoints then append a Total row and an
 * Average row computed from the rows' counts. The multi-day hourly view first merges per-day rows
 * by time of day and shifts their clock labels. Export endpoints write an .xlsx file under a local
 * /report folder, upload it through the COS client and return the object's URL.
 */
package com.pribedor.airytrip.controller.data;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.gloryfares.framework.core.vo.ResponseData;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.ObjectMetadata;
import com.pribedor.airytrip.data.ChildLevelDataOverview;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.PayInfo;
import com.pribedor.airytrip.data.TopInfo;
import com.pribedor.airytrip.service.CommonConfigService;
import com.pribedor.airytrip.service.impl.data.BasicsData;
import com.pribedor.airytrip.service.impl.data.OrderBasicsData;
import com.pribedor.airytrip.service.impl.data.PayBasicsData;
import com.pribedor.airytrip.service.impl.data.SearchBasicsData;
import com.pribedor.airytrip.service.impl.data.VerifyBasicsData;
import com.pribedor.airytrip.service.impl.data.VerifyClickBasicsData;
import com.pribedor.airytrip.service.impl.data.basic.TopVerifyEnum;
import com.pribedor.airytrip.service.impl.data.basic.UpstreamPlatform;
import com.pribedor.airytrip.vo.BasicsDataVO;
import com.pribedor.airytrip.vo.CountryDataVO;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.histogram.Histogram;
import org.elasticsearch.search.aggregations.bucket.histogram.ParsedDateHistogram;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedLongTerms;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedStringTerms;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.util.CollectionUtils;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * The data endpoints wrap their bean calls in try blocks that log the exception and return
 * ResponseData.error with a 600xx code specific to the endpoint. The message is taken from the
 * exception, so a caller sees a failed query as an error response body rather than an HTTP error
 * status.
 */
@Api(tags = "Data数据报表")
@RestController
@CrossOrigin
@RequestMapping("/data")
public class DataController {
    private static final Logger log = LoggerFactory.getLogger(DataController.class);
    /**
     * Every BasicsData bean in the context, injected as one list. Endpoints that need one kind
     * scan it with instanceof and stop at the first match. The order-list endpoints also depend on
     * a VerifyBasicsData bean coming before the OrderBasicsData bean in this list, because they
     * only remember a verify bean already passed in the same loop.
     */
    @Autowired
    private List<BasicsData> basicsDatas;

    /**
     * Used only by getCountryList.
     */
    @Autowired
    private CommonConfigService configService;

    /**
     * Called separately in the condition view when the condition names searchdata_log. Its output
     * is folded into the same rows after the list beans have run.
     */
    @Autowired
    private VerifyClickBasicsData verifyClickBasicsData;

    /**
     * Uploads export files and builds their download URLs in getExcelUrl.
     */
    @Autowired
    private COSClient cosClient;

    /**
     * Bucket that receives uploaded exports; the default written in the annotation applies when
     * the property is absent.
     */
    @Value("${tx.bucketName:infra-<APP_ID>}")
    private String bucketName;

    /**
     * Used as a segment of the uploaded object's key, so exports from different profiles land
     * under separate prefixes such as order/<profile>/.
     */
    @Value("${spring.profiles.active}")
    private String activeProfile;

    /**
     * The three Elasticsearch settings are read only by getGeneral, which builds its own client
     * from them.
     */
    @Value("${spring.elasticsearch.uris}")
    private String esUri;

    @Value("${spring.elasticsearch.username}")
    private String esUsername;

    @Value("${spring.elasticsearch.password}")
    private String esPassword;

    /**
     * Returns the option values for one dropdown, chosen by the type key of the body. cid and
     * supplier come from fixed sources. brand, meta and market are gathered from
     * UpstreamPlatform.ALL_UPSTREAMS, filtered by whichever of the other two dimensions the body
     * supplies.
     */
    @ApiOperation("枚举信息：meta,cid,brand,market,supplier")
    @PostMapping("/getBasicsEnum")
    public ResponseData<List<String>> getBasicsEnum(@RequestBody Map<String, String> map) {

        // Missing keys read as null. A null or blank brand, meta or market puts no filter on that
        // dimension.
        String type = map.get("type");
        String brand = map.get("brand");
        String meta = map.get("meta");
        String market = map.get("market");
        try {
            // cid and supplier answer directly and skip the platform scan below.
            if (Objects.equals(type, "cid")) {
                return ResponseData.success(UpstreamPlatform.getCids());
            }

            if (Objects.equals(type, "supplier")) {
                return ResponseData.success(Arrays.asList("GloryHoliday", "GloryFare", "GloryFare2", "SZJZLCC"));
            }
            // A LinkedHashSet drops repeats while keeping the first-seen order of ALL_UPSTREAMS.
            // For example, two platforms with the same brand yield that brand once, at the
            // position of the first one.
            Set<String> result = new LinkedHashSet<>();
            for (UpstreamPlatform allUpstream : UpstreamPlatform.ALL_UPSTREAMS) {
                // For brand, a platform counts only if it matches every non-blank value among meta
                // and market. The meta and market branches below apply the same rule with their
                // own pair of filters.
                if (Objects.equals(type, "brand")) {
                    if ((StringUtils.isNotBlank(meta) && !allUpstream.getMeta().equals(meta)) ||
                            (StringUtils.isNotBlank(market) && !allUpstream.getMarket().equals(market))) {
                        continue;
                    }
                    result.add(allUpstream.getBrand());
                }

                if (Objects.equals(type, "meta")) {
                    if ((StringUtils.isNotBlank(brand) && !allUpstream.getBrand().equals(brand)) ||
                            (StringUtils.isNotBlank(market) && !allUpstream.getMarket().equals(market))) {
                        continue;
                    }
                    result.add(allUpstream.getMeta());
                }

                if (Objects.equals(type, "market")) {
                    if ((StringUtils.isNotBlank(meta) && !allUpstream.getMeta().equals(meta)) ||
                            (StringUtils.isNotBlank(brand) && !allUpstream.getBrand().equals(brand))) {
                        continue;
                    }
                    result.add(allUpstream.getMarket());
                }
            }
            // A type that matches none of the branches leaves the set empty, so the response is a
            // success with an empty list.
            return ResponseData.success(new ArrayList<>(result));
        } catch (Exception e) {
            log.error("DataController类,getBasicsEnum方法,", e);
            return ResponseData.error(60001, e.getMessage());
        }
    }

    /**
     * Builds the overview rows by letting every bean in basicsDatas query and add its own columns
     * in list order, then appends Total and Average rows.
     */
    @ApiOperation("meta维度展示")
    @PostMapping("/getBasicsData")
    public ResponseData<List<JSONObject>> getBasicsData(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            // The same stack object is handed to every bean in the loop, so anything one bean
            // stores in it is visible to the beans after it.
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            // Beans query with the raw request but format with this copy. In the copy, a null
            // brand, meta, market, cid or supplier code is replaced by an all-values placeholder
            // from getDataOverview.
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                basicsData.processingResult(basicsData.getBasicsData(dataOverview), stack, results, processingdataOverview);
            }
            // Total is appended before Average because getAvg reads the counts that getSum has
            // just stored in sum. Each of the two methods adds its own row to results, so sum
            // needs no further handling here.
            if (!CollectionUtils.isEmpty(results)) {
                JSONObject sum = new JSONObject(new LinkedHashMap<>());
                getSum(results, sum, dataOverview);
                getAvg(results, sum, dataOverview);
            }
        } catch (Exception e) {
            log.error("DataController类,getBasicsData方法,", e);
            return ResponseData.error(60003, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Same pipeline as getBasicsData but using the beans' cid-level query and formatting. The
     * export endpoint below reads these rows as carrying a Child array of per-cid entries.
     */
    @ApiOperation("cid维度展示")
    @PostMapping("/getBasicsDataByCid")
    public ResponseData<List<JSONObject>> getBasicsDataByCid(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                basicsData.processingResultByCid(basicsData.getBasicsDataByCid(dataOverview), stack, results, processingdataOverview);
            }
            if (!CollectionUtils.isEmpty(results)) {
                JSONObject sum = new JSONObject(new LinkedHashMap<>());
                getSum(results, sum, dataOverview);
                getAvg(results, sum, dataOverview);
            }
        } catch (Exception e) {
            log.error("DataController类,getBasicsDataByCid方法,", e);
            return ResponseData.error(60004, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Runs the cid-level pipeline, flattens every row's Child entries into one BasicsDataVO per
     * Cid, writes them to a one-sheet workbook and returns the uploaded file's URL.
     */
    @ApiOperation("cid维度展示Export")
    @PostMapping("/getBasicsDataByCidExport")
    public ResponseData<String> getBasicsDataByCidExport(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                basicsData.processingResultByCid(basicsData.getBasicsDataByCid(dataOverview), stack, results, processingdataOverview);
            }
            if (!CollectionUtils.isEmpty(results)) {
                // One BasicsDataVO is kept per Cid across all rows, so a cid that appears under
                // several rows ends up with its counts summed.
                Map<String, BasicsDataVO> res = new HashMap<>();
                for (JSONObject result : results) {
                    JSONArray child = result.getJSONArray("Child");
                    if (child != null) {
                        for (Object obj : child) {
                            JSONObject childObj = (JSONObject) obj;
                            String cid = childObj.getString("Cid");
                            // The cid is split on underscores. The first part is always the brand.
                            // Only when there are more than two parts are the second and third
                            // taken as meta and market, so a,b,c gives brand a, meta b and market
                            // c, while a two-part cid sets the brand only.
                            String[] split = cid.split("_");
                            BasicsDataVO bd = res.get(cid);
                            if (bd == null) {
                                bd = new BasicsDataVO();
                                res.put(cid, bd);
                                bd.setBrand(split[0]);
                                if (split.length > 2) {
                                    bd.setMeta(split[1]);
                                    bd.setMarket(split[2]);
                                }
                                // On the first sighting of a cid, each missing counter is stored
                                // as the string 0. This lets the later Long.parseLong and new
                                // BigDecimal calls on these fields read them without failing.
                                bd.setTotalSearches(childObj.getString("Total_Searches") == null ? "0" : childObj.getString("Total_Searches"));
                                bd.setMetaClicks(childObj.getString("Click_Number_of_Verifications") == null ? "0" : childObj.getString("Click_Number_of_Verifications"));
                                bd.setSucOrders(childObj.getString("Successful_Order_Generations") == null ? "0" : childObj.getString("Successful_Order_Generations"));
                                bd.setSucPayments(childObj.getString("Successful_Payments") == null ? "0" : childObj.getString("Successful_Payments"));
                                // Rate is payments over clicks as a percentage string. For
                                // example, 3 payments and 40 clicks give 0.0750 and then 7.50%;
                                // zero clicks give the bare 0.
                                bd.setRate(calculateValue(new BigDecimal(bd.getSucPayments()), new BigDecimal(bd.getMetaClicks())));
                            } else {
                                // Later sightings add the new count to the stored string through
                                // getTotalSearches, which counts a missing value as 0. For
                                // example, a stored 5 plus a new 7 becomes 12, and the rate is
                                // then recomputed from the updated totals.
                                bd.setTotalSearches(getTotalSearches(childObj.getLong("Total_Searches"), Long.parseLong(bd.getTotalSearches())));
                                bd.setMetaClicks(getTotalSearches(childObj.getLong("Click_Number_of_Verifications"), Long.parseLong(bd.getMetaClicks())));
                                bd.setSucOrders(getTotalSearches(childObj.getLong("Successful_Order_Generations"), Long.parseLong(bd.getSucOrders())));
                                bd.setSucPayments(getTotalSearches(childObj.getLong("Successful_Payments"), Long.parseLong(bd.getSucPayments())));
                                bd.setRate(calculateValue(new BigDecimal(bd.getSucPayments()), new BigDecimal(bd.getMetaClicks())));
                            }
                        }
                    }
                }

                // The file is written locally under /report/order/ and uploaded under
                // order/<profile>/. Its name is built from the request's start and end dates.
                String filePath = File.separator + "report" + File.separator + "order" + File.separator;
                String fileName = dataOverview.getStartDateInit() + "-" + dataOverview.getEndDateInit() + "meta站点数据" + ".xlsx";
                String type = "order/" + activeProfile + "/";
                String fileFullPath = filePath + fileName;
                // Refuses the request if the date text would put the normalized file path outside
                // /report/order/ or make it the folder itself. An example is a date string
                // containing a separator and two dots.
                if (!isInsideFolder(filePath, fileFullPath)) {
                    return ResponseData.error(60004, "Invalid date range");
                }
                // HashMap values come out in no defined order, so the sheet rows are not sorted by
                // cid.
                List<BasicsDataVO> end = new ArrayList<>(res.values());
                wrteExcelForMetaDataInfos(fileFullPath, end);
                return ResponseData.success(getExcelUrl(fileFullPath, type));
            }
        } catch (Exception e) {
            log.error("DataController类,getBasicsDataByCid方法,", e);
            return ResponseData.error(60004, e.getMessage());
        }
        // Reached only when the beans produced no rows, so an empty report returns success with no
        // URL.
        return ResponseData.success(null);
    }

    /**
     * Creates the parent folders and an empty file, then writes the list to one sheet whose header
     * row comes from the annotated fields of BasicsDataVO. Calling finish in finally flushes and
     * closes the workbook even when the write throws.
     */
    private void wrteExcelForMetaDataInfos(String fileFullPath, List<BasicsDataVO> datas) {
        mkdirFile(fileFullPath);
        ExcelWriter excelWriter = EasyExcel.write(fileFullPath).build();
        try {
            WriteSheet writeSheet = EasyExcel.writerSheet(0, "meta站点数据").head(BasicsDataVO.class).build();
            excelWriter.write(datas, writeSheet);
        } finally {
            excelWriter.finish();
        }
    }

    /**
     * Adds two counters, treating null as 0, and returns the sum as a decimal string. For example,
     * null and 4 give 4, and two nulls give 0.
     */
    private String getTotalSearches(Long total, Long nowTotal) {
        if (total == null) {
            total = 0L;
        }
        if (nowTotal == null) {
            nowTotal = 0L;
        }
        long l = total + nowTotal;
        return String.valueOf(l);
    }

    /**
     * Returns rows for the selected indexes only, and can group them by hour. A multi-day hourly
     * request becomes one average day of hourly rows, relabelled four hours later and sorted by
     * time, followed by Total and Average rows.
     */
    @ApiOperation("meta维度展示/类型切换")
    @PostMapping("/getBasicsDataByCondition")
    public ResponseData<List<JSONObject>> getBasicsDataByCondition(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            // 自定义结果集处理，目前是给 （凌晨四点～24：00：00）数据
            boolean hour = !Objects.equals(dataOverview.getEndDateInit(), dataOverview.getStartDateInit()) && Objects.equals(dataOverview.getGroupByType(), "hour");
            // The multi-day path runs only when grouping by hour over a range whose start and end
            // dates differ. A single-day hourly request takes the plain path instead.
            if (hour) {
                results = new ArrayList<>();
                DataOverview newDataOverview = new DataOverview();
                // Working on a copy keeps the caller's range intact. The loop below narrows the
                // copy to one day at a time, while diffDay and the Total/Average steps still need
                // the full range.
                BeanUtils.copyProperties(dataOverview, newDataOverview);
                //你不能够一次性传过来做group，而是应该一天一天循环，这样对于跨小时，还有跨天的数据才能合并
                for (int i = 0; i < dataOverview.getDiffDay(); i++) {
                    // getDiffDay bounds the loop and getAddDay(i) yields the i-th day of the range
                    // as a date string. Each pass queries just that day.
                    String addDay = dataOverview.getAddDay(i);
                    newDataOverview.setStartDate(addDay);
                    newDataOverview.setEndDate(addDay);
                    // The same stack object is reused for every day's query.
                    List<JSONObject> basicsDataByConditionJsonObjects = getBasicsDataByConditionJsonObjects(newDataOverview, stack);
                    // 当天的数据去掉最后一条
                    if (isToday(newDataOverview.getStartDateInit()) && !CollectionUtils.isEmpty(basicsDataByConditionJsonObjects)) {
                        basicsDataByConditionJsonObjects.remove(basicsDataByConditionJsonObjects.size() - 1);
                    }
                    // Rows from all days are gathered into one list, so the same hour from
                    // different days appears several times until mergeData folds them.
                    results.addAll(basicsDataByConditionJsonObjects);
                }
                // mergeData folds rows with the same HH:mm:ss into one, summing their counts.
                // traverseJson then divides each Long count by the number of days and recomputes
                // the rates. For example, 30 and 50 searches at the same hour over 2 days become
                // 80 and then 40.
                results = traverseJson(mergeData(results), hour, Boolean.TRUE, dataOverview.getDiffDay());
            } else {
                // Plain path: one query over the whole range using the caller's own object.
                results = getBasicsDataByConditionJsonObjects(dataOverview, stack);

                // 当天按小时查询时去掉最后一条
                if (isToday(dataOverview.getStartDateInit()) && Objects.equals(dataOverview.getGroupByType(), "hour") && !CollectionUtils.isEmpty(results)) {
                    results.remove(results.size() - 1);
                }
            }
            // Hourly results always get shifted clock labels and are sorted. The multi-day path
            // already shifted its labels in traverseJson, so only the single-query path calls it
            // here, with averaging and division both off.
            if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
                if (!hour) {
                    results = traverseJson(results, hour, Boolean.FALSE, dataOverview.getDiffDay());
                }
                // 按照时间排序
                results = sort(results);
            }

            // Total and Average are appended after sorting, so they stay at the end of the list.
            if (!CollectionUtils.isEmpty(results)) {
                JSONObject sum = new JSONObject(new LinkedHashMap<>());
                getSum(results, sum, dataOverview);
                getAvg(results, sum, dataOverview);
            }
        } catch (Exception e) {
            log.error("DataController类,getBasicsDataByCondition方法,", e);
            return ResponseData.error(60005, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Sorts in place by Date read as HH:mm:ss. SimpleDateFormat is lenient by default, so the
     * label 24:00:00 parses as midnight of the next day and sorts after 23:00:00. A missing or
     * unparsable Date makes the comparator throw, and the endpoint turns that into error 60005.
     */
    private List<JSONObject> sort(List<JSONObject> results) {
        // 指定比较器进行排序
        results.sort(new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject o1, JSONObject o2) {
                try {
                    String dateString1 = o1.getString("Date");
                    String dateString2 = o2.getString("Date");
                    SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
                    Date date1 = format.parse(dateString1);
                    Date date2 = format.parse(dateString2);
                    return date1.compareTo(date2);
                } catch (Exception e) {
                    log.error("DataController类,compare方法,", e);
                    throw new RuntimeException("解析错误");
                }
            }
        });
        return results;
    }


    /**
     * Runs each bean whose index appears in the request's condition, then the click bean when
     * searchdata_log is present. All of them add their output to one fresh list.
     */
    private List<JSONObject> getBasicsDataByConditionJsonObjects(DataOverview dataOverview, JSONObject stack) {
        List<JSONObject> results;

        results = new ArrayList<>();
        DataOverview processingdataOverview = getDataOverview(dataOverview);
        // The index check is a substring test on the condition. A condition naming several indexes
        // therefore enables each of them, and beans not named are skipped with an info log.
        for (BasicsData basicsData : basicsDatas) {
            //存在某一个页面部分展示
            if (!dataOverview.getCondition().contains(basicsData.getIndex())) {
                log.info("DataController类,getBasicsDataByCondition方法,dataOverview:{}，index:{}",dataOverview.getCondition(),basicsData.getIndex());
                continue;
            }
            basicsData.processingResult(basicsData.getBasicsData(dataOverview), stack, results, processingdataOverview);
        }
        // The click-verification bean is applied after all list beans, so its columns are added to
        // rows they have already produced.
        if (dataOverview.getCondition().contains("searchdata_log")) {
            verifyClickBasicsData.processingResult(verifyClickBasicsData.getBasicsData(dataOverview), stack, results, processingdataOverview);
        }
        return results;
    }


    /**
     * 按日期（时分秒）合并数据
     * @param dataList 数据 list
     * @return 完成处理后的 数据
     */
    public  List<JSONObject> mergeData(List<JSONObject> dataList) {

        // key ：日期 value：合并后的 JSONObject
        Map<String, JSONObject> mergedDataMap = new LinkedHashMap<>();

        // The map is a LinkedHashMap, so the first appearance of each time decides the output
        // order. Rows are changed in place, which makes the first row seen for a time become the
        // merged row that the others are added into.
        for (JSONObject item : dataList) {
            mergeJSONObject(mergedDataMap, item);
        }

        // Convert the merged data map back to a list
        return new ArrayList<>(mergedDataMap.values());
    }

    /**
     * Cuts Date down to characters 11 to 18, which is the time part of a yyyy-MM-dd HH:mm:ss
     * value. A Date shorter than 19 characters throws. The shortened value is written back into
     * the item before it is stored or merged.
     */
    private void mergeJSONObject(Map<String, JSONObject> mergedDataMap, JSONObject item) {
        // Get the date from the current item
        String date = item.getString("Date").substring(11,19);
        item.put("Date",date);

        // Check if the date exists in the merged data map
        if (mergedDataMap.containsKey(date)) {
            JSONObject existingItem = mergedDataMap.get(date);

            // Merge the fields of the current item with the existing item
            mergeJSONObjects(existingItem, item);
        } else {
            // If the date doesn't exist in the merged data map, add it as a new entry
            mergedDataMap.put(date, item);
        }
    }

    /**
     * Adds source into target key by key. Nested objects merge recursively and lists merge element
     * by element. Integer and Long values are summed, with a missing target value counted as 0.
     * Date strings take the source value, other strings keep whatever target already has, and
     * values of any other type are left as target holds them.
     */
    private  void mergeJSONObjects(JSONObject target, JSONObject source) {
        for (String key : source.keySet()) {
            Object value = source.get(key);

            if (value instanceof JSONObject) {
                JSONObject childObject = (JSONObject) value;
                if (target.get(key) == null) {
                    target.put(key, new JSONObject(new LinkedHashMap<>()));
                }
                mergeJSONObjects(target.getJSONObject(key), childObject);
            } else if (value instanceof List) {
                // The cast requires the list value to be an ArrayList.
                ArrayList<JSONObject> childArray = (ArrayList) value;
                target.computeIfAbsent(key, k -> new ArrayList<>());
                mergeJSONArray((ArrayList) target.get(key), childArray);
            } else if (value instanceof Integer) {
                // For example, a target of 3 and a source of 4 store 7. A target value that is
                // absent reads as 0, so the source value is copied.
                int oldValue = target.getIntValue(key);
                int newValue = oldValue + (Integer) value;
                target.put(key, newValue);
            } else if (value instanceof Long) {
                Long oldValue = target.getLongValue(key);
                Long newValue = oldValue + (Long) value;
                target.put(key, newValue);
            } else if (value instanceof String) {
                // Date is overwritten, other strings are only set when the key is absent
                if (Objects.equals(key, "Date")) {
                    String date = String.valueOf(value);
                    target.put(key, date);
                } else if (!target.containsKey(key)) {
                    target.put(key, value);
                }

            }
        }
    }

    /**
     * Pairs the lists by position: element i of source merges into element i of target. Target
     * grows with empty objects when source is longer, so a one-element target merged with a
     * three-element source ends with three elements.
     */
    private  void mergeJSONArray(List<JSONObject> targetArray, List<JSONObject> sourceArray) {
        for (int i = 0; i < sourceArray.size(); i++) {
            JSONObject sourceObject = sourceArray.get(i);
            JSONObject targetObject = null;
            if (i >= targetArray.size()) {
                targetArray.add(new JSONObject(new LinkedHashMap<>()));
            }
            targetObject = targetArray.get(i);

            mergeJSONObjects(targetObject, sourceObject);
        }
    }


    /**
     * Applies traverseJsonObject to each row in place and returns the same list.
     */
    public List<JSONObject> traverseJson(List<JSONObject> jsonObjects, boolean avg, boolean calculateCount, long day) {
        for (JSONObject jsonObject : jsonObjects) {
            traverseJsonObject(jsonObject, avg, calculateCount, day);
        }
        return jsonObjects;
    }

    /**
     * Rewrites one row and, recursively, the objects in its lists. Date becomes a clock label
     * shifted four hours. With calculateCount, each Long count becomes its per-day average over
     * day days. With avg, each rate field is rebuilt from the counts in the same object.
     */
    private void traverseJsonObject(JSONObject target, boolean avg, boolean calculateCount, long day) {
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // Only keys already present are given new values during this walk, so no key is added or
        // removed while keySet is being iterated.
        for (String key : target.keySet()) {
            Object value = target.get(key);
            // The division goes through calculateValue(Long, Long), which rounds half up to a
            // whole number. For example, 7 searches over 2 days become the string 4.
            if (calculateCount && value instanceof Long) {
                target.put(key, calculateValue((Long) value, day));
            } else if (value instanceof String) {
                if (Objects.equals(key, "Date")) {
                    String time = String.valueOf(value);
                    String init = "00:00:00";
                    // A bare time, as produced by ES bucketing or by mergeData, gets a dummy date
                    // so the full pattern can parse it. The date part is dropped again after the
                    // shift.
                    if (time.length() < 11) {
                        time = "1970-01-01 " + time; // 把ES直接聚合的时间数据全部处理为成同一天
                    }
                    LocalDateTime dateTime = LocalDateTime.parse(time, dateTimeFormatter);
                    // Labels move four hours later, and a resulting 00:00:00 is written as
                    // 24:00:00. For example, 20:00:00 becomes 24:00:00 and 21:00:00 becomes
                    // 01:00:00.
                    dateTime = dateTime.plusHours(4);
                    time = dateTime.format(dateTimeFormatter).substring(11,19);
                    if (Objects.equals(time, init) || time.contains(init)) {
                        time = "24:00:00";
                    }
                    target.put(key, time);
                }
                if (avg) {
                    // Each rate is rebuilt as numerator over denominator from fields of the same
                    // object, read as BigDecimal whether they still hold numbers or already hold
                    // per-day strings. A missing denominator counts as 0 and gives 0.
                    if (Objects.equals(key, "Successful_Search_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Successful_Searches"), target.getBigDecimal("Total_Searches")));
                    }
                    if (Objects.equals(key, "Change_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("changePrice"), target.getBigDecimal("allPrice")));
                    }
                    if (Objects.equals(key, "Successful_Verifications_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Successful_Verifications"), target.getBigDecimal("Total_Number_of_Verifications")));
                    }
                    if (Objects.equals(key, "Successful_Order_Generation_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Successful_Order_Generations"), target.getBigDecimal("Total_Generate_Orders")));
                    }
                    if (Objects.equals(key, "Verification_Generation_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Total_Generate_Orders"), target.getBigDecimal("First_Number_of_Verifications")));
                    }
                    if (Objects.equals(key, "Successful_Payment_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Successful_Payments"), target.getBigDecimal("Number_of_Orders_Requested_Payment")));
                    }
                    if (Objects.equals(key, "Generation_Payment_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Number_of_Orders_Requested_Payment"), target.getBigDecimal("Total_Generate_Orders")));
                    }
                    if (Objects.equals(key, "Verification_Payment_Rate")) {
                        target.put(key, calculateValue(target.getBigDecimal("Successful_Payments"), target.getBigDecimal("First_Number_of_Verifications")));
                    }
                }
            } else if (value instanceof List) {
                // Nested lists are walked so that rows inside child arrays get the same treatment.
                // Elements that are not JSONObjects are ignored.
                List childArray = (ArrayList) value;
                for (Object element : childArray) {
                    if (element instanceof JSONObject) {
                        traverseJsonObject((JSONObject) element, avg, calculateCount, day);
                    }
                }
            }
        }
    }

    /**
     * Detail rows for searches, built only by the first SearchBasicsData bean in basicsDatas.
     */
    @ApiOperation("搜索列表")
    @PostMapping("/getSearchLists")
    public ResponseData<List<JSONObject>> getSearchLists(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof SearchBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview);
                    // The loop stops at the first search bean, so any later one is never used.
                    break;
                }
            }
            // When the request gives no supplier code, each row also gets Supplier and
            // SupplierSuccess. These are the sums of the four per-supplier counters and of their
            // Success counterparts, with a missing counter read as 0.
            if (Objects.isNull(dataOverview.getSupplierCode())) {
                for (JSONObject result : results) {
                    result.put("Supplier", result.getLongValue("GloryHoliday") + result.getLongValue("GloryFare") + result.getLongValue("GloryFare2") + result.getLongValue("SZJZLCC"));
                    result.put("SupplierSuccess", result.getLongValue("GloryHolidaySuccess") + result.getLongValue("GloryFareSuccess") + result.getLongValue("GloryFare2Success") + result.getLongValue("SZJZLCCSuccess"));
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getSearchLists,", e);
            return ResponseData.error(60006, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Detail rows from the first VerifyBasicsData bean. Without such a bean the list stays empty.
     */
    @ApiOperation("验价列表")
    @PostMapping("/getVerifyLists")
    public ResponseData<List<JSONObject>> getVerifyLists(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof VerifyBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getVerifyLists,", e);
            return ResponseData.error(60007, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Gathers distinct verification messages through the bean's overload that fills a set.
     */
    @ApiOperation("验价列表msg")
    @PostMapping("/getVerifyMsgLists")
    public ResponseData<Set<String>> getVerifyMsgLists(@RequestBody DataOverview dataOverview) {
        Set<String> results = null;
        try {
            results = new LinkedHashSet<>();
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof VerifyBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), results);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getVerifyMsgLists,", e);
            return ResponseData.error(60017, e.getMessage());
        }
        // Nulls are dropped and the set is recollected with Collectors.toSet, which does not
        // promise the LinkedHashSet's insertion order.
        return ResponseData.success(results.stream().filter(Objects::nonNull).collect(Collectors.toSet()));
    }

    /**
     * Top lists from the verification bean's customization query. Without a VerifyBasicsData bean
     * the data stays null and is returned as a success with null data.
     */
    @ApiOperation("Top验价列表")
    @PostMapping("/getTopVerifyLists")
    public ResponseData<List<Map<String, JSONObject>>> getTopVerifyLists(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<Map<String, JSONObject>> data = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof VerifyBasicsData) {
                    // results is still null here, so the bean works from the customization query
                    // alone.
                    data = basicsData.processingCustomizationResult(basicsData.getCustomizationBasicsData(dataOverview), stack, results, processingdataOverview);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getTopVerifyLists,", e);
            return ResponseData.error(60008, e.getMessage());
        }
        return ResponseData.success(data);
    }

    /**
     * Same top lists as getTopVerifyLists with the export flag set on the formatting copy, written
     * to /report/verify/ and uploaded under verify/<profile>/.
     */
    @ApiOperation("Top验价列表--导出")
    @PostMapping("/getTopVerifyExport")
    public ResponseData<String> getTopVerifyExport(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<Map<String, JSONObject>> data = null;
        String filePath = File.separator + "report" + File.separator + "verify" + File.separator;
        String fileName = "当日Top 20 航线(含失败).xlsx";
        // Equal start and end dates give a single-date name, otherwise the name shows start-end.
        // In both cases the initial default name is replaced before use.
        if (Objects.equals(dataOverview.getStartDateInit(), dataOverview.getEndDateInit())) {
            fileName = "Top 20 航线(含失败)_" + dataOverview.getStartDateInit() + ".xlsx";
        } else {
            fileName = "Top 20 航线(含失败)_" + dataOverview.getStartDateInit() + "-" + dataOverview.getEndDateInit() + ".xlsx";
        }
        String type = "verify/" + activeProfile + "/";
        String fileFullPath = filePath + fileName;
        // The path check runs before any query, so a date string that would leave the folder is
        // refused without touching the data beans.
        if (!isInsideFolder(filePath, fileFullPath)) {
            return ResponseData.error(60008, "Invalid date range");
        }
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            // 导出标识
            processingdataOverview.setExport(true);
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof VerifyBasicsData) {
                    data = basicsData.processingCustomizationResult(basicsData.getCustomizationBasicsData(dataOverview), stack, results, processingdataOverview);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getTopVerifyLists,", e);
            return ResponseData.error(60008, e.getMessage());
        }
        // No VerifyBasicsData bean, or a null result from it, means there is nothing to export,
        // and no file is written.
        if (data == null) {
            return ResponseData.success(null);
        }
        List<TopInfo> topVerifies = getTopInfosFormat(data);
        wrteExcelForTopInfos(fileFullPath, topVerifies);
        // 生成对象存储桶的链接返回
        return ResponseData.success(getExcelUrl(fileFullPath, type));
    }

    /**
     * Order detail rows from ES, each enriched with route, fare and status fields from the
     * matching verification row.
     */
    @ApiOperation("实时生单详情---用es查的弃用")
    @PostMapping("/getRealTimeOrderListsByEs")
    public ResponseData<List<JSONObject>> getRealTimeOrderListsByEs(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<JSONObject> resultsVerifys = null;
        List<String> verifyRefTraceIds = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            resultsVerifys = new ArrayList<>();
            verifyRefTraceIds = new ArrayList<>();
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            // Remembers a VerifyBasicsData bean passed earlier in the loop. If the order bean
            // comes first, this stays null, the verify lookup is skipped, and
            // getVerityInfoForResults sets every copied field to null.
            BasicsData basicsDataVerify = null;
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof OrderBasicsData) {
                    // The verifyRefTraceIds list handed to the order bean is then used as the ids
                    // filter of the verify query, so the order call has to come first.
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
                    if (Objects.nonNull(basicsDataVerify)) {
                        basicsDataVerify.processingDetailResult(basicsDataVerify.getBasicsDetailData(
                                ChildLevelDataOverview.builder().ids(verifyRefTraceIds).build()), stack, resultsVerifys, processingdataOverview);
                    }
                    // Joins the verification rows onto the order rows by VerifyRefTraceId.
                    getVerityInfoForResults(results, resultsVerifys);
                    break;
                } else if (basicsData instanceof VerifyBasicsData) {
                    basicsDataVerify = basicsData;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getRealTimeOrderListsByEs,", e);
            return ResponseData.error(60009, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Same enrichment as the ES detail endpoint, after which the order bean ranks the enriched
     * rows into top lists.
     */
    @ApiOperation("Top生单列表---用es查的弃用")
    @PostMapping("/getTopOrderListsByEs")
    public ResponseData<List<Map<String, JSONObject>>> getTopOrderListsByEs(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<Map<String, JSONObject>> data = null;
        List<JSONObject> resultsVerifys = null;
        List<String> verifyRefTraceIds = null;
        try {
            results = new ArrayList<>();
            resultsVerifys = new ArrayList<>();
            verifyRefTraceIds = new ArrayList<>();
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            BasicsData basicsDataVerify = null;
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof OrderBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
                    if (Objects.nonNull(basicsDataVerify)) {
                        basicsDataVerify.processingDetailResult(basicsDataVerify.getBasicsDetailData(ChildLevelDataOverview.builder().ids(verifyRefTraceIds).build()), stack, resultsVerifys, processingdataOverview);
                    }
                    getVerityInfoForResults(results, resultsVerifys);
                    // null as the first argument means the bean receives no extra query data and
                    // works from results alone.
                    data = basicsData.processingCustomizationResult(null, stack, results, processingdataOverview);
                    break;
                } else if (basicsData instanceof VerifyBasicsData) {
                    basicsDataVerify = basicsData;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getTopOrderListsByEs,", e);
            return ResponseData.error(60010, e.getMessage());
        }
        return ResponseData.success(data);
    }

    /**
     * Returns what getCustomizationBasicsDataByDb builds from the ES order rows, not those rows
     * themselves. No verification join is done on this path.
     */
    @ApiOperation("实时生单详情")
    @PostMapping("/getRealTimeOrderLists")
    public ResponseData<List<JSONObject>> getRealTimeOrderLists(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<JSONObject> customizationBasicsDataByDb = null;
        List<String> verifyRefTraceIds = null;
        try {
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            results = new ArrayList<>();
            verifyRefTraceIds = new ArrayList<>();
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof OrderBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
                    // The database step receives the ES rows as its input list.
                    customizationBasicsDataByDb = basicsData.getCustomizationBasicsDataByDb(dataOverview, results);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getRealTimeOrderLists,", e);
            return ResponseData.error(60012, e.getMessage());
        }
        return ResponseData.success(customizationBasicsDataByDb);
    }


    /**
     * Gathers distinct order messages through the order bean's overload that fills a set. Nulls
     * are removed before the set is recollected without a promised order.
     */
    @ApiOperation("order列表msg")
    @PostMapping("/getOrderMsgLists")
    public ResponseData<Set<String>> getOrderMsgLists(@RequestBody DataOverview dataOverview) {
        Set<String> results = null;
        try {
            results = new LinkedHashSet<>();
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof OrderBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), results);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getOrderMsgLists,", e);
            return ResponseData.error(60019, e.getMessage());
        }
        return ResponseData.success(results.stream().filter(Objects::nonNull).collect(Collectors.toSet()));
    }

    /**
     * The full order chain runs in sequence: ES order rows, a join with verification rows by trace
     * id, database enrichment, and then top-list ranking over the enriched rows. It uses the first
     * OrderBasicsData bean and any VerifyBasicsData bean placed before it in basicsDatas.
     */
    @ApiOperation("Top生单列表")
    @PostMapping("/getTopOrderLists")
    public ResponseData<List<Map<String, JSONObject>>> getTopOrderLists(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<JSONObject> customizationBasicsDataByDb = null;
        List<Map<String, JSONObject>> data = null;
        List<String> verifyRefTraceIds = null;
        List<JSONObject> resultsVerifys = null;
        try {
            results = new ArrayList<>();
            resultsVerifys = new ArrayList<>();
            verifyRefTraceIds = new ArrayList<>();
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            BasicsData basicsDataVerify = null;
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof OrderBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
                    if (Objects.nonNull(basicsDataVerify)) {
                        basicsDataVerify.processingDetailResult(basicsDataVerify.getBasicsDetailData(ChildLevelDataOverview.builder().ids(verifyRefTraceIds).build()), stack, resultsVerifys, processingdataOverview);
                    }
                    getVerityInfoForResults(results, resultsVerifys);
                    customizationBasicsDataByDb = basicsData.getCustomizationBasicsDataByDb(dataOverview, results);
                    // Ranking works on the database-enriched list, not on the raw ES rows.
                    data = basicsData.processingCustomizationResult(null, stack, customizationBasicsDataByDb, processingdataOverview);
                    break;
                } else if (basicsData instanceof VerifyBasicsData) {
                    basicsDataVerify = basicsData;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getTopOrderLists,", e);
            return ResponseData.error(60013, e.getMessage());
        }
        return ResponseData.success(data);
    }

    /**
     * Same chain as getTopOrderLists with the export flag set on the formatting copy. The result
     * is written under /report/order/ and uploaded under order/<profile>/.
     */
    @ApiOperation("Top生单列表-导出")
    @PostMapping("/getTopOrderExport")
    public ResponseData<String> getTopOrderExport(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        List<JSONObject> customizationBasicsDataByDb = null;
        List<Map<String, JSONObject>> data = null;
        List<String> verifyRefTraceIds = null;
        List<JSONObject> resultsVerifys = null;
        String filePath = File.separator + "report" + File.separator + "order" + File.separator;
        String fileName = "当日Top 20 航线(含失败).xlsx";
        if (Objects.equals(dataOverview.getStartDateInit(), dataOverview.getEndDateInit())) {
            fileName = "Top 20 航线(含失败)_" + dataOverview.getStartDateInit() + ".xlsx";
        } else {
            fileName = "Top 20 航线(含失败)_" + dataOverview.getStartDateInit() + "-" + dataOverview.getEndDateInit() + ".xlsx";
        }
        String type = "order/" + activeProfile + "/";
        String fileFullPath = filePath + fileName;
        // The path check runs before any query, so a date string that would leave the folder is
        // refused early.
        if (!isInsideFolder(filePath, fileFullPath)) {
            return ResponseData.error(60013, "Invalid date range");
        }

        try {
            results = new ArrayList<>();
            resultsVerifys = new ArrayList<>();
            verifyRefTraceIds = new ArrayList<>();
            JSONObject stack = new JSONObject(new LinkedHashMap<>());
            DataOverview processingdataOverview = getDataOverview(dataOverview);
            // 导出标识
            processingdataOverview.setExport(true);
            BasicsData basicsDataVerify = null;
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof OrderBasicsData) {
                    basicsData.processingDetailResult(basicsData.getBasicsDetailData(dataOverview), stack, results, processingdataOverview, verifyRefTraceIds);
                    if (Objects.nonNull(basicsDataVerify)) {
                        basicsDataVerify.processingDetailResult(basicsDataVerify.getBasicsDetailData(ChildLevelDataOverview.builder().ids(verifyRefTraceIds).build()), stack, resultsVerifys, processingdataOverview);
                    }
                    getVerityInfoForResults(results, resultsVerifys);
                    customizationBasicsDataByDb = basicsData.getCustomizationBasicsDataByDb(dataOverview, results);
                    data = basicsData.processingCustomizationResult(null, stack, customizationBasicsDataByDb, processingdataOverview);
                    break;
                } else if (basicsData instanceof VerifyBasicsData) {
                    basicsDataVerify = basicsData;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getTopOrderLists,", e);
            return ResponseData.error(60013, e.getMessage());
        }
        // A null result from the ranking step, or the absence of an order bean, means no file is
        // written.
        if (data == null) {
            return ResponseData.success(null);
        }
        List<TopInfo> topVerifies = getTopInfosFormat(data);
        wrteExcelForTopInfos(fileFullPath, topVerifies);

        // 生成对象存储桶的链接返回
        return ResponseData.success(getExcelUrl(fileFullPath, type));

    }

    /**
     * Turns each map into one TopInfo row by reading the stackKey of the entry stored under each
     * TopVerifyEnum type key. An absent entry leaves that column null, so a map holding only the
     * LINE entry gives a row with just the line column filled.
     */
    private List<TopInfo> getTopInfosFormat(List<Map<String, JSONObject>> data) {
        List<TopInfo> topVerifies = new ArrayList<>();
        for (Map<String, JSONObject> datum : data) {
            TopInfo topInfo = new TopInfo();
            if (Objects.nonNull(datum.get(TopVerifyEnum.LINE.getType()))) {
                topInfo.setLine(datum.get(TopVerifyEnum.LINE.getType()).getString("stackKey"));
            }
            if (Objects.nonNull(datum.get(TopVerifyEnum.CARRIER.getType()))) {
                topInfo.setCarrier(datum.get(TopVerifyEnum.CARRIER.getType()).getString("stackKey"));
            }
            if (Objects.nonNull(datum.get(TopVerifyEnum.LINE_FAIL.getType()))) {
                topInfo.setLineFail(datum.get(TopVerifyEnum.LINE_FAIL.getType()).getString("stackKey"));
            }
            if (Objects.nonNull(datum.get(TopVerifyEnum.CARRIER_FAIL.getType()))) {
                topInfo.setCarrierFail(datum.get(TopVerifyEnum.CARRIER_FAIL.getType()).getString("stackKey"));
            }
            if (Objects.nonNull(datum.get(TopVerifyEnum.CHANGE_PRICE_LINE.getType()))) {
                topInfo.setChangePriceLine(datum.get(TopVerifyEnum.CHANGE_PRICE_LINE.getType()).getString("stackKey"));
            }
            if (Objects.nonNull(datum.get(TopVerifyEnum.CHANGE_PRICE_CARRIER.getType()))) {
                topInfo.setChangePriceCarrier(datum.get(TopVerifyEnum.CHANGE_PRICE_CARRIER.getType()).getString("stackKey"));
            }
            if (Objects.nonNull(datum.get(TopVerifyEnum.FAIL_MESSAGE.getType()))) {
                topInfo.setFailMessage(datum.get(TopVerifyEnum.FAIL_MESSAGE.getType()).getString("stackKey"));
            }
            topVerifies.add(topInfo);
        }
        return topVerifies;
    }

    /**
     * Copies named fields from each payment row into a PayInfo, one output row per input object in
     * the same order. Keys absent from a row leave the matching column null.
     */
    private List<PayInfo> getPayInfosFormat(List<JSONObject> data) {

        List<PayInfo> payInfos = new ArrayList<>();
        for (JSONObject datum : data
        ) {
            PayInfo payInfo = new PayInfo();

            payInfo.setSource(datum.getString("Cid"));
            payInfo.setBrand(datum.getString("Brand"));
            payInfo.setMetaSource(datum.getString("Meta"));
            payInfo.setChildSite(datum.getString("Market"));
            payInfo.setSiteProvider(datum.getString("supplier"));
            payInfo.setSubProvider(datum.getString("provider_name"));
            payInfo.setOrderNumber(datum.getString("orderNo"));
            payInfo.setPaymentNo(datum.getString("paymentNo"));
            payInfo.setRelatedTransactionId(datum.getString("LifeCycleId"));
            payInfo.setTransactionId(datum.getString("transaction_id"));
            payInfo.setTransactionType(datum.getString("Transaction_Type"));
            payInfo.setAuthorizationType(datum.getString("Authorization_Type"));
            payInfo.setTransactionResult(datum.getString("Transaction_Result"));
            payInfo.setReason(datum.getString("Payment_Failure"));
            payInfo.setReasonCode(datum.getString("Reason_Code"));
            payInfo.setFilterReason(datum.getString("Filter_Reason"));
            payInfo.setCardNumber(datum.getString("PAN"));

            payInfo.setDepartCode(datum.getString("From"));
            payInfo.setArriveCode(datum.getString("To"));
            payInfo.setDepartDate(datum.getString("Departure_Time"));
            payInfo.setReturnDate(datum.getString("Return_Time"));
            payInfo.setFlightNumber(datum.getString("Flight"));
            payInfo.setAdultPrice(datum.getBigDecimal("Adult_Fare"));
            payInfo.setAdultTax(datum.getBigDecimal("Adult_Taxes_Fees"));
            payInfo.setChildPrice(datum.getBigDecimal("Child_Fare"));
            payInfo.setChildTax(datum.getBigDecimal("Child_Taxes_Fees"));
            payInfo.setInfantPrice(datum.getBigDecimal("Infant_Fare"));
            payInfo.setInfantTax(datum.getBigDecimal("Infant_Taxes_Fees"));
            payInfo.setUserDevice(datum.getString("Device"));
            payInfo.setValidatingCarrier(datum.getString("Airline"));
            payInfo.setTripTypeName(datum.getString("Oneway_Roundtrip"));
            payInfo.setTatalPrice(datum.getBigDecimal("Actual_Fare"));
            payInfo.setTatalPriceAll(datum.getBigDecimal("Actual_Payment"));
            payInfo.setCurrency(datum.getString("User_Currency"));
            payInfo.setRate(datum.getBigDecimal("Pricing_FX_in_B2C"));
            payInfo.setActualPaymentInUsd(datum.getBigDecimal("Actual_Payment_in_USD"));
            payInfo.setProcessChannel(datum.getString("Process_Channel"));
            payInfo.setAcquiringBank(datum.getString("Acquiring_Bank"));
            payInfo.setEmail(datum.getString("Email"));
            payInfo.setPlatform(datum.getString("Payment_Gateway"));
            payInfo.setPaymentMethod(datum.getString("Payment_Method"));
            payInfo.setPayStatus(datum.getString("Payment_Status"));
            payInfo.setResultCode(datum.getString("Payment_Declined_Code"));
            payInfo.setCreatedPaymentTime(datum.getString("Payment_Request_Time"));
            payInfo.setCreatedPaymentCallBackTime(datum.getString("Payment_Response_Time"));
            payInfo.setPlatformCurrency(datum.getString("Payment_Gateway_Settlement_Currency"));
            payInfo.setExternalSchemeIdentifier(datum.getString("External_Scheme_Identifier"));
            payInfo.setSchemeTokenUsed(datum.getString("Scheme_Token_Used"));
            payInfo.setCardBin(datum.getString("Card_BIN"));
            payInfo.setIssuerBank(datum.getString("Issuer_Bank"));
            payInfo.setIssuingCountry(datum.getString("Issuing_Country"));
            payInfo.setCardType(datum.getString("Card_Type"));
            payInfo.setCardBrand(datum.getString("Card_Brand"));
            payInfo.setIsLiabilityShift(datum.getString("Liability_Shift"));
            payInfo.setCvv2Reply(datum.getString("CVV2_Result"));
            payInfo.setIs3d(datum.getString("DS_Is_3D"));
            payInfo.setAuthenticationFlow3ds(datum.getString("Authentication_Method"));
            payInfo.setEci3Ds(datum.getString("ECI"));
            payInfo.setThreeDVersion(datum.getString("Version"));
            payInfo.setThreeDMessageVersion(datum.getString("Message_Version"));
            payInfo.setPsd2Scope(datum.getString("Scope"));
            payInfo.setAcquirerDecisionReason(datum.getString("Acquirer_Decision_Reason"));
            payInfo.setAuthCode(datum.getString("AuthCode"));
            payInfo.setApplyThirdPartyRiskControl(datum.getString("Apply_Third_Party_Risk_Control"));
            payInfo.setRiskControlSupplier(datum.getString("Ricsk_Control_Supplier"));
            payInfo.setPassThirdPartyRc(datum.getString("Pass_Third_Party_RC"));
            payInfo.setThirdPartyRcRejectReason(datum.getString("Third_Party_RC_Reject_Reason"));

            payInfos.add(payInfo);
        }
        return payInfos;
    }

    /**
     * Writes the top rows to a single sheet whose header comes from TopInfo. Calling finish in
     * finally closes the workbook even when the write throws.
     */
    private void wrteExcelForTopInfos(String fileFullPath, List<TopInfo> topVerifies) {
        mkdirFile(fileFullPath);
        ExcelWriter excelWriter = EasyExcel.write(fileFullPath).build();
        try {
            // Sheet index 0 with a fixed sheet name; the header row and column order follow
            // TopInfo's annotated fields.
            WriteSheet writeSheet = EasyExcel.writerSheet(0, "Top 20 航线(含失败)").head(TopInfo.class).build();
            excelWriter.write(topVerifies, writeSheet);
        } finally {
            excelWriter.finish();
        }
    }

    /**
     * Same write pattern as the other workbook writers, with PayInfo supplying the header of the
     * Payment Details sheet.
     */
    private void wrteExcelForPayInfos(String fileFullPath, List<PayInfo> payInfos) {
        mkdirFile(fileFullPath);
        ExcelWriter excelWriter = EasyExcel.write(fileFullPath).build();
        try {
            WriteSheet writeSheet = EasyExcel.writerSheet(0, "Payment Details").head(PayInfo.class).build();
            excelWriter.write(payInfos, writeSheet);
        } finally {
            excelWriter.finish();
        }
    }

    /**
     * Payment detail rows produced entirely by the first PayBasicsData bean. Without such a bean,
     * the response data is null.
     */
    @ApiOperation("实时支付详情")
    @PostMapping("/getRealTimePayLists")
    public ResponseData<List<JSONObject>> getRealTimePayLists(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        try {
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof PayBasicsData) {
                    // The bean is given a null list and returns the rows it builds.
                    results = basicsData.getCustomizationBasicsDataByDb(dataOverview, results);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getRealTimePayLists,", e);
            return ResponseData.error(60011, e.getMessage());
        }
        return ResponseData.success(results);
    }

    /**
     * Writes the same payment rows as getRealTimePayLists to a Payment Details workbook under
     * /report/pay/, uploads it under pay/<profile>/ and returns the URL.
     */
    @ApiOperation("实时支付详情-导出")
    @PostMapping("/getRealTimePayExport")
    public ResponseData<String> getRealTimePayExport(@RequestBody DataOverview dataOverview) {
        List<JSONObject> results = null;
        String filePath = File.separator + "report" + File.separator + "pay" + File.separator;
        String fileName = "当日Top 20 航线(含失败).xlsx";
        if (Objects.equals(dataOverview.getStartDateInit(), dataOverview.getEndDateInit())) {
            fileName = "Payment Details_" + dataOverview.getStartDateInit() + ".xlsx";
        } else {
            fileName = "Payment Details_" + dataOverview.getStartDateInit() + "-" + dataOverview.getEndDateInit() + ".xlsx";
        }
        String type = "pay/" + activeProfile + "/";
        String fileFullPath = filePath + fileName;
        if (!isInsideFolder(filePath, fileFullPath)) {
            return ResponseData.error(60011, "Invalid date range");
        }

        try {
            for (BasicsData basicsData : basicsDatas) {
                if (basicsData instanceof PayBasicsData) {
                    results = basicsData.getCustomizationBasicsDataByDb(dataOverview, results);
                    break;
                }
            }
        } catch (Exception e) {
            log.error("DataController类,getRealTimePayLists,", e);
            return ResponseData.error(60011, e.getMessage());
        }
        // A null result, whether from the bean or because no pay bean exists, returns success with
        // no file written.
        if (results == null) {
            return ResponseData.success(null);
        }
        // Payment rows are mapped to PayInfo columns before the sheet is written.
        List<PayInfo> payInfos = getPayInfosFormat(results);
        wrteExcelForPayInfos(fileFullPath, payInfos);
        return ResponseData.success(getExcelUrl(fileFullPath, type));
    }

    /**
     * Indexes the verification rows by VerifyRefTraceId, keeping the first row when ids repeat. It
     * then copies a fixed set of route, fare and status fields onto each order row. An order row
     * with no match gets an empty object, so each copied field is overwritten with null rather
     * than left as it was.
     */
    private void getVerityInfoForResults(List<JSONObject> results, List<JSONObject> resultsVerifys) {
        Map<String, JSONObject> keyVerifyRefTraceIdValue = resultsVerifys.stream().collect(Collectors.toMap(rv -> rv.getString("VerifyRefTraceId"), Function.identity(), (v1, v2) -> v1));
        for (JSONObject result : results) {
            JSONObject verifyObject = keyVerifyRefTraceIdValue.get(result.getString("VerifyRefTraceId"));
            if (Objects.isNull(verifyObject)) {
                verifyObject = new JSONObject();
            }
            result.put("Second_Supplier", verifyObject.getString("Second_Supplier"));
            result.put("Supplier", verifyObject.getString("Supplier"));
            result.put("Oneway_Roundtrip", verifyObject.getString("Oneway_Roundtrip"));
            result.put("Currency", verifyObject.getString("Currency"));
            result.put("From", verifyObject.getString("From"));
            result.put("Departure_Time", verifyObject.getString("Departure_Time"));
            result.put("To", verifyObject.getString("To"));
            result.put("Return_Time", verifyObject.getString("Return_Time"));
            result.put("Flight", verifyObject.getString("Flight"));
            result.put("Infant_Fare", verifyObject.getString("Infant_Fare"));
            result.put("Infant_Taxes_Fees", verifyObject.getString("Infant_Taxes_Fees"));
            result.put("Child_Fare", verifyObject.getString("Child_Fare"));
            result.put("Child_Taxes_Fees", verifyObject.getString("Child_Taxes_Fees"));
            result.put("Adult_Fare", verifyObject.getString("Adult_Fare"));
            result.put("Adult_Taxes_Fees", verifyObject.getString("Adult_Taxes_Fees"));
            result.put("Airline", verifyObject.getString("Airline"));
            result.put("RedirectId", verifyObject.getString("RedirectId"));
            // priceChange is copied as a Boolean; every other field is copied as a string, so
            // fares arrive as text.
            result.put("priceChange", verifyObject.getBoolean("priceChange"));
            result.put("status", verifyObject.getString("status"));
        }

    }


    /**
     * Builds the Average row from the Total row. Each count is the sum divided by the number of
     * days, rounded half up to a whole number, so 100 searches over 3 days give 33. Each rate is
     * then recomputed from those rounded averages instead of being averaged itself. A day count of
     * 0 makes every average 0.
     */
    private void getAvg(List<JSONObject> results, JSONObject sum, DataOverview dataOverview) {
        JSONObject avg = new JSONObject();
        // The label takes the place of a date so that this row can be told apart from data rows
        // and from Total.
        avg.put("Date", "Average");
        // An empty condition selects every group. Search, verify and order require the condition
        // to equal the index name exactly, while pay only requires it to contain paydata_log.
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("searchdata_log", dataOverview.getCondition()))) {
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Total_Searches"), (long) dataOverview.getDiffDay()), "Total_Searches");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Successful_Searches"), (long) dataOverview.getDiffDay()), "Successful_Searches");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Successful_Searches"), avg.getBigDecimal("Total_Searches")), "Successful_Search_Rate");
        }
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("verifydata_log", dataOverview.getCondition()))) {

            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Click_Number_of_Verifications"), (long) dataOverview.getDiffDay()), "Click_Number_of_Verifications");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("First_Number_of_Verifications"), (long) dataOverview.getDiffDay()), "First_Number_of_Verifications");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("First_Successful_Verifications"), (long) dataOverview.getDiffDay()), "First_Successful_Verifications");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Total_Number_of_Verifications"), (long) dataOverview.getDiffDay()), "Total_Number_of_Verifications");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Successful_Verifications"), (long) dataOverview.getDiffDay()), "Successful_Verifications");

            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("allPrice"), (long) dataOverview.getDiffDay()), "allPrice");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("changePrice"), (long) dataOverview.getDiffDay()), "changePrice");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("changePrice"), avg.getBigDecimal("allPrice")), "Change_Rate");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Change_Successful_Rate"), (long) dataOverview.getDiffDay()), "Change_Successful_Rate");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Successful_Verifications"), avg.getBigDecimal("Total_Number_of_Verifications")), "Successful_Verifications_Rate");
        }
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("orderdata_log", dataOverview.getCondition()))) {

            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Total_Generate_Orders"), (long) dataOverview.getDiffDay()), "Total_Generate_Orders");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Successful_Order_Generations"), (long) dataOverview.getDiffDay()), "Successful_Order_Generations");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Successful_Order_Generations"), avg.getBigDecimal("Total_Generate_Orders")), "Successful_Order_Generation_Rate");
            // This rate divides by the averaged First_Number_of_Verifications, which is set only
            // when the verify group is selected as well. When that group is not selected the field
            // is missing, so the rate is 0.
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Total_Generate_Orders"), avg.getBigDecimal("First_Number_of_Verifications")), "Verification_Generation_Rate");

        }
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || dataOverview.getCondition().contains("paydata_log"))) {
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Total_Payment_Requests"), (long) dataOverview.getDiffDay()), "Total_Payment_Requests");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Number_of_Orders_Requested_Payment"), (long) dataOverview.getDiffDay()), "Number_of_Orders_Requested_Payment");
            putKeyValue(dataOverview, avg, calculateValue(sum.getLongValue("Successful_Payments"), (long) dataOverview.getDiffDay()), "Successful_Payments");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Successful_Payments"), avg.getBigDecimal("Number_of_Orders_Requested_Payment")), "Successful_Payment_Rate");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Number_of_Orders_Requested_Payment"), avg.getBigDecimal("Total_Generate_Orders")), "Generation_Payment_Rate");
            putKeyValue(dataOverview, avg, calculateValue(avg.getBigDecimal("Successful_Payments"), avg.getBigDecimal("First_Number_of_Verifications")), "Verification_Payment_Rate");
        }
        // Appended after Total, so Average is always the last row.
        results.add(avg);
    }

    /**
     * Adds the Total row. For each selected group it sums the counts over all rows, with a missing
     * value read as 0, and then writes rates computed from the totals as percentages. For example,
     * 25 successful out of 200 total searches gives 12.50%.
     */
    private void getSum(List<JSONObject> results, JSONObject sum, DataOverview dataOverview) {
        // Labels this row in the Date column, which data rows use for their date or time.
        sum.put("Date", "Total");
        // Runs before Average is added, so only data rows are summed.
        for (JSONObject result : results) {
            if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("searchdata_log", dataOverview.getCondition()))) {
                putKeyValue(dataOverview, sum, result, "Total_Searches");
                putKeyValue(dataOverview, sum, result, "Successful_Searches");

            }
            if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("verifydata_log", dataOverview.getCondition()))) {
                putKeyValue(dataOverview, sum, result, "Click_Number_of_Verifications");
                putKeyValue(dataOverview, sum, result, "First_Number_of_Verifications");
                putKeyValue(dataOverview, sum, result, "First_Successful_Verifications");
                putKeyValue(dataOverview, sum, result, "Total_Number_of_Verifications");
                putKeyValue(dataOverview, sum, result, "Successful_Verifications");

                putKeyValue(dataOverview, sum, result, "allPrice");
                putKeyValue(dataOverview, sum, result, "changePrice");
                putKeyValue(dataOverview, sum, result, "Change_Successful_Rate");
            }
            if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("orderdata_log", dataOverview.getCondition()))) {
                putKeyValue(dataOverview, sum, result, "Total_Generate_Orders");
                putKeyValue(dataOverview, sum, result, "Successful_Order_Generations");
            }
            if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || dataOverview.getCondition().contains("paydata_log"))) {
                putKeyValue(dataOverview, sum, result, "Total_Payment_Requests");
                putKeyValue(dataOverview, sum, result, "Number_of_Orders_Requested_Payment");
                putKeyValue(dataOverview, sum, result, "Successful_Payments");
            }
        }
        // Rates are computed only after every row has been added, so each one is a ratio of
        // totals, not an average of per-row rates.
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("searchdata_log", dataOverview.getCondition()))) {
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Successful_Searches"), sum.getBigDecimal("Total_Searches")), "Successful_Search_Rate");

        }
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("verifydata_log", dataOverview.getCondition()))) {

            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("changePrice"), sum.getBigDecimal("allPrice")), "Change_Rate");
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Successful_Verifications"), sum.getBigDecimal("Total_Number_of_Verifications")), "Successful_Verifications_Rate");
        }
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || Objects.equals("orderdata_log", dataOverview.getCondition()))) {
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Successful_Order_Generations"), sum.getBigDecimal("Total_Generate_Orders")), "Successful_Order_Generation_Rate");
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Total_Generate_Orders"), sum.getBigDecimal("First_Number_of_Verifications")), "Verification_Generation_Rate");
        }
        if (dataOverview != null && (StringUtils.isEmpty(dataOverview.getCondition()) || dataOverview.getCondition().contains("paydata_log"))) {
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Successful_Payments"), sum.getBigDecimal("Number_of_Orders_Requested_Payment")), "Successful_Payment_Rate");
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Number_of_Orders_Requested_Payment"), sum.getBigDecimal("Total_Generate_Orders")), "Generation_Payment_Rate");
            putKeyValue(dataOverview, sum, calculateValue(sum.getBigDecimal("Successful_Payments"), sum.getBigDecimal("First_Number_of_Verifications")), "Verification_Payment_Rate");
        }
        results.add(sum);
    }

    /**
     * Gives a whole-number quotient rounded half up, used for per-day averages. 10 over 4 is 2.5
     * and gives 3, while 9 over 4 gives 2. Null inputs count as 0.
     */
    public String calculateValue(Long docCount, Long totalNumber) {
        if (docCount == null) {
            docCount = 0L;
        }
        if (totalNumber == null) {
            totalNumber = 0L;
        }
        //分子
        BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
        // 除数
        BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);
        // 检查除数是否为0，避免除以零
        if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
            // A zero divisor gives the string 0 instead of throwing.
            return "0";
        }
        BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 0, RoundingMode.HALF_UP);
        return result.toString();
    }

    /**
     * Gives a ratio as a percentage string. Null inputs count as 0.
     */
    public String calculateValue(BigDecimal docCount, BigDecimal totalNumber) {
        if (docCount == null) {
            docCount = new BigDecimal(0);
        }
        if (totalNumber == null) {
            totalNumber = new BigDecimal(0);
        }
        // 检查除数是否为0，避免除以零
        if (totalNumber.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        // The quotient keeps 4 decimals, rounded half up, before toPercentage scales it. For
        // example, 1 over 3 gives 0.3333 and then 33.33%. A zero divisor returns the bare 0 above,
        // with no percent sign.
        BigDecimal result = docCount.divide(totalNumber, 4, RoundingMode.HALF_UP);
        // Convert to percentage string with 2 decimal places
        return toPercentage(result);
    }

    /**
     * Adds result's value for key to sum's, both read as long with a missing value as 0, and
     * returns the value previously stored in sum.
     */
    @Nullable
    private static Object putKeyValue(DataOverview dataOverview, JSONObject sum, JSONObject result, String key) {
        return sum.put(key, sum.getLongValue(key) + result.getLongValue(key));
    }

    /**
     * Stores an already computed string under key and returns the previous value.
     */
    @Nullable
    private static Object putKeyValue(DataOverview dataOverview, JSONObject sum, String result, String key) {
        return sum.put(key, result);
    }

    /**
     * Copies the request's properties into a new object with Spring's BeanUtils. It then fills any
     * null brand, meta, market, cid or supplier code with an all-values placeholder; blank but
     * non-null strings are kept. The caller's object is unchanged, so queries that take the
     * original still see the nulls.
     */
    @NotNull
    private DataOverview getDataOverview(DataOverview dataOverview) {
        DataOverview processingdataOverview = new DataOverview();
        BeanUtils.copyProperties(dataOverview, processingdataOverview);
        if (Objects.isNull(processingdataOverview.getBrand())) {
            processingdataOverview.setBrand("Brand_All");
        }
        if (Objects.isNull(processingdataOverview.getMeta())) {
            processingdataOverview.setMeta("Meta_All");
        }
        if (Objects.isNull(processingdataOverview.getMarket())) {
            processingdataOverview.setMarket("Market_All");
        }
        if (Objects.isNull(processingdataOverview.getCid())) {
            processingdataOverview.setCid("Brand_All_Meta_All_Market_All");
        }
        if (Objects.isNull(processingdataOverview.getSupplierCode())) {
            processingdataOverview.setSupplierCode("SUPPLIER_All");
        }
        return processingdataOverview;
    }

    /**
     * Diagnostic endpoint that builds its own ES client with basic credentials on each call. It
     * runs a three-level aggregation on searchdata_log (day, then cid, then status), prints the
     * bucket counts to standard output and returns the fixed text test.
     */
    @RequestMapping("/getGeneral")
    public String getGeneral() {
        System.out.println("123");
        // The credentials provider answers every host and realm with the configured username and
        // password.
        RestClientBuilder builder = RestClient.builder(HttpHost.create(esUri))
                .setHttpClientConfigCallback(httpClientBuilder -> {
                    final CredentialsProvider credentialsProvider = new BasicCredentialsProvider();
                    credentialsProvider.setCredentials(AuthScope.ANY,
                            new UsernamePasswordCredentials(esUsername, esPassword));
                    return httpClientBuilder.setDefaultCredentialsProvider(credentialsProvider);
                });
        RestHighLevelClient client = new RestHighLevelClient(builder);

        String index = "searchdata_log";
        SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
        searchSourceBuilder.size(1000);
        searchSourceBuilder.query(QueryBuilders.rangeQuery("@timestamp").gte("2024-01-01").lte("2024-12-31"));

        // 第一层做时间日聚合
        DateHistogramAggregationBuilder dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("date")
                .field("@timestamp")
                .calendarInterval(DateHistogramInterval.DAY);

        // 第二层 按照cid去划分
        TermsAggregationBuilder CidGroup = AggregationBuilders.terms("cid")
                .field("parsed_json.platformContext.cid")
                .size(1000);

        // 第三层 按照status去划分
        TermsAggregationBuilder status_typess = AggregationBuilders.terms("status_typess")
                .field("parsed_json.status")
                .size(1000);


        // Nesting makes status buckets per cid within each day bucket. Each terms level is capped
        // at 1000 buckets.
        dateHistogramAggregationBuilder.subAggregation(CidGroup.subAggregation(status_typess));
        searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);
        SearchRequest searchRequest = new SearchRequest(index);
        searchRequest.source(searchSourceBuilder);

        // 执行搜索请求
        try {
            // An IOException is printed and the method still returns test. The client is closed in
            // finally on both paths.
            SearchResponse searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);
            ParsedDateHistogram dateTerms = searchResponse.getAggregations().get("date");

            // 遍历日期桶
            for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {
                String date = dateBucket.getKeyAsString();
                long docCount = dateBucket.getDocCount();
                System.out.println("Date: " + date + ", Count: " + docCount);

                // 遍历CId桶
                ParsedStringTerms cidTerms = dateBucket.getAggregations().get("cid");
                // Cid buckets are read as string terms, which fits a keyword field.
                for (Terms.Bucket cidBucket : cidTerms.getBuckets()) {
                    String cid = cidBucket.getKeyAsString();
                    long cidCount = cidBucket.getDocCount();
                    System.out.println("  CId: " + cid + ", Count: " + cidCount);

                    // 遍历status桶
                    ParsedLongTerms statusTerms = cidBucket.getAggregations().get("status_typess");
                    // Status buckets are read as long terms, which fits a numeric status field.
                    for (Terms.Bucket statusBucket : statusTerms.getBuckets()) {
                        String status = statusBucket.getKeyAsString();
                        long statusCount = statusBucket.getDocCount();
                        System.out.println("    Status: " + status + ", Count: " + statusCount);
                    }
                }
            }

        } catch (IOException e) {
            System.out.println(e.getMessage());
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }

        return "test";
    }


    /**
     * Multiplies by 100 and formats with two decimals and a percent sign. For example, 0.0750
     * gives 7.50% and 0.0050 gives 0.50%.
     */
    private String toPercentage(BigDecimal value) {
        // Multiply the value by 100
        BigDecimal multiplied = value.multiply(new BigDecimal("100"));

        // Create a DecimalFormat object with the desired format
        DecimalFormat df = new DecimalFormat("00.00");
        // Lowers the pattern's two integer digits to one, so values under 10% are not padded with
        // a leading zero.
        df.setMinimumIntegerDigits(1);
        df.setMinimumFractionDigits(2);

        // Format the multiplied value and add the percentage sign
        return df.format(multiplied) + "%";
    }

    /**
     * Resolves both paths to absolute form and removes . and .. segments, then requires the file
     * to lie strictly below the folder. For example, /report/order/x.xlsx passes, while
     * /report/order/../x.xlsx normalizes to /report/x.xlsx and fails. A path that cannot be parsed
     * returns false.
     */
    private boolean isInsideFolder(String folder, String fileFullPath) {
        try {
            Path base = Paths.get(folder).toAbsolutePath().normalize();
            Path target = Paths.get(fileFullPath).toAbsolutePath().normalize();
            return target.startsWith(base) && !target.equals(base);
        } catch (InvalidPathException e) {
            return false;
        }
    }

    /**
     * Creates missing parent folders and an empty file. An existing file is left in place, and an
     * error during creation is only logged.
     */
    private void mkdirFile(String fileFullPath) {
        File directory = new File(fileFullPath).getParentFile();
        if (directory != null && !directory.exists()) {
            directory.mkdirs();
        }
        File file = new File(fileFullPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            log.error("Error creating", e);
        }
    }

    /**
     * Uploads the local file with empty metadata under the key made of type plus the file name,
     * such as order/<profile>/name.xlsx. It returns the URL the client builds for that key.
     */
    private String getExcelUrl(String fileFullPath, String type) {
        ObjectMetadata objectMetadata = new ObjectMetadata();

        File file = new File(fileFullPath);

        // The stream is closed by try-with-resources. An IOException while opening or uploading is
        // rethrown unchecked.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            cosClient.putObject(bucketName, type + file.getName(), inputStream, objectMetadata);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // The URL is built from the same bucket and key used for the upload. The local file stays
        // on disk after the upload.
        URL objectUrl = cosClient.getObjectUrl(bucketName, type + file.getName());

        // 获取对象存储桶的链接
        String reportDownUrl = objectUrl.toString();
        return reportDownUrl;
    }

    /**
     * Compares an ISO yyyy-MM-dd string with the server's current date in the default time zone. A
     * null value or any other format is logged and treated as not today.
     */
    private boolean isToday(String dateString) {
        try {
            // 解析传入的日期字符串为LocalDate对象
            LocalDate dateToCompare = LocalDate.parse(dateString);

            // 获取当前日期
            LocalDate currentDate = LocalDate.now();

            // 进行比较，判断传入日期是否为当日
            return dateToCompare.equals(currentDate);
        } catch (Exception e) {
            log.error("DataController类,isToday方法,", e);
            return false; // 例如日期解析异常等情况
        }
    }

    /**
     * Delegates to the config service with language defaulting to en. The list is returned
     * directly, not wrapped in ResponseData.
     */
    @ApiOperation(value = "返回所有国家列表")
    @RequestMapping("/getCountryList")
    public List<CountryDataVO> getCountryList(@RequestParam(defaultValue = "en") String language) {
        return configService.getFullCountry(language);
    }


}
