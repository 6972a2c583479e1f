/*
 * Returns the supplier list from SupplierMapper and builds policy ids. An id is "SF", then today's
 * date as yyyyMMdd, then a random number from 0 to 999 with no zero padding. The last part can be
 * one to three digits, so with a draw of 7 the id ends in "7", and with 123 it ends in "123".
 */
package com.pribedor.airytrip.service.impl;

import com.pribedor.airytrip.dao.SupplierMapper;
import com.pribedor.airytrip.service.PolicyIdService;
import com.pribedor.airytrip.service.SupplierFeeService;
import com.pribedor.airytrip.service.impl.util.DateTimeUtils;

import java.time.LocalDate;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SupplierFeeServiceImpl implements SupplierFeeService, PolicyIdService {

    private static final Logger log = LoggerFactory.getLogger(SupplierFeeServiceImpl.class);
    private static final String prefix = "SF";

    @Autowired
    private SupplierMapper supplierMapper;

    @Override
    public List<String> supplierList() {
        return supplierMapper.findSupplierList();
    }


    @Override
    public String generatePolicyId() {
        return prefix + DateTimeUtils.localDateToString(LocalDate.now(), "yyyyMMdd") + new Random().nextInt(1000);
    }
}
