package com.brameza.xuepay.cordova;

import brameza.commerce.views.WebOpenBeanAppActivity;

/** Stand-in for the Cordova host (Cordova is not served): opens the bean app in the plain web page. */
public class MyCordovaWebViewActivity extends WebOpenBeanAppActivity {
}
