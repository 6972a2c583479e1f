/*
 * Builds Elasticsearch aggregation queries over one search-log index and turns the returned
 * buckets into report data. Each get* method builds a bool filter from the non-empty fields of a
 * DataOverview and attaches a nested aggregation tree. It runs the search through the injected
 * client with size 0 and returns the response, or null when the client throws IOException. The
 * processing methods walk that tree by the same aggregation names. The tree reports make two
 * passes: an "all" pass creates nodes in the caller's stack map and results list and writes
 * totals, then a status-"0" pass only revisits existing nodes to add success counts and rates, so
 * the totals must be written first. putKeyValue keeps the first value stored under a key unless
 * that value reads "0" or "0%", which lets placeholders be filled in later.
 */
package com.pribedor.airytrip.service.impl.data;

import cn.hutool.core.util.IdUtil;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;
import com.pribedor.airytrip.data.SearchDetails;
import com.pribedor.airytrip.data.SearchDetailsMinutes;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang3.StringUtils;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.core.TimeValue;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.TermQueryBuilder;
import org.elasticsearch.search.aggregations.AggregationBuilders;
import org.elasticsearch.search.aggregations.Aggregations;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramAggregationBuilder;
import org.elasticsearch.search.aggregations.bucket.histogram.DateHistogramInterval;
import org.elasticsearch.search.aggregations.bucket.histogram.Histogram;
import org.elasticsearch.search.aggregations.bucket.histogram.ParsedDateHistogram;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedStringTerms;
import org.elasticsearch.search.aggregations.bucket.terms.ParsedTerms;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;
import org.elasticsearch.search.aggregations.bucket.terms.TermsAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.AvgAggregationBuilder;
import org.elasticsearch.search.aggregations.metrics.ParsedAvg;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Slf4j
@Component
@Order(100)
public class SearchBasicsData implements BasicsData {

	/**
	 * Client used by every get* method; all requests target the single index returned by getIndex.
	 */
	@Autowired
	private RestHighLevelClient dataClient;

	/**
	 * Builds a per-cid, time-bucketed count query: documents in the window that have a market
	 * value, grouped by date and then by cid, plus a parallel Status → Cid branch that
	 * processingResultByCid reads for success counts. Callers must check for a null return before
	 * handing the response to processingResultByCid, because that method calls getAggregations on
	 * it directly.
	 */
	@Override
	public SearchResponse getBasicsDataByCid(DataOverview dataOverview) {

		// Stays null unless the search call below completes without an IOException.
		SearchResponse search = null;
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
		// Both bounds are inclusive (gte/lte), unlike the minutes query, which excludes the end
		// time.
		boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
				.lte(dataOverview.getEndDateBottom()));

