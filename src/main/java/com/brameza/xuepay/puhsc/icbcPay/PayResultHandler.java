// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.puhsc.icbcPay;

public class PayResultHandler {
    public static class IcbcPayResultEvent { }
}
