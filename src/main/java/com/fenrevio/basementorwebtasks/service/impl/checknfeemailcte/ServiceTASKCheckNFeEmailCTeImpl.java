/*
 * Spring service for the e-mail check task. Each call runs inside a transaction, builds a
 * UtilCTeXMLNFeReceive around the task result, and asks it to import NF-e and CT-e XML documents
 * from an IMAP mailbox folder.
 */
package com.fenrevio.basementorwebtasks.service.impl.checknfeemailcte;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKCheckNFeEmailCTe;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKCheckNFeEmailCTeImpl extends ServiceGenericImpl implements ServiceTASKCheckNFeEmailCTe {

    @Override
    public void verificaEmail(
            TaskProcessResult result,
            String cnpjEmpresa,
            String servidorEntrada,
            String pastaEntrada,
            String email,
            String senhaEmail,
            String lerQtsMsgSt)
            throws ExceptionJDom, ExceptionIO, ExceptionEmail {
        // The helper expects its arguments in a different order: password, address, message count,
        // server, then folder.
        new UtilCTeXMLNFeReceive(result).
                readXMLNFeCTeFromEmail(senhaEmail, email,
                        lerQtsMsgSt, servidorEntrada,
                        pastaEntrada);
    }
}
