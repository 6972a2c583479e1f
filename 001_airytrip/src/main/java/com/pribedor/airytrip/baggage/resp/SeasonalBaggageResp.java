/*
 * Response form of a SeasonalBaggage row, with type and status as enums instead of integer codes,
 * plus the admin and timestamp fields that SeasonalBaggageReq lacks.
 */
package com.pribedor.airytrip.baggage.resp;

import com.pribedor.airytrip.enums.BaggageTypeEnum;
import com.pribedor.airytrip.enums.StatusEnum;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * A seasonal baggage row as listed.
 */
@Data
public class SeasonalBaggageResp implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long id;
    private String airline;
    private BaggageTypeEnum type;
    private StatusEnum status;
    private String remark;
    private String admin;
    private LocalDateTime createTime;
    private LocalDateTime updateTime;
}
