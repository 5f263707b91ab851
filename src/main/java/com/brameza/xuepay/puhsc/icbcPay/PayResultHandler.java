package com.brameza.xuepay.puhsc.icbcPay;

import org.greenrobot.eventbus.EventBus;

/** ICBC pay result; the ICBC SDK is not served: a stand-in payment that always answers unpaid. */
public class PayResultHandler {

    public static void pay(String order) {
        EventBus.getDefault().post(new IcbcPayResultEvent(false));
    }

    public static class IcbcPayResultEvent {
        public final boolean paid;

        public IcbcPayResultEvent(boolean paid) {
            this.paid = paid;
        }
    }
}
