// Stand-in for the company framework (not available here): holds the current thread's ProductContext, created on first use.
package com.gloryfares.framework.core.runtime;

public final class ProductContextHolder {
    private static final ThreadLocal<ProductContext> CONTEXT = ThreadLocal.withInitial(ProductContext::new);

    private ProductContextHolder() {
    }

    public static ProductContext getProductContext() { return CONTEXT.get(); }
}
