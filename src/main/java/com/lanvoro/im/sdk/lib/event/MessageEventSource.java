/*
 * Dispatches events by code, on the sender's thread, to the listeners kept in a map.
 */
package com.lanvoro.im.sdk.lib.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands the SDK's answers to the listeners registered for their codes.
 */
public class MessageEventSource {
    private static final MessageEventSource singleton = new MessageEventSource();
    private final Map<Integer, List<MessageEventListener>> listeners = new HashMap<>();

    public static MessageEventSource getSingleton() {
        return singleton;
    }

    /**
     * Registers the listener for the code, once however often it is called.
     */
    public synchronized void addListener(int code, MessageEventListener listener) {
        // Duplicates are found with contains, which compares by equals.
        List<MessageEventListener> registered = listeners.computeIfAbsent(code, c -> new ArrayList<>());
        if (!registered.contains(listener)) {
            registered.add(listener);
        }
    }

    public void notifyMessageEvent(MessageEvent event) {
        List<MessageEventListener> registered;
        synchronized (this) {
            // The list is copied under the lock and the listeners are called outside it, so a
            // listener can register others during dispatch. A code with no listeners drops the
            // event.
            registered = new ArrayList<>(listeners.getOrDefault(event.getbCode(), Collections.emptyList()));
        }
        for (MessageEventListener listener : registered) {
            listener.handleMessageEvent(event);
        }
    }
}
