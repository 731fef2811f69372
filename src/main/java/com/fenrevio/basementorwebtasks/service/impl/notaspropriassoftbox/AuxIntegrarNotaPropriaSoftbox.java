package com.fenrevio.basementorwebtasks.service.impl.notaspropriassoftbox;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaopedidos.ExceptionValidacaoPedidos;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskIntegradorSoftbox;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.PERSNotasFiscais;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.RETAtualizacaoNotasFiscais;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.RETNotaFiscal;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoNotasFiscais;
import com.fenrevio.basementorwebtasks.service.impl.pedidosoftbox.AuxPedidoSoftbox;
import com.fenrevio.basementorwebtasks.service.impl.pedidosoftbox.ConexaoSoftbox;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * Brings a company's Softbox invoices into the ERP as NotaFiscalPropria, each joined to the Pedido
 * of its Softbox order, and sends the result of each back to Softbox.
 */
public class AuxIntegrarNotaPropriaSoftbox {

    private final DaoTaskIntegradorSoftbox dao = ConfApplicationContext.getBean(DaoTaskIntegradorSoftbox.class);

    /**
     * The answer is {"sucess":true,"value":{"notas_fiscais":[...]}}. An invoice already in the ERP
     * (same key) takes the new status, so a cancellation reaches it. An invoice whose order is not
     * in the ERP, or whose situação is not a status code, creates nothing and its result gives the
     * reason; status is false when any failed. The results are sent by
     * retornarResultadoIntegracaoSoftbox, so urlAtualizaNotas is not used here.
     */
    public TempIntegracaoNotasFiscais integrarNotasProprias(String cnpjEmpresa, String urlBuscaNotas, String urlAtualizaNotas)
            throws ExceptionIO, ExceptionWebService, ExceptionObjNotFound {
        Empresa empresa = AuxPedidoSoftbox.empresa(cnpjEmpresa);
        JsonNode busca = ToolJson.readJson(ConexaoSoftbox.buscar(urlBuscaNotas, cnpjEmpresa), JsonNode.class, null);
        if (!busca.path("sucess").asBoolean()) {
            throw new ExceptionWebService("E.ERP.1801.002", urlBuscaNotas, cnpjEmpresa);
        }
        TempIntegracaoNotasFiscais t = new TempIntegracaoNotasFiscais();
        t.setStatus(true);
        for (PERSNotasFiscais n : ToolJson.readJsonList(busca.path("value").path("notas_fiscais").toString(), PERSNotasFiscais.class)) {
            t.getNotasJson().add(n);
            RETAtualizacaoNotasFiscais ret = new RETAtualizacaoNotasFiscais();
            ret.setIdNotaFiscal(n.getIdNotaFiscal());
            try {
                NotaFiscalPropria nota = integrar(empresa, n);
                t.getNotasMentor().add(nota);
                ret.setIntegrado(true);
                ret.setIdNotaErp(nota.getIdentificador());
            } catch (ExceptionValidacaoPedidos ex) {
                t.setStatus(false);
                ret.setIntegrado(false);
                ret.setMensagem(ex.getMessage());
            }
            t.getRetornos().add(ret);
        }
        return t;
    }

    private NotaFiscalPropria integrar(Empresa empresa, PERSNotasFiscais n) throws ExceptionValidacaoPedidos {
        Pedido pedido = dao.findPedido(empresa, n.getIdPedido());
        if (pedido == null) {
            throw new ExceptionValidacaoPedidos("E.ERP.1801.005", n.getNumeroNota(), n.getIdPedido());
        }
        if (!ToolString.stringIsANumberInteger(n.getSituacaoNota())) {
            throw new ExceptionValidacaoPedidos("E.ERP.1801.006", n.getSituacaoNota(), n.getNumeroNota());
        }
        NotaFiscalPropria nota = dao.findNotaFiscalPropria(empresa, n.getChaveNFe());
        if (nota == null) {
            nota = new NotaFiscalPropria();
            nota.setEmpresa(empresa);
            nota.setPedido(pedido);
            nota.setNumero(n.getNumeroNota());
            nota.setSerie(n.getSerieNota());
            nota.setChaveNFE(n.getChaveNFe());
        }
        nota.setStatus(Short.valueOf(n.getSituacaoNota().trim()));
        dao.salvar(nota);
        return nota;
    }

    public void retornarResultadoIntegracaoSoftbox(TempIntegracaoNotasFiscais t, String urlAtualizaNotas) {
        RETNotaFiscal ret = new RETNotaFiscal();
        ret.setNotasFiscais(t.getRetornos());
        ConexaoSoftbox.atualizar(urlAtualizaNotas, ret);
    }
}
