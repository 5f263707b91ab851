// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.puhsc.alipay;

public class AliPayEntryActivity extends brameza.commerce.views.BaseActivity {
    public static class AlipayResultEvent { }
}
