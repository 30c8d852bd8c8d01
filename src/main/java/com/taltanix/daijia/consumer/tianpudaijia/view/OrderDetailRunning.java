package com.taltanix.daijia.consumer.tianpudaijia.view;

/** The running order; extras orderId and orderType name it. */
public class OrderDetailRunning extends BaseActivity {
}
