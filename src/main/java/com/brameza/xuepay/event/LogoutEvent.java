// PLACEHOLDER (skeleton): replaced by its owner
package com.brameza.xuepay.event;

public class LogoutEvent { }
