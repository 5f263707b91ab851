/*
 * Holds the text of one message, as shown in a MessageAdapter row.
 */
package com.sollator.zqxy.databean;

public class MessageInfo {
    public String content;
}
