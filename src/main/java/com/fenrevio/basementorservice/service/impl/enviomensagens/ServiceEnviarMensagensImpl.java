/*
 * Sends a built EnvioMensagens: its subject, body, recipients and attachment path go into an
 * Email, and the server settings come from its model's ServidorEmail. The record is then saved
 * with the outcome in todasMsgEnviadas. A send failure is logged and recorded, not thrown, so
 * callers learn of it only from the saved flag.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.File;

import org.springframework.stereotype.Service;

@Service
public class ServiceEnviarMensagensImpl extends ServiceGenericImpl<EnvioMensagens> {

    /**
     * Sends the message through its model's mail server, its file attached, and saves it with
     * todasMsgEnviadas 1 when the server took it, 0 when sending failed (the failure is logged).
     */
    public void enviarMensagens(EnvioMensagens envio) {
        // Server settings are read at send time, so changes made to the server after the message
        // was built apply to this send.
        ServidorEmail se = envio.getModeloEnvioMensagens().getServidorEmail();
        Email em = new Email();
        em.setAssunto(envio.getAssunto());
        em.setCorpoMensagem(envio.getCorpoMensagem());
        em.setServidor(new Email.ServidorEmail(se.getServidor(), se.getServidorImap(), se.getServidorPop(), se.getEmail(), se.getSenha(), se.getPortaEmail(), se.getNaoAutenticarEmail(), se.getLogin(), se.getServerProperties(), se.getGerarArquivoExtensaoEml(), se.getDebugServer()));
        em.addDestinatarios(ToolString.splitString(envio.getDestinatarios()));
        em.getAnexos().add(new File(envio.getCaminhoAnexo()));
        try {
            ToolSendEmail.sendEmailWithException(em);
            envio.setTodasMsgEnviadas(EnumConstantsMentorSimNao.SIM.value);
        } catch (ExceptionEmail ex) {
            logError(ex);
            envio.setTodasMsgEnviadas(EnumConstantsMentorSimNao.NAO.value);
        }
        // Saved in both outcomes, so a failed send remains stored with NAO.
        saveOrUpdate(envio);
    }
}
