package com.taltanix.daijia.consumer.tianpudaijia.view;

/** Signs the user in. */
public class LoginActivity extends BaseActivity {
}
