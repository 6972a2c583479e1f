/*
 * Declares a single callback, usable as a lambda, that writes a value for key into data from one
 * terms-aggregation bucket, given the overview and the parsed terms.
 */
package com.pribedor.airytrip.service.impl.data;

import com.alibaba.fastjson.JSONObject;
import com.pribedor.airytrip.data.DataOverview;

import org.elasticsearch.search.aggregations.bucket.terms.ParsedTerms;
import org.elasticsearch.search.aggregations.bucket.terms.Terms;

@FunctionalInterface
public interface DoPutKeyValue {

    void putKeyValue(JSONObject data, DataOverview dataOverview,Terms.Bucket bucket, ParsedTerms parsedTerms,String key);
}
