/*
 * Declares one method that produces a new policy identifier as a string.
 */
package com.pribedor.airytrip.service;

public interface PolicyIdService {
    String generatePolicyId();
}
