/*
 * Carries a split one-way segment combination policy as a Serializable bean, with Bean Validation
 * annotations marking which fields must be present. Lombok's @Data supplies accessors, equals and
 * hashCode, and Jackson's JSR-310 serializers handle the two timestamps.
 */
package com.pribedor.airytrip.pojo.markUp;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.datatype.jsr310.deser.LocalDateTimeDeserializer;
import com.fasterxml.jackson.datatype.jsr310.ser.LocalDateTimeSerializer;
import com.pribedor.airytrip.enums.StatusEnum;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

/**
 * 拆分单程段组合政策
 *
 */
@Data
public class RtSplitOwSegmentPolicyInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String policyId;
    @NotEmpty
    private List<String> market;
    @ApiModelProperty("出发地 ;隔开")
    @NotBlank
    private String departure;
    @ApiModelProperty("目的地 ;隔开")
    @NotBlank
    private String arrival;
    @NotBlank
    private String stopCity;
    /**
     * Each stop duration bound is a number plus a separate unit string; only non-null and
     * non-blank are checked, so nothing enforces that the minimum stays below the maximum.
     */
    @NotNull
    private Integer stopMinTime;
    @NotBlank
    private String stopMinUnit;
    @NotNull
    private Integer stopMaxTime;
    @NotBlank
    private String stopMaxUnit;
    private String scheduleOutboundFlight;
    private String scheduleInboundFlight;
    @NotNull
    private Integer outInMinTime;
    @NotBlank
    private String outInMinUnit;
    /**
     * Each of the four route sets needs at least one entry, and being Sets, duplicate route
     * strings collapse into one.
     */
    @NotEmpty
    private Set<String> ow1Route;
    @NotEmpty
    private Set<String> ow2Route;
    @NotEmpty
    private Set<String> ow3Route;
    @NotEmpty
    private Set<String> ow4Route;
    @NotEmpty
    private List<SplitPriceRange> priceRange;
    @NotNull
    private StatusEnum status;
    private String remark;
    private String createUserName;
    private String updateUserName;
    /**
     * Field-level serializer and deserializer fix the LocalDateTime handling without relying on a
     * JSR-310 module being registered on the ObjectMapper.
     */
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime createTime;
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime updateTime;
}
