/*
 * Offer search criteria: passenger counts, cabin grade, currency, trip type, cities, dates and
 * optional carrier, flight-number and stop filters, with Lombok generating constructors, builder
 * and accessors.
 */
package com.pribedor.airytrip.pojo.flightSearch;

import com.gloryfares.framework.core.runtime.BaseModel;
import com.pribedor.manager.model.data.CabinGradeType;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel("offer-self")
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class FlightSearchReq extends BaseModel {

	/**
	 * Builder.Default keeps these starting values when a builder call omits the field, so a built
	 * request means one adult, no children and no infants.
	 */
	@ApiModelProperty("成人数")
	@Builder.Default
	private Integer adtNum = 1;
	@ApiModelProperty("儿童数")
	@Builder.Default
	private Integer chdNum = 0;
	@ApiModelProperty("婴儿数")
	@Builder.Default
	private Integer infNum = 0;

	@ApiModelProperty("Grade")
	@Builder.Default
	private String cabinGrade = CabinGradeType.Economy.getType();
	@ApiModelProperty("币种")
	@Builder.Default
	private String currency = "USD";
	/**
	 * There is no default here, so a builder leaves it null unless it is set.
	 */
	@ApiModelProperty("行程类型1单程，2往返")
	private Integer tripType;

	private String depCityCode;

	private String arrCityCode;

	private String depDate;

	private String retDate;
	@ApiModelProperty("Brand&Meta&Market，下划线拼接")
	private String brandMetaMarket;

	private String marketingAir;

	private String marketinFlightNo;

	@ApiModelProperty("non-stop-0,1stop-1,>=1stop-2")
	private Integer stops;

}
