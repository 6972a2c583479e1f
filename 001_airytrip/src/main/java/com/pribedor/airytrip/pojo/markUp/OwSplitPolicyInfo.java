/*
 * Holds one split policy as a Lombok data object: markets, semicolon-separated departure and
 * arrival lists, a stop city with minimum and maximum stay times and their units, two sets of
 * applicable routes, price ranges, a status and audit fields. Bean validation annotations mark
 * which inputs are required, and Jackson's JSR-310 serializers handle the two timestamps.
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

@Data
public class OwSplitPolicyInfo implements Serializable {

    /**
     * A fixed version number keeps Java-serialized instances readable until the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * id and policyId carry no constraints, so validation accepts them as null.
     */
    private Long id;

    private String policyId;

    //市场
    @NotEmpty
    private List<String> market;

    //航线出发地;隔开
    @ApiModelProperty("出发地 ;隔开")
    @NotBlank
    private String departure;

    //航线目的地;隔开
    @ApiModelProperty("目的地 ;隔开")
    @NotBlank
    private String arrival;

    //中转城市
    @NotBlank
    private String stopCity;

    //停留最小时间
    @NotNull
    private Integer stopMinTime;

    //停留最小时间单位
    @NotBlank
    private String stopMinUnit;

    //停留最大时间
    @NotNull
    private Integer stopMaxTime;

    //停留最大时间单位
    @NotBlank
    private String stopMaxUnit;

    @NotBlank
    private String scheduleFlight;

    //适用航段1
    @NotEmpty
    private Set<String> ow1Route;

    //适用航段2
    @NotEmpty
    private Set<String> ow2Route;

    //价格区间
    @NotEmpty
    private List<SplitPriceRange> priceRange;

    //状态
    @NotNull
    private StatusEnum status;

    //备注
    private String remark;

    //创建人
    private String createUserName;

    //修改人
    private String updateUserName;

    // 创建时间
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime createTime;

    // 修改时间
    @JsonSerialize(using = LocalDateTimeSerializer.class)
    @JsonDeserialize(using = LocalDateTimeDeserializer.class)
    private LocalDateTime updateTime;

}
