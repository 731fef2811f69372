/*
 * Builds an unsaved EnvioMensagens from a ModeloEnvioMensagens in a fixed order. It checks for a
 * mail server and a template, has the BI service render the model's report into a file, and
 * renames that file when the model names it. It then fills subject and body through the
 * dynamic-text component. The returned record holds what
 * ServiceEnviarMensagensImpl.enviarMensagens reads to send: subject, body, destinatarios and
 * caminhoAnexo.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementor.model.vo.ModeloEnvioMensagens;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.io.File;
import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildMensagensImpl extends ServiceGenericImpl<EnvioMensagens> {

    @Autowired
    private ServiceBuildBusinessIntelligenceImpl serviceBuildBusinessIntelligence;
    /**
     * Builds text from the model and a template string, for both the subject and the body.
     */
    @Autowired
    private CompOBSDinamica compOBSDinamica;

    /**
     * The message of the model, neither saved nor sent: the template's subject and body (its
     * dynamic text when it has one) filled from the model, to the model's recipients, with the
     * model's report of its company attached in the model's format, under its file name when it
     * has one. A model without mail server or template throws ExceptionInvalidState.
     */
    public EnvioMensagens buildEnvioMensagens(ModeloEnvioMensagens m) throws ExceptionBuildBI, ExceptionIO, ExceptionReflection, ExceptionInvalidData, ExceptionInvalidState {
        ModeloEmail me = m.getModeloEmail();
        // Checked before any report is rendered, so an incomplete model costs no generation and
        // leaves no file behind.
        if (m.getServidorEmail() == null || me == null) {
            throw new ExceptionInvalidState("E.ERP.0003.002", m);
        }
        // formatoGeracao, its FormatoGeracaoBI and its tipo are each dereferenced, so all of them
        // must be set. The default BI parameters come from the model's company, with the other two
        // arguments null.
        File anexo = serviceBuildBusinessIntelligence.gerarConverterFormatoImpBI(m.getBusinessIntelligence(),
                ConstEnumFormImprBI.valueOfByValue(m.getFormatoGeracao().getFormatoGeracaoBI().getTipo().intValue()),
                EnumConstTipoSistema.WEB, CompBIDefaultParams.getDefParamsMap(m.getEmpresa(), null, null)).getFile();
        // When nomeArquivo has data, the file is moved to that name in the same directory, and
        // anexo follows it so that caminhoAnexo records the new path.
        if (ToolMethods.isStrWithData(m.getNomeArquivo())) {
            File nomeado = new File(anexo.getParentFile(), m.getNomeArquivo());
            ToolFile.moveRenameFile(anexo, nomeado);
            anexo = nomeado;
        }
        EnvioMensagens envio = new EnvioMensagens();
        envio.setModeloEnvioMensagens(m);
        envio.setDataHora(new Date());
        envio.setAssunto(compOBSDinamica.build(m, me.getTituloEmail()));
        // The body template is the linked dynamic text's observacao when there is one, otherwise
        // modelo as a String, and null when neither exists.
        envio.setCorpoMensagem(compOBSDinamica.build(m, me.getObjectObsDinamica() != null ? me.getObjectObsDinamica().getObservacao()
                : me.getModelo() == null ? null : new String(me.getModelo())));
        envio.setDestinatarios(m.getDestinatarios());
        envio.setCaminhoAnexo(anexo.getPath());
        // Starts as NAO; enviarMensagens sets SIM once the server takes the message.
        envio.setTodasMsgEnviadas(EnumConstantsMentorSimNao.NAO.value);
        return envio;
    }
}
