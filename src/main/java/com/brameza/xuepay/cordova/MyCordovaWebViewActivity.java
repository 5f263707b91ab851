// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.cordova;

public class MyCordovaWebViewActivity extends brameza.commerce.views.WebOpenBeanAppActivity { }
