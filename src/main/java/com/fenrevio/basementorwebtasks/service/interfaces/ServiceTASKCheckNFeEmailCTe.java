package com.fenrevio.basementorwebtasks.service.interfaces;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;

public interface ServiceTASKCheckNFeEmailCTe {

    /**
     * Mailbox connection values arrive as plain strings. Mail, XML parsing
     * and I/O failures reach the caller as checked exceptions.
     */
    void verificaEmail(
            TaskProcessResult taskProcessResult, String cnpjEmpresa,
            String servidorEntrada, String pastaEntrada, String email, String senhaEmail,
            String lerQtsMsgSt
    ) throws ExceptionJDom, ExceptionIO, ExceptionEmail;

}
