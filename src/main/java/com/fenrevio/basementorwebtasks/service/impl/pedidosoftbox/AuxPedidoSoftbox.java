/*
 * sincronizarPedidos resolves the company by CNPJ, fetches its orders through ConexaoSoftbox and
 * passes each one to integrar. integrar reuses a Pedido found under the Softbox number, or builds
 * a new one from the items, the date and the customer data; pessoa saves those customers first.
 * Each order's outcome is collected in the TempIntegracaoPedidos that sincronizarPedidos returns.
 * retornarResultadoIntegracaoSoftbox later posts that object's results back, so the two public
 * calls run in that order on the same object. The dao field and the ServiceEmpresa lookup both
 * need Spring's context to be started.
 */
package com.fenrevio.basementorwebtasks.service.impl.pedidosoftbox;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementor.model.vo.ItemPedido;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaopedidos.ExceptionValidacaoPedidos;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskIntegradorSoftbox;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.PERSBuscaPedidos;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.PERSClienteEntrega;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.PERSEndereco;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.PERSPedido;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.PERSProduto;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.RETAtualizacaoPedidos;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.RETPedido;
import com.fenrevio.basementorwebtasks.model.sincronizacaosoftbox.data.receive.TempIntegracaoPedidos;

import java.util.Date;

/**
 * Brings a company's pending Softbox orders into the ERP as Pedidos, and sends the result of each
 * back to Softbox.
 */
public class AuxPedidoSoftbox {

    /**
     * Fetched from the Spring context when the object is built, so an AuxPedidoSoftbox can only be
     * created after the context is up; every find and salvar below goes through this one bean.
     */
    private final DaoTaskIntegradorSoftbox dao = ConfApplicationContext.getBean(DaoTaskIntegradorSoftbox.class);

    /**
     * The company with that CNPJ.
     */
    public static Empresa empresa(String cnpjEmpresa) throws ExceptionObjNotFound {
        // Static so AuxIntegrarNotaPropriaSoftbox resolves its company the same way; an unknown
        // CNPJ stops the whole run with ExceptionObjNotFound instead of giving a per-order result.
        Empresa empresa = ConfApplicationContext.getBean(ServiceEmpresa.class).findByCnpj(cnpjEmpresa);
        if (empresa == null) {
            throw new ExceptionObjNotFound("E.ERP.1801.001", cnpjEmpresa);
        }
        return empresa;
    }

    /**
     * Each order becomes a Pedido of the company, unless one already has its number: that one is
     * reported again. An order that fails validation (unknown product, bad date) creates nothing
     * and its result gives the reason; status is false when any failed.
     */
    public TempIntegracaoPedidos sincronizarPedidos(String cnpjEmpresa, String urlBuscaPedidos)
            throws ExceptionIO, ExceptionWebService, ExceptionObjNotFound {
        Empresa empresa = empresa(cnpjEmpresa);
        PERSBuscaPedidos busca = ToolJson.readJson(ConexaoSoftbox.buscar(urlBuscaPedidos, cnpjEmpresa), PERSBuscaPedidos.class, null);
        // A null sucess counts as failure just as false does, and the run then ends before any
        // order is read.
        if (!Boolean.TRUE.equals(busca.getSucess())) {
            throw new ExceptionWebService("E.ERP.1801.002", urlBuscaPedidos, cnpjEmpresa);
        }
        TempIntegracaoPedidos t = new TempIntegracaoPedidos();
        t.setStatus(true);
        for (PERSPedido p : busca.getPedidos().getPedidos()) {
            // Each pass adds exactly one entry to pedidosJson and one to retornos, so both lists
            // keep the orders' received order and line up index by index.
            t.getPedidosJson().add(p);
            RETAtualizacaoPedidos ret = new RETAtualizacaoPedidos();
            // The result is keyed by Softbox's own order number, the same value integrar uses to
            // look for an existing Pedido.
            ret.setIdPedido(p.getNrPedido());
            try {
                Pedido pedido = integrar(empresa, p);
                t.getPedidosMentor().add(pedido);
                ret.setIntegrado(true);
                ret.setIdPedidoErp(pedido.getIdentificador());
            } catch (ExceptionValidacaoPedidos ex) {
                t.setStatus(false);
                ret.setIntegrado(false);
                ret.setMensagem(ex.getMessage());
            }
            t.getRetornos().add(ret);
        }
        return t;
    }

