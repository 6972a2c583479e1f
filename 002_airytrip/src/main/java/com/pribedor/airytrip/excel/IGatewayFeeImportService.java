/*
 * Contract that imports an uploaded multipart file, returning a Boolean, and writes a template
 * into an HTTP servlet response.
 */
package com.pribedor.airytrip.excel;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface IGatewayFeeImportService {

    Boolean importData(MultipartFile file);

    void downloadTemplate(HttpServletResponse response);
}
