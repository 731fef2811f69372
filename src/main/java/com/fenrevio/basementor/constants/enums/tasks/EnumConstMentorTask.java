package com.fenrevio.basementor.constants.enums.tasks;

/**
 * When a task e-mails its result (MentorTask.enviarEmailStatus): never, only with errors, only
 * with warnings. Any other value e-mails every result.
 */
public enum EnumConstMentorTask {
    LOG_TASK_NAO_ENVIAR((short) 0), LOG_TASK_ENVIAR_ERRO((short) 1), LOG_TASK_ENVIAR_ADVERTENCIA((short) 2);

    public final short value;

    EnumConstMentorTask(short value) {
        this.value = value;
    }
}
