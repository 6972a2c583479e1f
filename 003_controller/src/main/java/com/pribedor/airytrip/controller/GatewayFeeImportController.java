/*
 * Accepts an uploaded Excel file and reads its first sheet into GateWayFeeImportModel rows. It
 * hands the rows to GatewayFeeImportService.saveData and returns that service's ResponseData
 * as-is. Any failure during reading or saving is logged and becomes error code 5000.
 */
package com.pribedor.airytrip.controller;

import com.alibaba.excel.EasyExcel;
import com.gloryfares.framework.core.vo.ResponseData;
import com.pribedor.airytrip.payment.GateWayFeeImportModel;
import com.pribedor.airytrip.service.impl.GatewayFeeImportService;
import com.pribedor.airytrip.service.impl.listener.ReadDataListener;

import io.swagger.annotations.Api;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/gatewayFee")
@Api(tags = "网关手续费导入")
public class GatewayFeeImportController {

	private static final Logger log = LoggerFactory.getLogger(GatewayFeeImportController.class);

	@Autowired
	GatewayFeeImportService gatewayFeeImportService;

	@PostMapping("/importData")
	public ResponseData importData(@RequestParam("file") MultipartFile file, HttpServletResponse response)
			throws IOException {

		try {
			InputStream inputStream = file.getInputStream();
			// EasyExcel reads sheet index 0 and treats one row as the header (headRowNumber(1)),
			// so data begins on the second row. doReadSync loads every row into a list in memory
			// before anything is saved.
			List<GateWayFeeImportModel> lst = EasyExcel.read(inputStream)
					.registerReadListener(new ReadDataListener()).head(
					GateWayFeeImportModel.class).sheet(0).headRowNumber(1).doReadSync();
			ResponseData responseData = gatewayFeeImportService.saveData(lst);
			return responseData;
		} catch (Exception e) {
			log.error("gateway fee import failed", e);
			return ResponseData.error(5000, "导入失败");
		}
	}


}
