/*
 * Int codes for Activity events (801–804) and Fragment events (901–906), kept in separate ranges.
 * LifeCycle is a member-less marker annotation.
 */
package com.valvato;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A lifecycle event bean for Fragment or Activity.
 */

public class LifeCycleEvent {
    public static final int ACTIVITY_CREATE = 801;
    public static final int ACTIVITY_RESUME = 802;
    public static final int ACTIVITY_PAUSE = 803;
    public static final int ACTIVITY_DESTROY = 804;

    public static final int FRAGMENT_VIEW_CREATED = 901;
    public static final int FRAGMENT_RESUME = 902;
    public static final int FRAGMENT_VISIBLE = 903;
    public static final int FRAGMENT_INVISIBLE = 904;
    public static final int FRAGMENT_PAUSE = 905;
    public static final int FRAGMENT_DESTROY_VIEW = 906;

    /**
     * SOURCE retention means the compiler drops this annotation, so it cannot be read through
     * reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LifeCycle{
    }


}
