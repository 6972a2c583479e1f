/*
 * Round-trip split policy with Bean Validation rules. When the bean is validated, it must name
 * markets, origin and destination, a minimum out-in time with its unit, both one-way route sets,
 * at least one price band and a status. The flights, remark and audit fields are optional. The two
 * timestamp fields are bound directly to the Java time serializer and deserializer.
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
 * 往返拆两个单程政策
 *
 */
@Data
public class RtSplitOwPolicyInfo implements Serializable {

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
    private String scheduleOutboundFlight;
    private String scheduleInboundFlight;
    /**
     * Only NotNull is checked, so zero or negative values pass validation.
     */
    @NotNull
    private Integer outInMinTime;
    @NotBlank
    private String outInMinUnit;
    @NotEmpty
    private Set<String> ow1Route;
    @NotEmpty
    private Set<String> ow2Route;
    @NotEmpty
    private List<SplitPriceRange> priceRange;
    @NotNull
    private StatusEnum status;
    private String remark;
    private String createUserName;
    private String updateUserName;
    /**
     * The field-level annotations bind the jsr310 serializer and deserializer, so these fields do
     * not depend on a time module being registered on the mapper.
     */
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime createTime;
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime updateTime;
}
