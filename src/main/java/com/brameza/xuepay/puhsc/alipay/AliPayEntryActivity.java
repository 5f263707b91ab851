package com.brameza.xuepay.puhsc.alipay;

import android.app.Activity;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

/** Alipay entry; the Alipay SDK is not served: a stand-in payment that always answers unpaid. */
public class AliPayEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().post(new AlipayResultEvent(false));
        finish();
    }

    public static class AlipayResultEvent {
        public final boolean paid;

        public AlipayResultEvent(boolean paid) {
            this.paid = paid;
        }
    }
}
