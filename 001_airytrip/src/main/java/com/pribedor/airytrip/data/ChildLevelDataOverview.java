/*
 * Lombok data model that extends DataOverview with a list of string ids, described for Swagger API
 * documentation.
 */
package com.pribedor.airytrip.data;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * The generated builder and all-args constructor set only ids, not inherited fields.
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ChildLevelDataOverview extends DataOverview {

    @ApiModelProperty("ids")
    private List<String> ids;
}
