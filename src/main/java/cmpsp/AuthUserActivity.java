// PLACEHOLDER (skeleton): replaced by its owner
package cmpsp;

public class AuthUserActivity extends brameza.commerce.views.BaseWebActivity { }
