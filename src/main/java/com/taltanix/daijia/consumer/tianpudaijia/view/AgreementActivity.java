package com.taltanix.daijia.consumer.tianpudaijia.view;

/** Shows the user agreement to accept. */
public class AgreementActivity extends BaseActivity {
}
