package com.taltanix.daijia.consumer.tianpudaijia.view;

/** Pays for a finished order; extras orderId and orderType name it. */
public class PostPaid extends BaseActivity {
}
