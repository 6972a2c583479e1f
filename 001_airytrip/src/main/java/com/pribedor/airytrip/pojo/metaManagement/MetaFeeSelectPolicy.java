/*
 * Pairs a MetaFeeInfo with one CPAInfo tier as a single serializable value.
 */
package com.pribedor.airytrip.pojo.metaManagement;

import lombok.Data;

import java.io.Serializable;

@Data
public class MetaFeeSelectPolicy implements Serializable {

    private static final long serialVersionUID = 1L;

    private MetaFeeInfo metaFeeInfo;

    private CPAInfo cpaInfo;

}
