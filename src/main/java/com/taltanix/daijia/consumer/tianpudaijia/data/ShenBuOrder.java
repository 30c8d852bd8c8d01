/*
 * Holds the order's service type code, which is written through setType.
 */
package com.taltanix.daijia.consumer.tianpudaijia.data;

/** An order as the server sends it; type says which service it belongs to (0代驾1专车2送货3跑腿). */
public class ShenBuOrder {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
