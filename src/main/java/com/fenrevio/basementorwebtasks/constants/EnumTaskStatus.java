/*
 * Lists task statuses, each with a display text fetched through MessagesBaseMentor.getMsg;
 * toString returns that text instead of the constant name.
 */
package com.fenrevio.basementorwebtasks.constants;

import com.fenrevio.basementormessages.MessagesBaseMentor;

/**
 * 
 * Enum usado para informar o status de uma tarefa
 * 
 *
 */
public enum EnumTaskStatus {

	/**
	 * Each lookup runs once, when the enum class initializes, so the texts stay fixed from then
	 * on.
	 */
	RUNNING(MessagesBaseMentor.getMsg("running"), 1),
	BLOCKED(MessagesBaseMentor.getMsg("blocked"), 1),
	PAUSED(MessagesBaseMentor.getMsg("paused"), 1),
	UNKNOWN(MessagesBaseMentor.getMsg("none"), 1),
	COMPLETE(MessagesBaseMentor.getMsg("complete"), 1),
	ERROR(MessagesBaseMentor.getMsg("error"), 1);

	private final String descricao;
	private final int value;

	private EnumTaskStatus(String descricao, int value) {
		this.descricao = descricao;
		this.value = value;
	}

	@Override
	public String toString() {
		return descricao;
	}
	
}
