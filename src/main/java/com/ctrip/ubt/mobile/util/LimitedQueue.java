package com.ctrip.ubt.mobile.util;

import java.util.LinkedList;

/**
 * A queue that drops its oldest entry when it would grow past its limit.
 */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public synchronized boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            super.remove();
        }
        return true;
    }

    /**
     * The entries joined by commas, oldest first.
     */
    public synchronized String getQueueString() {
        StringBuilder sb = new StringBuilder();
        for (E e : this) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e);
        }
        return sb.toString();
    }
}
