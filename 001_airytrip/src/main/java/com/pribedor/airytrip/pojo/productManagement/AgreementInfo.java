/*
 * Serializable holder pairing a language type with its detail text; Lombok @Data generates
 * accessors, equals, hashCode and toString.
 */
package com.pribedor.airytrip.pojo.productManagement;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

@Data
public class AgreementInfo implements Serializable {
    private static final long serialVersionUID = 1L;


    @ApiModelProperty("语种")
    private String languageType;

    @ApiModelProperty("语言详情")
    private String languageDetail;

}
