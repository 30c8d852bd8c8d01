package com.taltanix.daijia.consumer.tianpudaijia.view;

/** Shows the pushed notice or activity; extra "message" tells which. */
public class MessageNotifiActionActivity extends BaseActivity {
}
