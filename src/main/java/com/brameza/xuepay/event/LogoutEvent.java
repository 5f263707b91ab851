/*
 * An empty marker type whose instances carry nothing beyond their type.
 */
package com.brameza.xuepay.event;

public class LogoutEvent {
}
