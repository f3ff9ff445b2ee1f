/*
 * Orderable, cloneable stamp whose instances come from newInstance or clone, pairing a shared time
 * with the current millisecond clock. compareTo orders by time and then by timestamp. equals and
 * hashCode use the same two fields, so they stay consistent with that order.
 */
package com.torrerio.server.commontypes;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class Sequence implements com.torrerio.services.util.Cloneable<Sequence>, Serializable, Comparable<Sequence> {

    /**
     * Captured once when the class loads, so every instance from newInstance carries the same time
     * and ordering falls to timestamp.
     */
    private static final Date         DATE       = Calendar.getInstance().getTime();

    private static final long serialVersionUID = 2053763322802776862L;
    private long       timestamp;
    private Date               time;

    private Sequence() {}

    public long toTimeStamp() {
        return timestamp;
    }

    public int compareTo(Sequence o) {
        // Any instance sorts after null.
        if (o == null) return 1;
        int compareTo = time.compareTo(o.time);
        if (compareTo == 0) {
            // Millisecond resolution: two instances created within the same millisecond compare as
            // 0 and are therefore equal.
            return timestamp > o.timestamp ? 1 : timestamp == o.timestamp ? 0 : -1;
        }
        return compareTo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        return obj instanceof Sequence && compareTo((Sequence) obj) == 0;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(time).append(timestamp).toHashCode();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }

    public Sequence clone() {
        try {
            // Shallow copy: the clone shares the same Date object as the original.
            return (Sequence) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();// 已实现Cloneable，不会抛出此异常
        }
    }
    
    public static Sequence newInstance() {
        Sequence sequence = new Sequence();
        sequence.time = DATE;
        sequence.timestamp = System.currentTimeMillis();
        return sequence;
    }
}
