package com.fenrevio.basementorservice.components.email.builders;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesRelacionamento;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoa;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.EnumConstRecipientType;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.HashSet;

/**
 * Builds the e-mail of a relationship schedule: subject and body of the template filled from the
 * relationship ({pessoa.nome}, {empresa.pessoa.nome} ...), sent by the server's account to the
 * recipients given, with the server's copy address in Cc.
 */
public class CompEmailBuilderRelPessoa {

    private static final CompEmailBuilderRelPessoa INSTANCE = new CompEmailBuilderRelPessoa();

    public static CompEmailBuilderRelPessoa get() {
        return INSTANCE;
    }

    /**
     * The template's dynamic text, when it has one, is the body in place of its HTML. A template
     * that names an unknown property throws ExceptionRuntimeBase.
     */
    public Email criarEmail(RelacionamentoPessoa rel, ModeloEmail modelo, ServidorEmail serv, OpcoesRelacionamento op, HashSet<String> dest) {
        CompOBSDinamica obs = ConfApplicationContext.getBean(CompOBSDinamica.class);
        String corpo = modelo.getObjectObsDinamica() != null ? modelo.getObjectObsDinamica().getObservacao()
                : modelo.getModelo() == null ? null : new String(modelo.getModelo());
        Email em = new Email();
        try {
            em.setAssunto(obs.build(rel, modelo.getTituloEmail()));
            em.setCorpoMensagem(obs.build(rel, corpo));
        } catch (ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex.getFormattedMessage(), ex);
        }
        em.setDescricao(modelo.getTituloEmail());
        em.setServidor(new Email.ServidorEmail(serv.getServidor(), serv.getServidorImap(), serv.getServidorPop(), serv.getEmail(), serv.getSenha(), serv.getPortaEmail(), serv.getNaoAutenticarEmail(), serv.getLogin(), serv.getServerProperties(), serv.getGerarArquivoExtensaoEml(), serv.getDebugServer()));
        em.addDestinatarios(dest.toArray(new String[0]));
        if (ToolMethods.isStrWithData(serv.getEmailCopia())) {
            em.getDestinatarios().add(new Email.Destinatario(serv.getEmailCopia(), EnumConstRecipientType.CC));
        }
        return em;
    }
}
