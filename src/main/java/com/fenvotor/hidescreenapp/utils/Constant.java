/*
 * Groups fixed string identifiers and one integer request code as public static final constants,
 * so they are compile-time values copied into each place that uses them.
 */
package com.fenvotor.hidescreenapp.utils;

public class Constant {

    public static final String UNLOCK_TYPE = "unlock_type";
    public static final String FEEDBACK = "feedback";
    public static final String HIDE_BACKGROUND = "hide_background";
    public static final String RATE_US = "rate_us";
    public static final String FINISH_ACTION = "goto_finish";
    public static final int FINISH_REQUEST_CODE = 123;
}