		// Only documents that carry a market value are counted, in this query and in every other
		// query of the class.
		boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
		DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
		// For "hour" grouping each bucket spans getHour() hours; any other group type, including
		// null, falls back to one calendar day. Both use Asia/Shanghai, so day buckets start at
		// local midnight rather than UTC midnight.
		if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
			dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
					.fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
					.timeZone(ZoneId.of("Asia/Shanghai"));
		} else {
			dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
					.calendarInterval(DateHistogramInterval.DAY).timeZone(ZoneId.of("Asia/Shanghai"));
		}

		// 第二级：cid分组
		dateHistogramAggregationBuilder.subAggregation(
				AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid").size(150));

		// Second branch under each date splits documents by status and then by cid, using the same
		// 150 limit, so success counts can be matched to the first branch's totals through the cid
		// key.
		dateHistogramAggregationBuilder
				.subAggregation(
						AggregationBuilders.terms("Status").field("parsed_json.status")
								.subAggregation(
										AggregationBuilders.terms("Cid")
												.field("parsed_json.platformContext.cid").size(150)));

		// Each optional filter is added only for a non-empty value, so a null or empty field
		// leaves that dimension unfiltered.
		if (StringUtils.isNotEmpty(dataOverview.getCid())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));
		}

		// All conditions are filter clauses, so they restrict documents without affecting scoring.
		searchSourceBuilder.query(boolQuery);
		// Size 0 returns no hits, only the aggregation buckets the processing methods read.
		searchSourceBuilder.size(0);
		searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);

		SearchRequest searchRequest = new SearchRequest(getIndex());
		searchRequest.source(searchSourceBuilder);
		log.info("SearchBasicsData类,getBasicsDataByCid，打印参数{}", searchSourceBuilder.toString());
		try {
			// An IOException is logged, and search is still null when it is returned below.
			search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			log.error("SearchBasicsData,getBasicsDataByCid", e);
		}
		return search;

	}

	/**
	 * Turns the getBasicsDataByCid response into a two-level tree: one top node per date bucket,
	 * keyed by the date plus the requested cid, and one child per cid bucket. Nodes are found or
	 * created through getStack, so a second call with the same stack merges into the existing
	 * nodes instead of adding duplicates. The method always returns null; its output is what it
	 * adds to results and stack.
	 */
	@Override
	public JSONObject processingResultByCid(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results,
			DataOverview dataOverview) {

		Aggregations aggregations = searchResponse.getAggregations();
		// A response without aggregations adds nothing to results.
		if (Objects.nonNull(aggregations)) {

			// 第一级：日期分组
			ParsedDateHistogram dateTerms = aggregations.get("Date");
			for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {

				JSONObject parent = null;
				// The date label computed here prefixes every stack key for this bucket, so the
				// "all" pass and the status pass reach the same node objects.
				String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
				// String concatenation turns a null cid into the text "null", so an unfiltered
				// request still gets a stable top key.
				String stackKey = dateKey + dataOverview.getCid();
				// Type "all" lets getStack create the node, and a null parent places it directly
				// in results.
				JSONObject topDate = getStack(parent, stack, results, stackKey, "all");

				// 此节点没有数据 直接跳过
				if (Objects.isNull(topDate)) {
					continue;
				}

				// Placeholders are written before real values so the key order of the
				// LinkedHashMap stays fixed. Because they are null, later putKeyValue calls
				// replace them.
				initKeyValue(topDate);
				initKeyValue(topDate, dataOverview);
				// 日期 所有分支
				putKeyValue(dataOverview, topDate, "Date", dateKey);
				putKeyValue(dataOverview, topDate, "Cid", dataOverview.getCid());

				// Both sub-aggregations are read from the same date bucket: Cid gives the totals
				// and Status gives the success split.
				ParsedTerms keyCid = dateBucket.getAggregations().get("Cid");
				ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

				// The top total is the sum over the returned cid buckets. When there are more than
				// 150 cids the extra buckets are not returned, so this sum can be lower than the
				// date bucket's own doc count.
				long topTotal = 0L;
				for (Terms.Bucket cidBucket : keyCid.getBuckets()) {

					// Each cid node is attached under this date's top node the first time its key
					// is seen.
					parent = topDate;
					stackKey = dateKey + cidBucket.getKey();
					JSONObject er = getStack(parent, stack, results, stackKey, "all");

					// 此节点没有数据 直接跳过
					if (Objects.isNull(er)) {
						continue;
					}

					initKeyValue(er);
					initKeyValue(er, dataOverview);
					// 日期 搜索平台分支
					putKeyValue(dataOverview, er, "Date", dateKey);
					putKeyValue(dataOverview, er, "Cid", cidBucket.getKey());

					// 总搜索量
					putKeyValue(dataOverview, er, "Total_Searches", cidBucket.getDocCount());

					// Example: cid buckets of 70 and 50 give the top node a Total_Searches of 120.
					topTotal += cidBucket.getDocCount();

				}

				// The top total is written only after the loop, when the sum is complete. Under
				// the first-write rule a non-zero total already stored by an earlier call is kept.
				putKeyValue(dataOverview, topDate, "Total_Searches", topTotal);

				// Only the status "0" bucket is used; other statuses add nothing. The rates below
				// divide by the Total_Searches already written above, so this loop must run after
				// it.
				for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
					if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
						parent = null;
						stackKey = dateKey + dataOverview.getCid();
						// Type "0" makes getStack return null instead of creating a node, so
						// success data attaches only to nodes the "all" pass created.
						JSONObject top = getStack(parent, stack, results, stackKey, "0");

						// 此节点没有数据 直接跳过
						if (Objects.isNull(top)) {
							continue;
						}

						// 获取 cid
						ParsedStringTerms keyStatusCid = statusBucket.getAggregations().get("Cid");
						// The top-level success count is summed from the cid children actually
						// found, mirroring how topTotal was built.
						long topStatusTotal = 0L;
						for (Terms.Bucket keyStatusCidBucket : keyStatusCid.getBuckets()) {
							parent = top;
							stackKey = dateKey + keyStatusCidBucket.getKey();
							JSONObject er = getStack(parent, stack, results, stackKey, "0");

							// 此节点没有数据 直接跳过
							if (Objects.isNull(er)) {
								continue;
							}

							putKeyValue(dataOverview, er, "Successful_Searches", keyStatusCidBucket.getDocCount());
							// Example: 90 successes against a stored Total_Searches of 120 gives
							// calculateValue(90, 120), a ratio of 0.7500 before toPercentage. A
							// node with no stored total gets null.
							putKeyValue(dataOverview, er, "Successful_Search_Rate",
									calculateValue(keyStatusCidBucket.getDocCount(), er.getLongValue("Total_Searches")));

							topStatusTotal += keyStatusCidBucket.getDocCount();

						}

						// Both writes replace the null placeholders set by initKeyValue.
						putKeyValue(dataOverview, top, "Successful_Searches", topStatusTotal);
						putKeyValue(dataOverview, top, "Successful_Search_Rate",
								calculateValue(topStatusTotal, top.getLongValue("Total_Searches")));

					}

				}

			}

		}

		return null;
	}

	/**
	 * Uses the same window, market filter and date histogram as getBasicsDataByCid, but the tree
	 * under each date is brand → meta → market, repeated under a status split. Brand keeps only
	 * the 2 brands with the most documents; meta and market keep 150 each. Returns null on
	 * IOException.
	 */
	@Override
	public SearchResponse getBasicsData(DataOverview dataOverview) {

		SearchResponse search = null;
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
		boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
				.lte(dataOverview.getEndDateBottom()));

		boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
		DateHistogramAggregationBuilder dateHistogramAggregationBuilder = null;
		// Same hour-versus-day choice as in getBasicsDataByCid; processingResult formats each
		// bucket key as its date label.
		if (Objects.equals(dataOverview.getGroupByType(), "hour")) {
			dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
					.fixedInterval(DateHistogramInterval.hours(dataOverview.getHour()))
					.timeZone(ZoneId.of("Asia/Shanghai"));
		} else {
			dateHistogramAggregationBuilder = AggregationBuilders.dateHistogram("Date").field("@timestamp")
					.calendarInterval(DateHistogramInterval.DAY).timeZone(ZoneId.of("Asia/Shanghai"));
		}

		// 第一级：日期分组
		// 第二级：品牌分组，其下按 Meta、市场分组
		dateHistogramAggregationBuilder.subAggregation(AggregationBuilders.terms("Brand")
				.field("parsed_json.platformContext.brand").size(2)
				.subAggregation(AggregationBuilders.terms("Meta").field("parsed_json.platformContext.meta")
						.size(150)
						.subAggregation(AggregationBuilders.terms("Market")
								.field("parsed_json.platformContext.market").size(150))));

		// The status branch mirrors the first branch level for level, so processingResult can
		// rebuild the same brand/meta/market stack keys when it adds success counts.
		dateHistogramAggregationBuilder
				.subAggregation(
						AggregationBuilders.terms("Status").field("parsed_json.status")
								.subAggregation(
										AggregationBuilders
												.terms("Brand").field("parsed_json.platformContext.brand")
												.size(2).subAggregation(
														AggregationBuilders.terms("Meta")
																.field("parsed_json.platformContext.meta")
																.size(150)
																.subAggregation(AggregationBuilders.terms("Market")
																		.field("parsed_json.platformContext.market")
																		.size(150)))));

		// Filters use the same field names as the aggregations, so a filtered dimension yields a
		// single bucket at its level.
		if (StringUtils.isNotEmpty(dataOverview.getCid())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));
		}

		searchSourceBuilder.query(boolQuery);
		searchSourceBuilder.size(0);
		searchSourceBuilder.aggregation(dateHistogramAggregationBuilder);

		SearchRequest searchRequest = new SearchRequest(getIndex());
		searchRequest.source(searchSourceBuilder);
		log.info("SearchBasicsData类,getBasicsData，打印参数{}", searchSourceBuilder.toString());
		try {
			search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			log.error("SearchBasicsData,getBasicsData", e);
		}
		return search;

	}

	/**
	 * Builds a four-level tree per date: top (the request's own filters), brand, brand+meta, and
	 * brand+meta+market. A stack key is the date plus brand_meta_market, and levels not yet
	 * reached take the request's filter values. For example, brand bucket A with meta and market
	 * unset gets the date followed by "A_null_null". Totals are built bottom-up, and the
	 * status-"0" pass then walks the same shape to add success counts and rates. Returns null.
	 */
	@Override
	public JSONObject processingResult(SearchResponse searchResponse, JSONObject stack, List<JSONObject> results,
			DataOverview dataOverview) {

		Aggregations aggregations = searchResponse.getAggregations();
		if (Objects.nonNull(aggregations)) {

			// 第一级：日期分组
			ParsedDateHistogram dateTerms = aggregations.get("Date");
			for (Histogram.Bucket dateBucket : dateTerms.getBuckets()) {

				// The date histogram also returns empty buckets for gaps inside the range;
				// skipping them keeps empty dates out of results.
				if (dateBucket.getDocCount() == 0) {
					continue;
				}

				JSONObject parent = null;
				String dateKey = parseTime(dateBucket.getKeyAsString(), dataOverview);
				// The top key uses the requested brand, meta and market, so a narrowed request
				// addresses a different top node than an unfiltered one.
				String stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_"
						+ dataOverview.getMarket();
				JSONObject topDate = getStack(parent, stack, results, stackKey, "all");

				// 此节点没有数据 直接跳过
				if (Objects.isNull(topDate)) {
					continue;
				}

				// Both placeholder sets go in before the identity keys, so every level has the
				// same leading columns.
				initKeyValue(topDate);
				initKeyValue(topDate, dataOverview);
				// 日期 所有分支
				putKeyValue(dataOverview, topDate, "Date", dateKey);
				putKeyValue(dataOverview, topDate, "Brand", dataOverview.getBrand());
				putKeyValue(dataOverview, topDate, "Meta", dataOverview.getMeta());
				putKeyValue(dataOverview, topDate, "Market", dataOverview.getMarket());

				ParsedTerms keyBrand = dateBucket.getAggregations().get("Brand");
				ParsedTerms keyStatus = dateBucket.getAggregations().get("Status");

				// Totals flow upward: leaf counts feed sanTotal, sanTotal feeds erTotal, and
				// erTotal feeds topTotal. For example, markets of 40 and 60 under one meta give
				// that meta 100.
				long topTotal = 0L;
				for (Terms.Bucket brandBucket : keyBrand.getBuckets()) {

					parent = topDate;
					// The brand level fills in the bucket's brand while meta and market still come
					// from the request, matching the key the status pass rebuilds.
					stackKey = dateKey + brandBucket.getKey() + "_" + dataOverview.getMeta() + "_"
							+ dataOverview.getMarket();
					JSONObject er = getStack(parent, stack, results, stackKey, "all");

					// 此节点没有数据 直接跳过
					if (Objects.isNull(er)) {
						continue;
					}

					initKeyValue(er);
					initKeyValue(er, dataOverview);
					// 日期 品牌分支
					putKeyValue(dataOverview, er, "Date", dateKey);
					putKeyValue(dataOverview, er, "Brand", brandBucket.getKey());
					putKeyValue(dataOverview, er, "Meta", dataOverview.getMeta());
					putKeyValue(dataOverview, er, "Market", dataOverview.getMarket());

					ParsedStringTerms keyBrandMeta = brandBucket.getAggregations().get("Meta");
					long erTotal = 0L;
					for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {

						parent = er;
						// The meta level adds the meta bucket key; the market part is still the
						// request's value until the leaf level.
						stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_"
								+ dataOverview.getMarket();
						JSONObject san = getStack(parent, stack, results, stackKey, "all");

						// 此节点没有数据 直接跳过
						if (Objects.isNull(san)) {
							continue;
						}

						initKeyValue(san);
						initKeyValue(san, dataOverview);
						// 日期 品牌 Meta 分支
						putKeyValue(dataOverview, san, "Date", dateKey);
						putKeyValue(dataOverview, san, "Brand", brandBucket.getKey());
						putKeyValue(dataOverview, san, "Meta", keyBrandMetaBucket.getKey());
						putKeyValue(dataOverview, san, "Market", dataOverview.getMarket());

						ParsedStringTerms keyMarketMeta = keyBrandMetaBucket.getAggregations().get("Market");
						long sanTotal = 0L;
						for (Terms.Bucket keyBrandMetaMarketBucket : keyMarketMeta.getBuckets()) {

							parent = san;

							// The leaf key holds all three bucket keys, so each date, brand, meta
							// and market combination maps to exactly one node.
							stackKey = dateKey + brandBucket.getKey() + "_" + keyBrandMetaBucket.getKey() + "_"
									+ keyBrandMetaMarketBucket.getKey();
							JSONObject si = getStack(parent, stack, results, stackKey, "all");

							// 此节点没有数据 直接跳过
							if (Objects.isNull(si)) {
								continue;
							}

							initKeyValue(si);
							initKeyValue(si, dataOverview);
							// 日期 品牌 Meta Market 分支
							putKeyValue(dataOverview, si, "Date", dateKey);
							putKeyValue(dataOverview, si, "Brand", brandBucket.getKey());
							putKeyValue(dataOverview, si, "Meta", keyBrandMetaBucket.getKey());
							putKeyValue(dataOverview, si, "Market", keyBrandMetaMarketBucket.getKey());

							// Only leaves take a doc count directly; every higher level gets its
							// total as the sum of its children.
							putKeyValue(dataOverview, si, "Total_Searches", keyBrandMetaMarketBucket.getDocCount());

							sanTotal += keyBrandMetaMarketBucket.getDocCount();

						}
						// The meta total is written after its markets, so it equals their sum; a
						// meta with no returned market buckets gets 0.
						putKeyValue(dataOverview, san, "Total_Searches", sanTotal);
						erTotal += sanTotal;
					}

					// Brand total is the sum of its meta totals.
					putKeyValue(dataOverview, er, "Total_Searches", erTotal);
					topTotal += erTotal;

				}

				putKeyValue(dataOverview, topDate, "Total_Searches", topTotal);

				// In this pass only the "0" status bucket is read, and every lookup uses type "0",
				// so missing nodes are skipped rather than created.
				for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
					if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
						parent = null;
						stackKey = dateKey + dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_"
								+ dataOverview.getMarket();
						// Rebuilds the same top key as the first pass, so it returns the node that
						// already holds Total_Searches.
						JSONObject top = getStack(parent, stack, results, stackKey, "0");

						// 此节点没有数据 直接跳过
						if (Objects.isNull(top)) {
							continue;
						}

						// 获取品牌
						ParsedStringTerms keyStatusBrand = statusBucket.getAggregations().get("Brand");
						// Success sums are accumulated level by level in the same order as the
						// totals above.
						long topStatusTotal = 0L;
						for (Terms.Bucket keyStatusBrandBucket : keyStatusBrand.getBuckets()) {
							parent = top;
							stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + dataOverview.getMeta() + "_"
									+ dataOverview.getMarket();
							JSONObject er = getStack(parent, stack, results, stackKey, "0");

							// 此节点没有数据 直接跳过
							if (Objects.isNull(er)) {
								continue;
							}

							// 获取Meta
							ParsedStringTerms keyBrandMeta = keyStatusBrandBucket.getAggregations().get("Meta");
							long erStatusTotal = 0L;
							for (Terms.Bucket keyBrandMetaBucket : keyBrandMeta.getBuckets()) {
								parent = er;
								stackKey = dateKey + keyStatusBrandBucket.getKey() + "_" + keyBrandMetaBucket.getKey()
										+ "_" + dataOverview.getMarket();
								JSONObject san = getStack(parent, stack, results, stackKey, "0");

								// 此节点没有数据 直接跳过
								if (Objects.isNull(san)) {
									continue;
								}

								// 获取市场
								ParsedStringTerms keyBrandMetaMarket = keyBrandMetaBucket.getAggregations()
										.get("Market");
								long sanStatusTotal = 0L;
								for (Terms.Bucket keyBrandMetaMarketBucket : keyBrandMetaMarket.getBuckets()) {
									parent = san;
									stackKey = dateKey + keyStatusBrandBucket.getKey() + "_"
											+ keyBrandMetaBucket.getKey() + "_" + keyBrandMetaMarketBucket.getKey();
									JSONObject si = getStack(parent, stack, results, stackKey, "0");

									// 此节点没有数据 直接跳过
									if (Objects.isNull(si)) {
										continue;
									}

									putKeyValue(dataOverview, si, "Successful_Searches",
											keyBrandMetaMarketBucket.getDocCount());
									// The leaf rate divides by the leaf Total_Searches from the
									// first pass; for example, 30 of 40 gives 0.7500.
									putKeyValue(dataOverview, si, "Successful_Search_Rate",
											calculateValue(keyBrandMetaMarketBucket.getDocCount(),
													si.getLongValue("Total_Searches")));

									parent = si;
									sanStatusTotal += keyBrandMetaMarketBucket.getDocCount();

								}

								// The meta-level success count is the sum of its leaves, and its
								// rate uses the meta's own total.
								putKeyValue(dataOverview, san, "Successful_Searches", sanStatusTotal);
								putKeyValue(dataOverview, san, "Successful_Search_Rate",
										calculateValue(sanStatusTotal, san.getLongValue("Total_Searches")));

								erStatusTotal += sanStatusTotal;

							}
							// Brand-level success count is the sum of its metas; its rate divides
							// by the brand total.
							putKeyValue(dataOverview, er, "Successful_Searches", erStatusTotal);
							putKeyValue(dataOverview, er, "Successful_Search_Rate",
									calculateValue(erStatusTotal, er.getLongValue("Total_Searches")));

							topStatusTotal += erStatusTotal;
						}

						// The top success count aggregates every brand found in this pass.
						putKeyValue(dataOverview, top, "Successful_Searches", topStatusTotal);
						putKeyValue(dataOverview, top, "Successful_Search_Rate",
								calculateValue(topStatusTotal, top.getLongValue("Total_Searches")));

					}

				}

			}

		}

		return null;
	}

	/**
	 * 计算出每分钟报告
	 */
	@Override
	public SearchResponse getCustomizationBasicsDataMinutes(DataOverview dataOverview) {

		SearchResponse search = null;
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();
		boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
		// The end bound is exclusive (lt), so consecutive windows where one window's end equals
		// the next one's start count each document once.
		boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
				.lt(dataOverview.getEndDateBottom()));

		TermsAggregationBuilder cid = AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid")
				.size(190);
		TermsAggregationBuilder tripStatus = AggregationBuilders.terms("Status").field("parsed_json.status").size(20);
		AvgAggregationBuilder avgAgg = AggregationBuilders
				.avg("solutionSize").field("parsed_json.baseResponse.solutionSize");

		// Status and the average are siblings under each cid, so both describe the same cid's
		// documents.
		cid.subAggregation(tripStatus);
		cid.subAggregation(avgAgg);

		if (StringUtils.isNotEmpty(dataOverview.getCid())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));

		}

		// searchFlag "false" excludes one fixed cid and "true" restricts the query to it; any
		// other value, including null, adds no cid rule here.
		if (Objects.equals(dataOverview.getSearchFlag(), "false")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_CZ");
			boolQuery.mustNot(terms);
		}

		if (Objects.equals(dataOverview.getSearchFlag(), "true")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_CZ");
			boolQuery.filter(terms);
		}

		// 特殊处理 supplierCode 的过滤
		if (StringUtils.isNotEmpty(dataOverview.getSupplierCode())) {
			// Each supplier code selects its own status field and excludes documents whose status
			// there is 1. Codes are compared exactly, so an unrecognised code adds no filter.
			if (Objects.equals("GloryHoliday", dataOverview.getSupplierCode())) {
				boolQuery
						.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryHolidayStatus",
								1));
			}
			if (Objects.equals("SZJZLCC", dataOverview.getSupplierCode())) {
				boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.szjzlccStatus", 1));
			}
			if (Objects.equals("GloryFare", dataOverview.getSupplierCode())) {
				boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryFareStatus", 1));
			}
			if (Objects.equals("GloryFare2", dataOverview.getSupplierCode())) {
				boolQuery
						.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryFare2Status", 1));
			}
		}

		searchSourceBuilder.query(boolQuery);
		searchSourceBuilder.size(0);
		searchSourceBuilder.aggregation(cid);
		// Server-side search timeout of 180 seconds; when it is exceeded, Elasticsearch can return
		// the buckets gathered so far instead of failing.
		searchSourceBuilder.timeout(new TimeValue(180, TimeUnit.SECONDS));

		SearchRequest searchRequest = new SearchRequest(getIndex());
		searchRequest.source(searchSourceBuilder);
		log.info("SearchBasicsData类,getCustomizationBasicsDataMinutes，打印参数{}", searchSourceBuilder.toString());
		try {
			search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			log.error("SearchBasicsData,getCustomizationBasicsDataMinutes", e);
		}
		return search;
	}

	/**
	 * Builds the per-route detail query: cid → adult count → child count → infant count →
	 * requestKey, with a status split and a solutionSize average under each requestKey.
	 * processingDetailResult reads this tree by the same names and makes one SearchDetails per
	 * requestKey leaf. Returns null on IOException.
	 */
	@Override
	public SearchResponse getCustomizationBasicsData(DataOverview dataOverview) {
		SearchResponse search = null;
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();

		// Same market-exists filter and inclusive window as the tree reports.
		boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
		boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
				.lte(dataOverview.getEndDateBottom()));

		// 第一级：按照 cid 进行分组聚合
		TermsAggregationBuilder cid = AggregationBuilders.terms("Cid").field("parsed_json.platformContext.cid")
				.size(190);

		// 第二级：按照 adtNum 进行分组聚合
		TermsAggregationBuilder adtNum = AggregationBuilders.terms("keyAdtNum")
				.field("parsed_json.baseRequest.adtNum").size(20);
		// 第三级：按照 chdNum 进行分组聚合
		TermsAggregationBuilder chdNum = AggregationBuilders.terms("keyChdNum")
				.field("parsed_json.baseRequest.chdNum").size(20);
		// 第四级：按照 infNum 进行分组聚合
		TermsAggregationBuilder infNum = AggregationBuilders.terms("keyInfNum")
				.field("parsed_json.baseRequest.infNum").size(20);
		// 第五级：按照 requestKey 进行分组聚合
		TermsAggregationBuilder trip = AggregationBuilders.terms("requestKey")
				.field("parsed_json.baseRequest.requestKey").size(1000);

		// For "US" the requestKey level is rebuilt with size 20000 before the tree is wired below,
		// so the larger builder is the one attached. Moving this after the subAggregation calls
		// would leave the limit at 1000.
		if (Objects.equals(dataOverview.getSearchFlag(), "US")) {
			trip = AggregationBuilders.terms("requestKey")
					.field("parsed_json.baseRequest.requestKey").size(20000);
		}

		// 最后一级：按照状态分组
		TermsAggregationBuilder tripStatus = AggregationBuilders.terms("Status").field("parsed_json.status").size(20);

		// 创建solutionSize求值
		AvgAggregationBuilder avgAgg = AggregationBuilders
				.avg("solutionSize").field("parsed_json.baseResponse.solutionSize");

		// These calls fix the nesting that processingDetailResult walks, one level per loop.
		cid.subAggregation(adtNum);
		adtNum.subAggregation(chdNum);
		chdNum.subAggregation(infNum);
		infNum.subAggregation(trip);
		trip.subAggregation(tripStatus);
		trip.subAggregation(avgAgg);

		if (StringUtils.isNotEmpty(dataOverview.getCid())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));

		}

		// searchFlag values act as presets: "false" excludes four fixed cids, while "wCN", "true",
		// "US" and "CA" each restrict the query to one cid. Other values add no cid rule.
		if (Objects.equals(dataOverview.getSearchFlag(), "false")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_CZ");
			boolQuery.mustNot(terms);
			terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_US");
			boolQuery.mustNot(terms);
			terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_CA");
			boolQuery.mustNot(terms);
			terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Iwofly_Skyscanner_CN");
			boolQuery.mustNot(terms);
		}

		if (Objects.equals(dataOverview.getSearchFlag(), "wCN")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Iwofly_Skyscanner_CN");
			boolQuery.filter(terms);
		}

		if (Objects.equals(dataOverview.getSearchFlag(), "true")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_CZ");
			boolQuery.filter(terms);
		}

		if (Objects.equals(dataOverview.getSearchFlag(), "US")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_US");
			boolQuery.filter(terms);
		}

		if (Objects.equals(dataOverview.getSearchFlag(), "CA")) {
			TermQueryBuilder terms = QueryBuilders.termQuery("parsed_json.platformContext.cid", "Skytours_Skyscanner_CA");
			boolQuery.filter(terms);
		}

		// 特殊处理 supplierCode 的过滤
		if (StringUtils.isNotEmpty(dataOverview.getSupplierCode())) {
			// Same supplier exclusion of status 1 as in the minutes query.
			if (Objects.equals("GloryHoliday", dataOverview.getSupplierCode())) {
				boolQuery
						.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryHolidayStatus",
								1));
			}
			if (Objects.equals("SZJZLCC", dataOverview.getSupplierCode())) {
				boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.szjzlccStatus", 1));
			}
			if (Objects.equals("GloryFare", dataOverview.getSupplierCode())) {
				boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryFareStatus", 1));
			}
			if (Objects.equals("GloryFare2", dataOverview.getSupplierCode())) {
				boolQuery
						.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryFare2Status", 1));
			}
		}

		searchSourceBuilder.query(boolQuery);
		searchSourceBuilder.size(0);
		searchSourceBuilder.aggregation(cid);
		// Same 180-second timeout as the minutes query, where partial results are possible.
		searchSourceBuilder.timeout(new TimeValue(180, TimeUnit.SECONDS));

		SearchRequest searchRequest = new SearchRequest(getIndex());
		searchRequest.source(searchSourceBuilder);
		log.info("SearchBasicsData类,getCustomizationBasicsData，打印参数{}", searchSourceBuilder.toString());
		try {
			search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			log.error("SearchBasicsData,getCustomizationBasicsData", e);
		}
		return search;
	}

	/**
	 * Produces one SearchDetailsMinutes per cid bucket of the minutes query. Each row gets the day
	 * and weekday, brand/meta/sub-site taken from the cid, the window end time as its hour value,
	 * the status-0 count, the truncated average solutionSize, the failure count and the success
	 * ratio.
	 */
	@Override
	public List<SearchDetailsMinutes> processingDetailResultMinutes(SearchResponse searchResponse,
			DataServiceImpl dataServiceImpl, DataOverview dataOverview) {
		List<SearchDetailsMinutes> res = new ArrayList<SearchDetailsMinutes>();
		// The weekday is computed once from getDay() and shared by every row.
		String dayOfWeek = dataServiceImpl.getDayOfWeek(dataOverview.getDay());
		Aggregations aggregations = searchResponse.getAggregations();
		if (Objects.nonNull(aggregations)) {

			ParsedTerms keyCid = aggregations.get("Cid");
			// 状态统计
			ParsedTerms keyStatus = aggregations.get("Status");

			for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
				Object cidObj = cidBucket.getKey();

				SearchDetailsMinutes searchDetail = SearchDetailsMinutes.builder().build();
				// The row is added to the list before its fields are set, so a row whose later
				// steps throw is still in the list that was being built.
				res.add(searchDetail);

				searchDetail.setDataDate(dataOverview.getDay());
				searchDetail.setDayOfTheWeek(dayOfWeek);
				searchDetail.setCidSite(String.valueOf(cidObj));
				// 品牌_Meta来源_子来源
				String[] cids = searchDetail.getCidSite().split("_");
				// Only cids with at least three underscore-separated parts are split; for example,
				// "A_B_C" gives brand A, meta B and sub-site C. With fewer parts those three
				// fields stay unset.
				if (cids.length > 2) {
					searchDetail.setBrand(cids[0]);
					searchDetail.setMetaSource(cids[1]);
					searchDetail.setSubSite(cids[2]);
				}
				// The doc count is narrowed from long to int.
				searchDetail.setMetaSearches((int) cidBucket.getDocCount());
				searchDetail.setAverageOfFaresReturned(null);
				searchDetail.setCreateUser("System");
				try {
					// 取结束时间的时分秒部分
					String endDateInit = dataOverview.getEndDateInit();
					// substring(11) assumes the "yyyy-MM-dd HH:mm:ss" layout and keeps the
					// HH:mm:ss part. A null or shorter string throws, the outer handler catches
					// it, and the hour fields stay unset.
					String substringTime = endDateInit.substring(11);
					// 如果是 00:00:00 则记为 23:59:59
					try {
						if (Objects.equals("00:00:00", substringTime)) {
							substringTime = "23:59:59";
						}
					} catch (Exception e) {
						log.error("SearchBasicsData类,processingDetailResultMinutes方法,特殊判断", e);
					}

					searchDetail.setHourValue(substringTime);
					searchDetail.setHourValueDate(substringTime);
				} catch (Exception e) {
					log.error("SearchBasicsData类,processingDetailResultMinutes方法,", e);
				}

				// Create and update times hold the window's start and end strings, not the time
				// the row was built.
				searchDetail.setCreateTime(dataOverview.getStartDateInit());
				searchDetail.setUpdateTime(dataOverview.getEndDateInit());

				ParsedTerms status = cidBucket.getAggregations().get("Status");
				// Status keys are cast to Long, so the status field must be indexed as a number.
				// Only the 0 bucket sets QuotingSuccesses, which stays null when nothing in the
				// window succeeded.
				for (Terms.Bucket statusBucket : status.getBuckets()) {
					Object statusObj = statusBucket.getKey();
					// 状态 0 为成功
					Long statusCode = (Long) statusObj;
					if (statusCode == 0) {
						searchDetail.setQuotingSuccesses((int) statusBucket.getDocCount());
					}
				}
				ParsedAvg solutionSize = cidBucket.getAggregations().get("solutionSize");
				// In Java, casting a double above Integer.MAX_VALUE, including positive infinity,
				// yields Integer.MAX_VALUE; that case is stored as 0. Any other average is
				// truncated, so 12.8 becomes 12.
				if ((int) solutionSize.getValue() == Integer.MAX_VALUE) {
					searchDetail.setAverageOfFaresReturned(0);
				} else {
					searchDetail.setAverageOfFaresReturned((int) solutionSize.getValue());
				}

				// Failures are computed only when a success count exists: 120 searches and 90
				// successes give 30. With no status-0 bucket the failure count stays unset.
				if (Objects.nonNull(searchDetail.getMetaSearches())
						&& Objects.nonNull(searchDetail.getQuotingSuccesses())) {
					searchDetail.setQuotingFailures(searchDetail.getMetaSearches() - searchDetail.getQuotingSuccesses());
				}

				// calculateBigDecimal treats a null success count as 0, so 0 successes out of 120
				// gives 0.0000, while 0 searches gives null.
				searchDetail
						.setEffectiveQuotingRate(calculateBigDecimal(searchDetail.getQuotingSuccesses(),
								searchDetail.getMetaSearches()));

			}

		}

		return res;

	}

	/**
	 * Walks cid → adults → children → infants → requestKey and emits one SearchDetails per
	 * requestKey leaf, so a route appears once for each cid and passenger mix it occurs under.
	 * Rows carry the same count fields as the minutes rows, plus the route and passenger counts.
	 */
	@Override
	public List<SearchDetails> processingDetailResult(SearchResponse searchResponse, DataServiceImpl dataServiceImpl,
			DataOverview dataOverview) {
		List<SearchDetails> res = new ArrayList<SearchDetails>();
		String dayOfWeek = dataServiceImpl.getDayOfWeek(dataOverview.getStartDateInit());
		// The timestamp is taken once before the loop, so every row from this call shares the same
		// createTime.
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

		Aggregations aggregations = searchResponse.getAggregations();
		if (Objects.nonNull(aggregations)) {

			ParsedTerms keyCid = aggregations.get("Cid");
			// 状态统计
			ParsedTerms keyStatus = aggregations.get("Status");

			for (Terms.Bucket cidBucket : keyCid.getBuckets()) {
				Object cidObj = cidBucket.getKey();

				ParsedTerms keyAdt = cidBucket.getAggregations().get("keyAdtNum");
				long topTotal = 0L;
				for (Terms.Bucket adtBucket : keyAdt.getBuckets()) {
					Object adtObj = adtBucket.getKey();

					ParsedTerms keyChd = adtBucket.getAggregations().get("keyChdNum");
					for (Terms.Bucket chdBucket : keyChd.getBuckets()) {
						Object chdObj = chdBucket.getKey();

						ParsedTerms keyInf = chdBucket.getAggregations().get("keyInfNum");
						for (Terms.Bucket infBucket : keyInf.getBuckets()) {
							Object infObj = infBucket.getKey();

							// requestKey
							ParsedTerms req = infBucket.getAggregations().get("requestKey");

							for (Terms.Bucket reqBucket : req.getBuckets()) {
								Object reqObj = reqBucket.getKey();

								// requestKey is split on "-" into from, to and trip type. It needs
								// at least three parts, and the third must parse as an integer at
								// setOnewayRoundTrip; otherwise the exception ends the whole call.
								String[] reqObjs = String.valueOf(reqObj).split("-");

								SearchDetails searchDetail = SearchDetails.builder().build();
								res.add(searchDetail);

								// The data date is the window's start string, which also supplies
								// the weekday computed above.
								searchDetail.setDataDate(dataOverview.getStartDateInit());
								searchDetail.setDayOfTheWeek(dayOfWeek);
								searchDetail.setCidSite(String.valueOf(cidObj));
								// 品牌_Meta来源_子来源
								String[] cids = searchDetail.getCidSite().split("_");
								if (cids.length > 2) {
									searchDetail.setBrand(cids[0]);
									searchDetail.setMetaSource(cids[1]);
									searchDetail.setSubSite(cids[2]);
								}
								searchDetail.setFrom(reqObjs[0]);
								searchDetail.setTo(reqObjs[1]);
								// Passenger-count keys are cast to Long, so those fields must be
								// numeric terms.
								searchDetail.setAdultTickets(((Long) adtObj).intValue());
								searchDetail.setChildTickets(((Long) chdObj).intValue());
								searchDetail.setInfantTickets(((Long) infObj).intValue());
								searchDetail.setOnewayRoundTrip(Integer.parseInt(reqObjs[2]));
								searchDetail.setMetaSearches((int) reqBucket.getDocCount());
								searchDetail.setAverageOfFaresReturned(null);
								searchDetail.setCreateUser("System");
								searchDetail.setCreateTime(now);

								ParsedTerms status = reqBucket.getAggregations().get("Status");
								for (Terms.Bucket statusBucket : status.getBuckets()) {
									Object statusObj = statusBucket.getKey();
									// 状态 0 为成功
									Long statusCode = (Long) statusObj;
									// Only the status 0 bucket sets the success count, exactly as
									// in the minutes rows.
									if (statusCode == 0) {
										searchDetail.setQuotingSuccesses((int) statusBucket.getDocCount());
									}
								}
								ParsedAvg solutionSize = reqBucket.getAggregations().get("solutionSize");
								// Applies the same Integer.MAX_VALUE-to-0 rule and truncation as
								// the minutes rows.
								if ((int) solutionSize.getValue() == Integer.MAX_VALUE) {
									searchDetail.setAverageOfFaresReturned(0);
								} else {
									searchDetail.setAverageOfFaresReturned((int) solutionSize.getValue());
								}

								if (Objects.nonNull(searchDetail.getMetaSearches())
										&& Objects.nonNull(searchDetail.getQuotingSuccesses())) {
									// The failure count is written only when both counts exist.
									searchDetail.setQuotingFailures(searchDetail.getMetaSearches()
											- searchDetail.getQuotingSuccesses());
								}

								searchDetail
										.setEffectiveQuotingRate(calculateBigDecimal(searchDetail.getQuotingSuccesses(),
												searchDetail.getMetaSearches()));

							}

						}

					}

				}

			}

		}

		return res;

	}

	/**
	 * Builds two top-level aggregations over the same filtered documents: requestKey (top 500)
	 * with four supplier status splits, and Status → requestKey (top 3000) with the same splits.
	 * The second tree gives per-route counts for a single status, which processingDetailResult's
	 * "0" pass reads. Supplier codes exclude status 1 as in the other queries; returns null on
	 * IOException.
	 */
	@Override
	public SearchResponse getBasicsDetailData(DataOverview dataOverview) {
		SearchResponse search = null;
		SearchSourceBuilder searchSourceBuilder = new SearchSourceBuilder();
		BoolQueryBuilder boolQuery = QueryBuilders.boolQuery();

		boolQuery.filter(QueryBuilders.existsQuery("parsed_json.platformContext.market"));
		boolQuery.filter(QueryBuilders.rangeQuery("@timestamp").gte(dataOverview.getStartDateTop())
				.lte(dataOverview.getEndDateBottom()));

		// 第一级：按照 requestKey 进行分组聚合
		TermsAggregationBuilder trip = AggregationBuilders.terms("requestKey")
				.field("parsed_json.baseRequest.requestKey").size(500);
		// A separate builder with the same name serves the status branch, so both trees expose
		// identical names to the processing code.
		TermsAggregationBuilder tripSuccess = AggregationBuilders.terms("requestKey")
				.field("parsed_json.baseRequest.requestKey").size(3000);

		TermsAggregationBuilder tripGH = AggregationBuilders.terms("supplierCodeGH")
				.field("parsed_json.baseResponse.supplierDetails.gloryHolidayStatus").size(10);
		TermsAggregationBuilder tripGHSuccess = AggregationBuilders.terms("supplierCodeGH")
				.field("parsed_json.baseResponse.supplierDetails.gloryHolidayStatus").size(10);

		TermsAggregationBuilder tripSJ = AggregationBuilders.terms("supplierCodeSJ")
				.field("parsed_json.baseResponse.supplierDetails.szjzlccStatus").size(10);
		TermsAggregationBuilder tripSJSuccess = AggregationBuilders.terms("supplierCodeSJ")
				.field("parsed_json.baseResponse.supplierDetails.szjzlccStatus").size(10);

		TermsAggregationBuilder tripGF = AggregationBuilders.terms("supplierCodeGF")
				.field("parsed_json.baseResponse.supplierDetails.gloryFareStatus").size(10);
		TermsAggregationBuilder tripGFSuccess = AggregationBuilders.terms("supplierCodeGF")
				.field("parsed_json.baseResponse.supplierDetails.gloryFareStatus").size(10);

		TermsAggregationBuilder tripGF2 = AggregationBuilders.terms("supplierCodeGF2")
				.field("parsed_json.baseResponse.supplierDetails.gloryFare2Status").size(10);
		TermsAggregationBuilder tripGFSuccess2 = AggregationBuilders.terms("supplierCodeGF2")
				.field("parsed_json.baseResponse.supplierDetails.gloryFare2Status").size(10);

		// Each supplier split is attached to both trees; only the first tree's splits are read by
		// doDetailResult.
		trip.subAggregation(tripGH);
		tripSuccess.subAggregation(tripGHSuccess);
		trip.subAggregation(tripSJ);
		tripSuccess.subAggregation(tripSJSuccess);
		trip.subAggregation(tripGF);
		tripSuccess.subAggregation(tripGFSuccess);
		trip.subAggregation(tripGF2);
		tripSuccess.subAggregation(tripGFSuccess2);

		// Only the status branch uses the 3000 limit. A route found there but not among the first
		// tree's 500 has no node, so the "0" pass skips it.
		TermsAggregationBuilder keyStatusCidTermsAggregationBuilder = AggregationBuilders
				.terms("Status").field("parsed_json.status").size(10).subAggregation(tripSuccess);

		// 根据自定义的查询条件 来进行各种各样的查询
		if (StringUtils.isNotEmpty(dataOverview.getCid())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.cid", dataOverview.getCid()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getBrand())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.brand", dataOverview.getBrand()));
		}
		if (StringUtils.isNotEmpty(dataOverview.getMeta())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.meta", dataOverview.getMeta()));
		}

		if (StringUtils.isNotEmpty(dataOverview.getMarket())) {
			boolQuery.filter(QueryBuilders.termQuery("parsed_json.platformContext.market", dataOverview.getMarket()));

		}

		// 特殊处理 supplierCode 的过滤
		if (StringUtils.isNotEmpty(dataOverview.getSupplierCode())) {
			if (Objects.equals("GloryHoliday", dataOverview.getSupplierCode())) {
				boolQuery
						.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryHolidayStatus",
								1));
			}
			if (Objects.equals("SZJZLCC", dataOverview.getSupplierCode())) {
				boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.szjzlccStatus", 1));
			}
			if (Objects.equals("GloryFare", dataOverview.getSupplierCode())) {
				boolQuery.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryFareStatus", 1));
			}
			if (Objects.equals("GloryFare2", dataOverview.getSupplierCode())) {
				boolQuery
						.mustNot(QueryBuilders.termQuery("parsed_json.baseResponse.supplierDetails.gloryFare2Status", 1));
			}
		}

		searchSourceBuilder.query(boolQuery);
		searchSourceBuilder.size(0);
		searchSourceBuilder.aggregation(trip);
		// Both aggregations are top-level siblings, so processingDetailResult fetches each by name
		// from the same response.
		searchSourceBuilder.aggregation(keyStatusCidTermsAggregationBuilder);

		SearchRequest searchRequest = new SearchRequest(getIndex());
		searchRequest.source(searchSourceBuilder);
		log.info("SearchBasicsData类,getBasicsDetailData方法，打印参数{}", searchSourceBuilder.toString());
		try {
			search = dataClient.search(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			log.error("SearchBasicsData,getBasicsDetailData", e);
		}
		return search;

	}

	/**
	 * Creates one top-level node per requestKey in results during the "all" pass. It fills
	 * MetaSearches from the route's count, sets 0 and "0%" success placeholders and adds the
	 * supplier totals. The status "0" pass then replaces those placeholders with the route's
	 * success count and rate. Example: 50 searches and 35 successes give QuotingSuccess 35 and
	 * calculateValue(35, 50), a ratio of 0.7000 before formatting. A route with no successes keeps
	 * 0 and "0%". Returns null.
	 */
	@Override
	public JSONObject processingDetailResult(SearchResponse searchResponse, JSONObject stack,
			List<JSONObject> results, DataOverview dataOverview) {
		Aggregations aggregations = searchResponse.getAggregations();
		if (Objects.nonNull(aggregations)) {

			// 第一级：requestKey分组
			ParsedTerms cidTerms = aggregations.get("requestKey");
			// 状态统计
			ParsedTerms keyStatus = aggregations.get("Status");

			doDetailResult("all", stack, results, dataOverview, cidTerms, (tripInfo, data, bucket, statusBucket, key) -> {
				if (Objects.equals(key, "Oneway_Roundtrip")) {
					putKeyValue(dataOverview, tripInfo, "MetaSearches", bucket.getDocCount());
					// 0 and "0%" are the two stored forms putKeyValue lets a later non-null value
					// replace, which is how the status pass can overwrite them.
					putKeyValue(dataOverview, tripInfo, "QuotingSuccess", 0);
					putKeyValue(dataOverview, tripInfo, "EffectiveQuotingRate", "0%");
				}

				if (Objects.equals(key, "supplierCodeGH")) {
					getSupplierCount(tripInfo, statusBucket, "GloryHoliday", "GloryHolidaySuccess", dataOverview);
				}

				if (Objects.equals(key, "supplierCodeSJ")) {
					getSupplierCount(tripInfo, statusBucket, "SZJZLCC", "SZJZLCCSuccess", dataOverview);
				}
				if (Objects.equals(key, "supplierCodeGF")) {
					getSupplierCount(tripInfo, statusBucket, "GloryFare", "GloryFareSuccess", dataOverview);
				}
				if (Objects.equals(key, "supplierCodeGF2")) {
					getSupplierCount(tripInfo, statusBucket, "GloryFare2", "GloryFare2Success", dataOverview);
				}

			});

			// Only the "0" status bucket's requestKey terms are used. Type "0" keeps new nodes
			// from being created for routes the first pass never saw.
			for (Terms.Bucket statusBucket : keyStatus.getBuckets()) {
				if (Objects.equals(statusBucket.getKeyAsString(), "0")) {
					cidTerms = statusBucket.getAggregations().get("requestKey");

					doDetailResult("0", stack, results, dataOverview, cidTerms, (tripInfo, data, bucket, statusCodeBucket, key) -> {
						if (Objects.equals(key, "Oneway_Roundtrip")) {
							putKeyValue(dataOverview, tripInfo, "QuotingSuccess", bucket.getDocCount());
							// The rate reads QuotingSuccess back after writing it and divides by
							// the MetaSearches stored in the "all" pass.
							putKeyValue(dataOverview, tripInfo, "EffectiveQuotingRate",
									calculateValue(tripInfo.getLongValue("QuotingSuccess"),
											tripInfo.getLongValue("MetaSearches")));
						}

					});

				}

			}

		}

		return null;
	}

	/**
	 * Totals one supplier's status buckets for a route: status 2 counts toward both total and
	 * success, status 3 only toward total, and status 1 and any other key are ignored. For
	 * example, buckets 1→5, 2→30 and 3→10 give a total of 40 and a success count of 30.
	 * SupplierName takes the requested supplier code, written once per node.
	 */
	private void getSupplierCount(JSONObject tripInfo, ParsedTerms statusBucket, String supplier, String supplierSuccess,
			DataOverview dataOverview) {
		List<? extends Terms.Bucket> buckets = statusBucket.getBuckets();
		long total = 0;
		long totalSuccess = 0;
		for (Terms.Bucket supplierBucket : buckets) {
			// 1 未知 2 成功 3 失败
			String supplierKey = String.valueOf(supplierBucket.getKey());
			if (Objects.equals("1", supplierKey)) {
				continue;
			}

			if (Objects.equals("2", supplierKey)) {
				total += supplierBucket.getDocCount();
				totalSuccess += supplierBucket.getDocCount();
			}
			if (Objects.equals("3", supplierKey)) {
				total += supplierBucket.getDocCount();
			}

		}
		putKeyValue(dataOverview, tripInfo, supplier, total);
		putKeyValue(dataOverview, tripInfo, supplierSuccess, totalSuccess);
		putKeyValue(dataOverview, tripInfo, "SupplierName", dataOverview.getSupplierCode());
	}

	/**
	 * Shared loop for both passes of processingDetailResult. For each requestKey bucket it finds
	 * or creates the route node, writes the identity keys, and then passes the bucket to the
	 * callback with key "Oneway_Roundtrip". Supplier status buckets are passed only in the "all"
	 * pass.
	 */
	private void doDetailResult(String type, JSONObject stack, List<JSONObject> results, DataOverview dataOverview,
			ParsedTerms cidTerms, DoPutKeyValue doPutKeyValue) {
		for (Terms.Bucket cidBucket : cidTerms.getBuckets()) {

			String cidKey = String.valueOf(cidBucket.getKey());
			// A key needs at least three "-"-separated parts, or the index access below throws.
			String[] tripInfos = cidKey.split("-");
			String brand = null;
			String meta = null;
			String market = null;

			String from = tripInfos[0];
			String to = tripInfos[1];
			String trip = tripInfos[2];
			market = dataOverview.getMarket();
			meta = dataOverview.getMeta();
			brand = dataOverview.getBrand();
			// This cid is built from the request filters, not from the bucket; null filters become
			// the text "null".
			String cid = brand + "_" + meta + "_" + market;
			JSONObject parent = null;

			// 所有
			String stackKey = dataOverview.getBrand() + "_" + dataOverview.getMeta() + "_" + dataOverview.getMarket()
					+ "_" + from + "_" + to + "_" + trip + "_" + "SUPPLIER_All";
			// A null parent places each new route node directly in results; in the "0" pass a
			// missing key yields null and the bucket is skipped.
			JSONObject tripInfo = getStack(parent, stack, results, stackKey, type);
			if (Objects.isNull(tripInfo)) {
				continue;
			}

			// Cid is written before initputKeyValue, so under the first-write rule this
			// brand_meta_market value is kept and the requestKey passed there does not replace it.
			putKeyValue(dataOverview, tripInfo, "Cid", cid);
			initputKeyValue(dataOverview, tripInfo, cidKey, brand, meta, market, from, to, trip);
			// The bucket goes in the bucket slot and the status slot gets null; supplier calls
			// below use the opposite arrangement.
			doPutKeyValue.putKeyValue(tripInfo, dataOverview, cidBucket, null, "Oneway_Roundtrip");

			if (Objects.equals(type, "all")) {
				ParsedTerms keySupplierGH = cidBucket.getAggregations().get("supplierCodeGH");
				doPutKeyValue.putKeyValue(tripInfo, dataOverview, null, keySupplierGH, "supplierCodeGH");

				ParsedTerms keySupplierSJ = cidBucket.getAggregations().get("supplierCodeSJ");
				doPutKeyValue.putKeyValue(tripInfo, dataOverview, null, keySupplierSJ, "supplierCodeSJ");

				ParsedTerms keySupplierGF = cidBucket.getAggregations().get("supplierCodeGF");
				doPutKeyValue.putKeyValue(tripInfo, dataOverview, null, keySupplierGF, "supplierCodeGF");

				ParsedTerms keySupplierGF2 = cidBucket.getAggregations().get("supplierCodeGF2");
				doPutKeyValue.putKeyValue(tripInfo, dataOverview, null, keySupplierGF2, "supplierCodeGF2");

			}

		}
	}

	/**
	 * Writes identity fields and null placeholders in a fixed order, so every route node has the
	 * same key order. Trip "2" is stored as "RT" and any other value as "OW". The null
	 * placeholders do not block later writes.
	 */
	private void initputKeyValue(DataOverview dataOverview, JSONObject tripInfo, String cidKey, String brand,
			String meta, String market, String from, String to, String trip) {

		// 初始化
		putKeyValue(dataOverview, tripInfo, "Cid", cidKey);
		putKeyValue(dataOverview, tripInfo, "Brand", brand);
		putKeyValue(dataOverview, tripInfo, "Meta", meta);
		putKeyValue(dataOverview, tripInfo, "Market", market);
		putKeyValue(dataOverview, tripInfo, "From", from);
		putKeyValue(dataOverview, tripInfo, "To", to);
		putKeyValue(dataOverview, tripInfo, "Oneway_Roundtrip", Objects.equals(trip, "2") ? "RT" : "OW");
		putKeyValue(dataOverview, tripInfo, "MetaSearches", null);
		putKeyValue(dataOverview, tripInfo, "QuotingSuccess", null);
		putKeyValue(dataOverview, tripInfo, "GloryHoliday", null);
		putKeyValue(dataOverview, tripInfo, "GloryFare", null);
		putKeyValue(dataOverview, tripInfo, "GloryFare2", null);
		putKeyValue(dataOverview, tripInfo, "SZJZLCC", null);
		putKeyValue(dataOverview, tripInfo, "EffectiveQuotingRate", null);

		putKeyValue(dataOverview, tripInfo, "GloryHolidaySuccess", null);
		putKeyValue(dataOverview, tripInfo, "GloryFareSuccess", null);
		putKeyValue(dataOverview, tripInfo, "GloryFare2Success", null);
		putKeyValue(dataOverview, tripInfo, "SZJZLCCSuccess", null);

	}

	private void putKeyValue(DataOverview dataOverview, DoPutKeyValue putKeyValue, String cidKey, String brand,
			String meta, String market, String from, String to, Terms.Bucket tripBucket, String trip,
			JSONObject tripInfo) {

		// 初始化
		putKeyValue(dataOverview, tripInfo, "Cid", cidKey);
		putKeyValue(dataOverview, tripInfo, "Brand", brand);
		putKeyValue(dataOverview, tripInfo, "Meta", meta);
		putKeyValue(dataOverview, tripInfo, "Market", market);
		putKeyValue(dataOverview, tripInfo, "From", from);
		putKeyValue(dataOverview, tripInfo, "To", to);
		putKeyValue(dataOverview, tripInfo, "Oneway_Roundtrip", trip);

	}

	/**
	 * Adds null placeholders for the two success columns. A null dataOverview is accepted because
	 * putKeyValue never reads that argument.
	 */
	@Override
	public void initKeyValue(JSONObject key) {
		putKeyValue(null, key, "Successful_Searches", null);
		putKeyValue(null, key, "Successful_Search_Rate", null);
	}

	/**
	 * Adds an id and null placeholders for the verification, order and payment columns, but only
	 * when the request has no condition. The id comes from IdUtil.simpleUUID and, under the
	 * first-write rule, stays fixed once a node has one.
	 */
	public void initKeyValue(JSONObject key, DataOverview dataOverview) {
		if (Objects.nonNull(dataOverview) && StringUtils.isEmpty(dataOverview.getCondition())) {
			putKeyValue(dataOverview, key, "id", IdUtil.simpleUUID());
			putKeyValue(dataOverview, key, "Click_Number_of_Verifications", null);
			putKeyValue(dataOverview, key, "First_Number_of_Verifications", null);
			putKeyValue(dataOverview, key, "First_Successful_Verifications", null);
			putKeyValue(dataOverview, key, "Total_Number_of_Verifications", null);
			putKeyValue(dataOverview, key, "Successful_Verifications", null);
			putKeyValue(dataOverview, key, "Successful_Verifications_Rate", null);
			putKeyValue(dataOverview, key, "Change_Rate", null);
			putKeyValue(dataOverview, key, "Change_Successful_Rate", null);
			putKeyValue(dataOverview, key, "Total_Generate_Orders", null);
			putKeyValue(dataOverview, key, "Successful_Order_Generations", null);
			putKeyValue(dataOverview, key, "Successful_Order_Generation_Rate", null);
			putKeyValue(dataOverview, key, "Total_Payment_Requests", null);
			putKeyValue(dataOverview, key, "Number_of_Orders_Requested_Payment", null);
			putKeyValue(dataOverview, key, "Successful_Payments", null);
			putKeyValue(dataOverview, key, "Successful_Payment_Rate", null);
			putKeyValue(dataOverview, key, "Verification_Generation_Rate", null);
			putKeyValue(dataOverview, key, "Generation_Payment_Rate", null);
			putKeyValue(dataOverview, key, "Verification_Payment_Rate", null);

		}

	}

	/**
	 * Finds or creates the node for stackKey. stack is a flat index over the whole tree, so a
	 * repeated key returns the same object wherever that object sits. A new node is a
	 * LinkedHashMap-backed JSONObject, which keeps insertion order. It is appended to results when
	 * parent is null, or otherwise to the parent's "Child" list, which is created on first use.
	 * With type "0" a missing key returns null and nothing is created.
	 */
	private JSONObject getStack(JSONObject parent, JSONObject stack, List<JSONObject> results, String stackKey,
			String type) {
		JSONObject topDate = stack.getJSONObject(stackKey);
		if (Objects.isNull(topDate) && Objects.equals(type, "0")) {
			return null;
		}

		if (Objects.isNull(topDate)) {
			topDate = new JSONObject(new LinkedHashMap<>());
			stack.put(stackKey, topDate);

			if (Objects.isNull(parent)) {
				results.add(topDate);
			} else {
				List<JSONObject> childResults = null;
				if (Objects.nonNull(parent.get("Child"))) {
					// An existing Child value is cast to a list of JSONObject without a check.
					childResults = (List<JSONObject>) parent.get("Child");
				} else {
					childResults = new ArrayList<>();
					parent.put("Child", childResults);
				}

				childResults.add(topDate);
			}
		}

		return topDate;
	}

	/**
	 * Write rule for every node: an absent or null key takes the new value, and a key holding "0"
	 * or "0%" is replaced by any non-null value. The comparison uses the string form, so a stored
	 * Long 0 also counts. Any other stored value is kept, so QuotingSuccess 0 followed by 35 ends
	 * as 35, while Total_Searches 120 followed by 90 stays 120. Returns the same container.
	 */
	private JSONObject putKeyValue(DataOverview dataOverview, JSONObject container, String key, Object value) {
		if (Objects.isNull(container.get(key))) {
			container.put(key, value);
		}

		if (!Objects.isNull(container.get(key)) && Objects.nonNull(value)
				&& (Objects.equals(container.getString(key), "0") || Objects.equals(container.getString(key), "0%"))) {
			container.put(key, value);
		}

		return container;
	}

	@Override
	public String getIndex() {
		// Every request built in this class searches this single index.
		return "searchdata_log";

	}

	/**
	 * Null inputs count as 0, and a zero total returns null instead of dividing. The ratio has
	 * scale 4 with rounding mode 4 (HALF_UP), so 37 of 120 gives 0.3083, which toPercentage then
	 * formats.
	 */
	@Override
	public String calculateValue(Long docCount, Long totalNumber) {
		if (docCount == null) {
			docCount = 0L;
		}
		if (totalNumber == null) {
			totalNumber = 0L;
		}
		BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
		BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);

		// 检查totalNumberOfVerifications是否为零，避免除以零的错误
		if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
			return null;
		}

		BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, 4);
		return toPercentage(result);
	}

	/**
	 * Computes the same ratio as calculateValue but returns it as a BigDecimal; for example, 2 of
	 * 3 gives 0.6667 with half-up rounding.
	 */
	public BigDecimal calculateBigDecimal(Integer docCount, Integer totalNumber) {
		if (docCount == null) {
			docCount = 0;
		}
		if (totalNumber == null) {
			totalNumber = 0;
		}
		BigDecimal docCountDecimal = BigDecimal.valueOf(docCount);
		BigDecimal totalNumberOfVerificationsDecimal = BigDecimal.valueOf(totalNumber);

		// 检查totalNumberOfVerifications是否为零，避免除以零的错误
		if (totalNumberOfVerificationsDecimal.compareTo(BigDecimal.ZERO) == 0) {
			return null;
		}

		BigDecimal result = docCountDecimal.divide(totalNumberOfVerificationsDecimal, 4, 4);
		return result;
	}

	/**
	 * Converts an ISO timestamp to a yyyy-MM-dd string, and null passes through unchanged. A
	 * string containing both "T" and "+" keeps the date in its own offset, so 23:30+08:00 stays on
	 * that day. Any other string goes through Instant.parse and is shifted to Asia/Shanghai, so
	 * 18:00Z lands on the next day. A string Instant.parse rejects throws DateTimeParseException.
	 */
	@Override
	public String parseTime(String date) {
		if (Objects.isNull(date)) {
			return date;
		}

		if (date.contains("T") && date.contains("+")) {

			// 输入的日期时间字符串，带有时区偏移量
			ZonedDateTime zonedDateTime = ZonedDateTime.parse(date);

			// 将ZonedDateTime的时间部分转换为LocalDateTime
			LocalDateTime localDateTime = zonedDateTime.toLocalDateTime();

			// 定义你所需的日期格式
			String pattern = "yyyy-MM-dd";
			DateTimeFormatter formatter = DateTimeFormatter.ofPattern(pattern);

			// 格式化LocalDateTime对象以输出自定义的日期格式字符串
			return localDateTime.format(formatter);
		}

		// The UTC instant is moved to Asia/Shanghai before formatting, matching the zone the date
		// histograms use for their buckets.
		Instant instant = Instant.parse(date);
		LocalDateTime localDateTime = instant.atZone(ZoneId.of("Asia/Shanghai")).toLocalDateTime();
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
		return localDateTime.format(formatter);

	}

}
