package com.fenrevio.basementor.constants.enums.tasks;

import com.fenrevio.basementor.exceptions.ExceptionEnumValueNotFound;

/**
 * How a task runs (MentorTask.tipoTask): its own job class, or a smart component.
 */
public enum EnumConstMentorTaskType {
    CLASSE((short) 0), SMART_COMPONENT((short) 1);

    public final short value;

    EnumConstMentorTaskType(short value) {
        this.value = value;
    }

    /**
     * Matching is by string form, as EnumConstantsTaskResult.get.
     */
    public static EnumConstMentorTaskType get(Object value) {
        for (EnumConstMentorTaskType e : values()) {
            if (String.valueOf(value).equalsIgnoreCase(String.valueOf(e.value))) {
                return e;
            }
        }
        throw new ExceptionEnumValueNotFound("Enum not Found " + value);
    }
}
