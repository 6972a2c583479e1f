package com.pribedor.airytrip.pojo.splice;

import io.swagger.annotations.ApiModel;

/**
 * The round-trip segment-combination search takes the same conditions as the round-trip split
 * search.
 */
@ApiModel(value = "往返拆单程段组合查询")
public class RtSplitOwSegmentPolicySearchRequest extends RtSplitOwPolicySearchRequest {

    private static final long serialVersionUID = 1L;
}
