// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.ui.activity;

public class LockSettingsActivity extends brameza.commerce.views.BaseActivity { }
