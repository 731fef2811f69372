/*
 * Two String constants, a job group name and a parameter key, with no logic.
 */
package com.fenrevio.basementorwebtasks.constants;

public interface ConstantsTask {

    public static final String JOB_DEFAULT_GROUP_JOB = "DEFAULT.GROUP.JOB";

    public static final String PARAM_MENTOR_TASK = "MENTOR.TASK";

}
