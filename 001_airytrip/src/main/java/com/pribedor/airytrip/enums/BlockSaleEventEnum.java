/*
 * Names the two block-sale events, verification and ordering, as plain constants without codes.
 */
package com.pribedor.airytrip.enums;

public enum BlockSaleEventEnum {
    VERIFY,
    ORDER

}