    private Pedido integrar(Empresa empresa, PERSPedido p) throws ExceptionValidacaoPedidos {
        // A Pedido found under this number is returned as it is, with no field compared or updated
        // from the new data.
        Pedido pedido = dao.findPedido(empresa, p.getNrPedido());
        if (pedido != null) {
            return pedido;
        }
        pedido = new Pedido();
        // Items are checked before anything is saved, and the first unknown product code throws,
        // dropping the partly built Pedido. For items A, B, C with B unknown, A's ItemPedido is
        // built, B throws and C is never read.
        for (PERSProduto i : p.getItensPedido()) {
            Produto produto = dao.findProduto(i.getCodigo());
            if (produto == null) {
                throw new ExceptionValidacaoPedidos("E.ERP.1801.003", i.getCodigo(), p.getNrPedido());
            }
            ItemPedido item = new ItemPedido();
            item.setPedido(pedido);
            item.setProduto(produto);
            item.setQuantidade(i.getQuantidade());
            item.setValorUnitario(i.getValorUnitario());
            pedido.getItens().add(item);
        }
        // The date is parsed after the items and before any call to pessoa, so an order that fails
        // either check leaves no new Pessoa behind.
        pedido.setDataEmissao(data(p.getDataEmissao(), p.getNrPedido()));
        pedido.setEmpresa(empresa);
        pedido.setNrPedidoExterno(p.getNrPedido());
        pedido.setValorTotal(p.getValorTotal());
        // The billing customer (cobranca) becomes the client; getCliente() has to be non-null,
        // since the caller catches only validation errors.
        Pessoa cliente = pessoa(p.getCliente().getCobranca());
        // Delivery data comes from the order's own dadosEntregaPedido first, then from the
        // customer's entrega; with neither, the client also serves as the delivery person.
        PERSClienteEntrega entrega = p.getDadosEntregaPedido() != null ? p.getDadosEntregaPedido() : p.getCliente().getEntrega();
        pedido.setCliente(cliente);
        pedido.setPessoaEntrega(entrega == null ? cliente : pessoa(entrega));
        dao.salvar(pedido);
        return pedido;
    }

    /**
     * Only the yyyy-MM-dd pattern is tried; when ToolDate rejects the text with
     * IllegalArgumentException, for example a day-first date, it becomes a validation error naming
     * the text and the order.
     */
    private static Date data(String data, String nrPedido) throws ExceptionValidacaoPedidos {
        try {
            return ToolDate.strToDate(data, "yyyy-MM-dd");
        } catch (IllegalArgumentException ex) {
            throw new ExceptionValidacaoPedidos("E.ERP.1801.004", data, nrPedido);
        }
    }

    /**
     * The person with the customer's document (CNPJ or CPF), created from the customer's data
     * when there is none.
     */
    private Pessoa pessoa(PERSClienteEntrega c) {
        // Only the digits are kept, so a document written with dots, a slash or a dash finds the
        // same Pessoa as its bare form.
        String documento = ToolString.onlyNumbers(c.getDocumento());
        Pessoa pessoa = dao.findPessoa(documento);
        if (pessoa != null) {
            return pessoa;
        }
        pessoa = new Pessoa();
        pessoa.setNome(c.getNome());
        // The digits-only document goes in the cnpj field whether it is a CNPJ or a CPF.
        pessoa.getComplemento().setCnpj(documento);
        pessoa.getComplemento().setEmailPrincipal(c.getEmail());
        // Phones and address are optional in the Softbox data; when they are absent, those fields
        // of the new Pessoa are left unset.
        if (c.getTelefones() != null) {
            pessoa.getComplemento().setFone1(c.getTelefones().getFixo());
            pessoa.getComplemento().setCel1(c.getTelefones().getCelular());
        }
        PERSEndereco e = c.getEnderecoEntrega();
        if (e != null) {
            Endereco endereco = pessoa.getEndereco();
            endereco.setLogradouro(e.getLogradouro());
            endereco.setNumero(e.getNumero());
            endereco.setComplemento(e.getComplemento());
            endereco.setBairro(e.getBairro());
            endereco.setCep(e.getCep());
            // The city is looked up through the dao by name and UF together.
            endereco.setCidade(dao.findCidade(e.getCidade(), e.getUf()));
        }
        // Saved here, before the Pedido that references it is saved by integrar.
        dao.salvar(pessoa);
        return pessoa;
    }

    /**
     * Posts all collected results in one request, so pass the object that sincronizarPedidos
     * returned. A failed post is thrown unchecked by ConexaoSoftbox.atualizar and is not reported
     * per order.
     */
    public void retornarResultadoIntegracaoSoftbox(TempIntegracaoPedidos t, String urlAtualizarPedidos) {
        RETPedido ret = new RETPedido();
        ret.setPedidos(t.getRetornos());
        ConexaoSoftbox.atualizar(urlAtualizarPedidos, ret);
    }
}
