/*
 * Validates imported gateway fee rows, then either reports the bad rows as an Excel file or stores
 * every row as a payment channel config. A row is bad if Platform.getByPspCode does not know its
 * gateway name, its card type is not in the configured payment method list, or its gateway
 * currency (unless "*"), settlement currency or fixed-fee currency is not in the configured
 * currency list. If any row is bad, the whole list is written to a local workbook with bad rows
 * marked, uploaded to COS, and an error carrying the download URL is returned with nothing saved.
 * Otherwise "*" rows gain one copy per configured currency, each row gets default fees and a new
 * "GW" id, stored configs with the same key are removed, and all rows are saved in one batch.
 */
package com.pribedor.airytrip.service.impl;

import cn.hutool.core.bean.BeanUtil;
import cn.hutool.core.collection.CollectionUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.util.StrUtil;

import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.write.metadata.WriteSheet;
import com.baomidou.mybatisplus.core.toolkit.Wrappers;
import com.gloryfares.framework.core.vo.ResponseData;
import com.qcloud.cos.COSClient;
import com.qcloud.cos.model.ObjectMetadata;
import com.pribedor.airytrip.entity.policy.CPaymentChannelConfig;
import com.pribedor.airytrip.payment.GateWayFeeImportModel;
import com.pribedor.airytrip.service.ICPaymentChannelConfigService;
import com.pribedor.airytrip.service.impl.excel.RowFontColorHandler;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;
import com.pribedor.payment.enums.Platform;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class GatewayFeeImportService {

  private static final Logger log = org.slf4j.LoggerFactory.getLogger(GatewayFeeImportService.class);

  @Autowired
  private ICPaymentChannelConfigService icPaymentChannelConfigService;

  @Autowired
  private COSClient cosClient;

  /**
   * Split on commas with no trimming, so entries match card type names exactly, spaces included,
   * e.g. "Kakao Pay" but not "Kakao  Pay".
   */
  @Value("${paymentMethod.list:" +
      "INTERNAL_ALIPAY,DANA,Diners,Discover,Gcash,GrabPay_Malaysia,GrabPay_Singapore,KAKAO,MasterCard,Touch_N_Go,TrueMoney,VISA,JCB,ApplePay,GooglePay," +
      "Maestro,American_Express,WXPAY,YEEPAY,Kakao Pay,TNG eWallet,TrueMoney Wallet}")
  private String paymentMethod;

  /**
   * With this default list, a "*" row expands into 32 copies, one per currency.
   */
  @Value("${payment.currency:AED,AUD,BHD,BRL,CAD,CHF,CNY,DKK,EUR,GBP,HKD,IDR,INR,JPY,KRW,KWD,MOP,MXN,MYR,NOK,NZD,PHP,PLN,QAR,SAR,SEK,SGD,THB,TRY,TWD,USD,VND}")
  private String currency;

  @Value("${tx.bucketName:infra-0000000000}")
  private String bucketName;

  public ResponseData saveData(List<GateWayFeeImportModel> models) {
    List<CPaymentChannelConfig> cPaymentChannelConfigs = new ArrayList<>();
    // Holds 1-based row numbers of bad rows; as a set, a row failing several checks is listed
    // once.
    Set<Integer> indexs = new java.util.HashSet();
    List<String> paymentMethodCheck = Arrays.asList(paymentMethod.split(","));
    List<String> currencyCheck = Arrays.asList(currency.split(","));
    List<GateWayFeeImportModel> modelList = new ArrayList<>();
    // Copies for "*" rows are prepared before validation but added to models only if no row fails.
    for (GateWayFeeImportModel model : models) {
      if ("*".equals(model.getPaymentGwCurrency())) {
        currencyCheck.forEach(item -> {
          GateWayFeeImportModel modelTemp = new GateWayFeeImportModel();
          BeanUtil.copyProperties(model, modelTemp);
          modelTemp.setPaymentGwCurrency(item);
          modelList.add(modelTemp);
        });
      }
    }
    // Row i is reported as number i + 1, so the first model is row 1; only the imported rows are
    // checked, not the "*" copies.
    for (int i = 0; i < models.size(); i++) {
      Platform platform = Platform.getByPspCode(models.get(i).getPaymentGwName());
      if (platform == null) {
        indexs.add(i + 1);
      }
      if (!paymentMethodCheck.contains(models.get(i).getCardTypeName())) {
        indexs.add(i + 1);
      }
      if (!currencyCheck.contains(models.get(i).getPaymentGwCurrency()) && !"*".equals(models.get(i).getPaymentGwCurrency())) {
        indexs.add(i + 1);
      }
      if (!currencyCheck.contains(models.get(i).getSettlementCurrency())) {
        indexs.add(i + 1);
      }
      if (!currencyCheck.contains(models.get(i).getFixedFeeCurrency())) {
        indexs.add(i + 1);
      }
    }
    if (CollectionUtil.isNotEmpty(indexs)) {
      // The report goes under a report/order directory with a name stamped to the second.
      String filePath = java.io.File.separator + "report" + java.io.File.separator + "order" + java.io.File.separator;
      String fileName = "gatewayFee" + DateUtil.format(java.time.LocalDateTime.now(), "yyyyMMddHHmmss") + ".xlsx";
      String fileFullPath = filePath + fileName;
      mkdirFile(fileFullPath);
      wrteExcelForInfos(fileFullPath, models, indexs);
      // Returns code 5000 with the file name and the uploaded file's URL; nothing is removed or
      // saved on this path.
      return ResponseData.error(5000, fileName, getExcelUrl(fileFullPath));
    } else {
      if (CollectionUtil.isNotEmpty(modelList)) {
        // The original "*" rows stay in the list beside their copies, so they are saved too and
        // counted in the returned size.
        models.addAll(modelList);
      }
      Set<String> policyIds = new HashSet<>();
      for (GateWayFeeImportModel model : models) {
        CPaymentChannelConfig cPaymentChannelConfig = new CPaymentChannelConfig();
        BeanUtil.copyProperties(model, cPaymentChannelConfig);
        // Fee strings are kept as given, e.g. "0.0125" stays "0.0125". An
        // empty or null fee becomes "0.00".
        if (StrUtil.isEmpty(cPaymentChannelConfig.getInterchangeFee())) {
          cPaymentChannelConfig.setInterchangeFee("0.00");
        }
        if (StrUtil.isEmpty(cPaymentChannelConfig.getSchemeFee())) {
          cPaymentChannelConfig.setSchemeFee("0.00");
        }
        if (StrUtil.isEmpty(cPaymentChannelConfig.getMdr())) {
          cPaymentChannelConfig.setMdr("0.00");
        }
        if (StrUtil.isEmpty(cPaymentChannelConfig.getFixedFee())) {
          cPaymentChannelConfig.setFixedFee("0.00");
        }
        if (StrUtil.isEmpty(cPaymentChannelConfig.getFxFee())) {
          cPaymentChannelConfig.setFxFee("0.00");
        }
        // Appeal, reject and refund amounts are set to 0.00 in USD on every saved row, replacing
        // whatever the copy brought.
        cPaymentChannelConfig.setAppealAbs(new BigDecimal("0.00"));
        cPaymentChannelConfig.setAppealPercent(new BigDecimal("0.00"));
        cPaymentChannelConfig.setAppealCurrency("USD");
        cPaymentChannelConfig.setRejectAbs(new BigDecimal("0.00"));
        cPaymentChannelConfig.setRejectPercent(new BigDecimal("0.00"));
        cPaymentChannelConfig.setRejectCurrency("USD");
        cPaymentChannelConfig.setRefundAbs(new BigDecimal("0.00"));
        cPaymentChannelConfig.setRefundPercent(new BigDecimal("0.00"));
        cPaymentChannelConfig.setRefundCurrency("USD");
        // The id is "GW" + yyyyMMdd + a number from 100 to 999, allowing at most 900 distinct ids
        // per day. A number already drawn in this import or stored is drawn again.
        String policyId;
        do {
          policyId = generateBaseId("GW");
        } while (!policyIds.add(policyId) || icPaymentChannelConfigService.count(Wrappers.<CPaymentChannelConfig>lambdaQuery()
            .eq(CPaymentChannelConfig::getPolicyId, policyId)) > 0);
        cPaymentChannelConfig.setPolicyId(policyId);
        // Removes stored configs with the same brand, gateway, card country, card type and gateway
        // currency. The batch is saved only after the loop, so two rows of one import with the
        // same key are both kept.
        icPaymentChannelConfigService.remove(Wrappers.<CPaymentChannelConfig>lambdaQuery()
            .eq(CPaymentChannelConfig::getBrand, model.getBrand())
            .eq(CPaymentChannelConfig::getPaymentGwName, model.getPaymentGwName())
            .in(CPaymentChannelConfig::getCardCountry, model.getCardCountry())
            .in(CPaymentChannelConfig::getCardTypeName, model.getCardTypeName())
            .in(CPaymentChannelConfig::getPaymentGwCurrency, model.getPaymentGwCurrency())
        );
        cPaymentChannelConfigs.add(cPaymentChannelConfig);
      }
      // All configs are inserted together after every row has been handled.
      icPaymentChannelConfigService.saveBatch(cPaymentChannelConfigs);
      return ResponseData.success(models.size());
    }
  }

  private String generateBaseId(String str) {
    // nextInt(900) gives 0 to 899, so adding 100 yields the three-digit suffix 100 to 999.
    return str + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + (new Random().nextInt(900) + 100);
  }

  /**
   * Uploads the file to the bucket under its bare file name, with empty metadata, and returns that
   * object's URL; a read failure becomes a RuntimeException.
   */
  private String getExcelUrl(String fileFullPath) {
    ObjectMetadata objectMetadata = new ObjectMetadata();
    java.io.File file = new java.io.File(fileFullPath);
    try (FileInputStream inputStream = new FileInputStream(file)) {
      cosClient.putObject(bucketName, file.getName(), inputStream, objectMetadata);
    } catch (java.io.IOException e) {
      throw new RuntimeException(e);
    }

    URL objectUrl = cosClient.getObjectUrl(bucketName, file.getName());
    String reportDownUrl = objectUrl.toString();
    return reportDownUrl;
  }

  /**
   * Creates any missing parent directories and an empty file; a creation failure is only logged,
   * and the Excel write then reports its own error.
   */
  private void mkdirFile(String fileFullPath) {
    File directory = new File(fileFullPath).getParentFile();
    if (directory != null && !directory.exists()) {
      directory.mkdirs();
    }
    File file = new File(fileFullPath);
    try {
      file.createNewFile();
    } catch (java.io.IOException e) {
      log.error("Error creating", e);
    }
  }

  private void wrteExcelForInfos(String fileFullPath, List<GateWayFeeImportModel> feeImportModels, Set<Integer> indexs) {
    // The handler gets the 1-based bad-row numbers and the red colour index used to mark those
    // rows.
    RowFontColorHandler rowFontColorHandler = new RowFontColorHandler(indexs, org.apache.poi.ss.usermodel.IndexedColors.RED.getIndex());
    mkdirFile(fileFullPath);
    ExcelWriter excelWriter = EasyExcel.write(fileFullPath).registerWriteHandler(rowFontColorHandler).build();
    WriteSheet writeSheet = EasyExcel.writerSheet(0, "gateWayFee").head(GateWayFeeImportModel.class).build();
    try {
      excelWriter.write(feeImportModels, writeSheet);
    } finally {
      // Finishing in finally closes the writer and completes the file even if writing throws.
      excelWriter.finish();
    }
  }
}
