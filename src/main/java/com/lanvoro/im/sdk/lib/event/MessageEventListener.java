/*
 * Receives each MessageEvent for the codes it is registered under, on the thread that sent the
 * event.
 */
package com.lanvoro.im.sdk.lib.event;

public interface MessageEventListener {
    void handleMessageEvent(MessageEvent messageEvent);
}
