/*
 * For each company id in a semicolon-separated list, loads that company's purchasing options. It
 * emails the suppliers of every quotation in the "released to portal" status and moves each
 * quotation that was mailed to the "notice" status. It then moves past-due quotations to the
 * "closed on portal" status. Per company, notifying always runs before closing. A missing setting
 * is written to the task result as a detail and only skips that company or step. An unknown
 * company id stops the whole run with a runtime exception.
 */
package com.fenrevio.basementorwebtasks.service.impl.portalcotacaocompras;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.EmailPessoa;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.mail.ExceptionEmail;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.cotacaocompra.ServiceCotacaoCompraImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementortools.tools.email.Email;
import com.fenrevio.basementortools.tools.email.EnumConstRecipientType;
import com.fenrevio.basementortools.tools.email.ToolSendEmail;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKPortalCotacaoCompras;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServicePortalCotacaoComprasImpl extends ServiceGenericImpl implements ServiceTASKPortalCotacaoCompras {

    @Autowired
    private ServiceCotacaoCompraImpl serviceCotacaoCompras;
    @Autowired
    private ServiceEmpresaImpl serviceEmpresa;
    @Autowired
    private ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSuprimentosImpl;
    @Autowired
    private CompOBSDinamica compOBSDinamica;

    /**
     * Companies are handled one at a time, in list order. Saves already made for earlier companies
     * stay in place if a later id fails.
     */
    @Override
    public void avaliarETratarCotacoes(ServidorEmail se, ModeloEmail modeloEmail, String empresaStr, TaskProcessResult tpr) {
        try {
            // An input of "1;2" yields the ids "1" and "2". The try wraps the whole loop, so an
            // unknown id also stops every id after it.
            String[] empresas = ToolString.splitString(empresaStr, new char[]{';'});
            for (String id : empresas) {
                Empresa emp = serviceEmpresa.getOrThrowNotExists(id);
                OpcoesCompraSuprimentos op = serviceOpcoesCompraSuprimentosImpl.get(emp);
                // Without purchasing options, neither notifying nor closing runs for that company,
                // but the loop goes on to the next id.
                if (op != null) {
                    avaliarEAvisarFornecedores(emp, se, modeloEmail, op, tpr);
                    encerrarCotacoesVencidas(emp, op, tpr);
                } else {
                    tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.ERP.0804.001", new Object[]{emp}));
                }
            }
        } catch (ExceptionObjNotFound ex) {
            // The checked not-found exception is rethrown unchecked, carrying only its formatted
            // message.
            throw new ExceptionRuntimeBase(ex.getFormattedMessage());
        }
    }

    /**
     * Checks its preconditions in a fixed order. The first one missing is recorded as an error,
     * and the method returns before any quotation is read or mailed.
     */
    private void avaliarEAvisarFornecedores(Empresa emp, ServidorEmail se, ModeloEmail modeloEmail, OpcoesCompraSuprimentos op, TaskProcessResult tpr) {
        System.out.println("Situacao das Cotacoes liberadas para o portal: " + op.getSituacaoCotacaoLibPortalForn());
        System.out.println("Situacao ao Avisar o fornecedor: " + op.getSituacaoCotacaoAvisoForn());
        if (op.getSituacaoCotacaoLibPortalForn() == null) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0017.004", new Object[]{emp}));
            return;
        }
        if (op.getSituacaoCotacaoAvisoForn() == null) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0017.005", new Object[]{emp}));
            return;
        }
        // If both statuses were the same, a notified quotation would still match the
        // released-status query, and its suppliers would be emailed again on every run.
        if (op.getSituacaoCotacaoAvisoForn().equals(op.getSituacaoCotacaoLibPortalForn())) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0017.006", new Object[]{emp}));
            return;
        }
        if (modeloEmail == null) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0017.001", new Object[]{emp}));
            return;
        }
        if (modeloEmail.getModelo() == null) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0017.002", new Object[]{emp}));
            return;
        }
        if (se == null) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("E.TSK.0017.003", new Object[]{emp}));
            return;
        }

        // Only quotations of this company in the released status are selected; each one becomes a
        // candidate for one mail.
        List<CotacaoCompra> cots = serviceCotacaoCompras.get(emp, op.getSituacaoCotacaoLibPortalForn());
        System.out.println("Cotações Encontradas: " + cots.size());

        // One Email instance is reused for every quotation. Its recipients, subject and body are
        // overwritten on each pass, so nothing from the previous quotation carries over.
        Email em = new Email();
        em.setAssunto(modeloEmail.getTituloEmail());
        em.setDescricao(modeloEmail.getTituloEmail());
        em.setServidor(new Email.ServidorEmail(se.getServidor(), se.getServidorImap(), se.getServidorPop(), se.getEmail(), se.getSenha(), se.getPortaEmail(), se.getNaoAutenticarEmail(), se.getLogin(), se.getServerProperties(), se.getGerarArquivoExtensaoEml(), se.getDebugServer()));
        for (CotacaoCompra cot : cots) {
            boolean enviado = false;
            try {
                System.out.println("Enviando Email Cotação " + cot.getIdentificador());
                // A new recipient set replaces the old one, which also drops the CC address added
                // for the previous quotation.
                em.setDestinatarios(getDestinatarios(cot, tpr));
                if (em.getDestinatarios().size() > 0) {
                    String title = compOBSDinamica.build(cot, modeloEmail.getTituloEmail());
                    String text;
                    // When a dynamic observation is linked to the template, the body is that
                    // observation rendered against the quotation. Otherwise the template's raw
                    // text is used unchanged.
                    if (modeloEmail.getObjectObsDinamica() != null) {
                        text = compOBSDinamica.build(cot, modeloEmail.getObjectObsDinamica().getObservacao());
                    } else {
                        text = new String(modeloEmail.getModelo());
                    }
                    // The CC copy is added only after the emptiness check, so it can't by itself
                    // cause a quotation without supplier addresses to be mailed.
                    if (ToolMethods.isStrWithData(se.getEmailCopia())) {
                        em.getDestinatarios().add(new Email.Destinatario(se.getEmailCopia(), EnumConstRecipientType.CC));
                    }
                    em.setCorpoMensagem(text);
                    em.setAssunto(title);
                    ToolSendEmail.sendEmailWithException(em);
                    enviado = true;
                    System.out.println("Email enviado: " + cot.getIdentificador());
                } else {
                    tpr.addDet(EnumConstantsTaskResult.RESULT_ADVERTENCIA, MessagesBaseMentor.getErrorMsg("V.TSK.0017.007", new Object[]{cot.getIdentificador()}));
                    System.out.println("Cotacao nao possui destinatarios: " + cot.getIdentificador());
                }
            } catch (ExceptionEmail ex) {
                Logger.getLogger(ServicePortalCotacaoComprasImpl.class.getName()).log(Level.SEVERE, null, ex);
                tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, ex.getFormattedMessage());
            } catch (ExceptionReflection ex) {
                Logger.getLogger(ServicePortalCotacaoComprasImpl.class.getName()).log(Level.SEVERE, null, ex);
                tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, ex.getFormattedMessage());
            } catch (ExceptionInvalidData ex) {
                Logger.getLogger(ServicePortalCotacaoComprasImpl.class.getName()).log(Level.SEVERE, null, ex);
                tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, ex.getFormattedMessage());
            }

            // Only a quotation whose mail went out moves to the notice status, keeping the
            // previous one; without recipients or after a failed send it is tried again next run.
            if (enviado) {
                cot.setSituacaoCotacaoCompraAnt(cot.getSituacaoCotacaoCompra());
                cot.setSituacaoCotacaoCompra(op.getSituacaoCotacaoAvisoForn());
                // Each quotation is saved as soon as it is sent, so a later failure doesn't undo
                // the status change of those already mailed.
                serviceCotacaoCompras.saveOrUpdate(cot);
            }
        }
    }

    /**
     * Walks items, then their suppliers, then each supplier person's email list. An address is
     * kept only when both its active flag and its send-quotation-data flag equal SIM; a null flag
     * never matches. Addresses go in as BCC, so suppliers don't see one another.
     */
    private HashSet<Email.Destinatario> getDestinatarios(CotacaoCompra cot, TaskProcessResult tpr) {
        HashSet<Email.Destinatario> hash = new HashSet<>();
        for (ItemCotacaoCompra item : cot.getItensCotacaoCompra()) {
            for (FornecedorItemCotacaoCompra fornecedor : item.getFornecedoresItemCotacaoCompra()) {
                for (EmailPessoa email : fornecedor.getUnidadeFaturamentoFornecedor().getFornecedor().getPessoa().getComplemento().getEmails()) {
                    if (Objects.equals(email.getAtivo(), EnumConstantsMentorSimNao.SIM.value) && Objects.equals(email.getEnviarDadosCotacao(), EnumConstantsMentorSimNao.SIM.value)) {
                        hash.add(new Email.Destinatario(email.getEmail(), EnumConstRecipientType.BCC));
                    }
                }
            }
        }
        return hash;
    }

    /**
     * Without a closing status nothing is closed for this company, and the reason is recorded on
     * the task result.
     */
    private void encerrarCotacoesVencidas(Empresa emp, OpcoesCompraSuprimentos op, TaskProcessResult tpr) {
        if (op.getSituacaoCotacaoFechPortalForn() == null) {
            tpr.addDet(EnumConstantsTaskResult.RESULT_ERRO, MessagesBaseMentor.getErrorMsg("V.TSK.0017.008", new Object[]{emp}));
            return;
        }

        // Passes the current time together with both the released and the notice status, so
        // closing covers quotations still awaiting mail as well as those already notified.
        List<CotacaoCompra> cots = serviceCotacaoCompras.getCotacoesVencidas(emp, new Date(), op.getSituacaoCotacaoLibPortalForn(), op.getSituacaoCotacaoAvisoForn());
        for (CotacaoCompra cot : cots) {
            System.out.println("Encerrando Cotacao " + cot.getIdentificador());
            // As with notifying, the previous status is kept before the new one is set.
            cot.setSituacaoCotacaoCompraAnt(cot.getSituacaoCotacaoCompra());
            cot.setSituacaoCotacaoCompra(op.getSituacaoCotacaoFechPortalForn());
            serviceCotacaoCompras.saveOrUpdate(cot);
        }
    }
}
