package com.fenrevio.basementorwebtasks.constants;

/**
 * Interface que possui as chaves utilizadas nos e-mails enviados para o informe das tasks
 * 
 *
 */
public interface ConstantsTaskEmail {

	/**
	 * Code that matches these e-mail keys depends on the string values, not on the constant names,
	 * so changing a value changes the key.
	 */
	public static final String TASK_NAME = "TASK.NAME";
	public static final String TASK_ID = "TASK.ID";
	public static final String TASK_OBS = "TASK.OBS";
	public static final String TASK_DETAILS = "TASK.DETAILS";
	public static final String SERVER_NAME = "SERVER.NAME";
	public static final String SERVER_IP = "SERVER.IP";
	/**
	 * The key text is SERVER.IP.PUBLICO even though the constant is named SERVER_IP_PULICO.
	 */
	public static final String SERVER_IP_PULICO = "SERVER.IP.PUBLICO";
	public static final String SERVER_USER_NAME = "SERVER.USER.NAME";
	public static final String SERVER_MAC = "SERVER.MAC";
	public static final String SERVER_SYSTEM = "SERVER.SYSTEM";

}
