/*
 * Request filters for a paged query: site, a list of suppliers, a carrier, and start and end route
 * values. Lombok @Data generates accessors, equals, hashCode and toString, and the Swagger
 * annotations only label fields in the API docs.
 */
package com.pribedor.airytrip.pojo.markUp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class BlockAirlineSalePageReq implements Serializable {
    @ApiModelProperty(value = "site")
    private String site;
    @ApiModelProperty(value = "suppliers")
    private List<String> suppliers;
    @ApiModelProperty(value = "航司")
    private String carrier;
    @ApiModelProperty(value = "航线")
    private String startRoute;
    @ApiModelProperty(value = "航线")
    private String endRoute;
    /**
     * If the caller leaves paging out, the query starts at page 1 with 10 rows per page; an
     * explicit null set through a setter replaces these defaults.
     */
    @ApiModelProperty(value = "pageNum")
    private Integer pageNum = 1;
    @ApiModelProperty(value = "pageSize")
    private Integer pageSize = 10;

}
