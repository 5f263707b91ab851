// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.ui.activity;

public class MainActivity extends brameza.commerce.views.BaseActivity { }
