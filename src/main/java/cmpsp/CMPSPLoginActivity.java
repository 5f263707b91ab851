// PLACEHOLDER (skeleton): replaced by its owner
package cmpsp;

public class CMPSPLoginActivity extends brameza.commerce.views.BaseWebActivity { }
