/** Stand-in for the in-house framework (com.lanrotro.webbase): the base of the operation-log reason catalogues. */
package com.lanrotro.webbase.common.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public interface LogCommonReasons {

    /** Describes a catalogue (an enum of reasons). */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @interface LogDesc {
        String desc();
    }

    /** Describes one reason (an enum constant). */
    @Target(ElementType.FIELD)
    @Retention(RetentionPolicy.RUNTIME)
    @interface ReasonDesc {
        String value();
    }

    /** A log reason: its number and its message pattern. */
    interface ILogReason {
        int getReason();

        String getReasonText();
    }
}
