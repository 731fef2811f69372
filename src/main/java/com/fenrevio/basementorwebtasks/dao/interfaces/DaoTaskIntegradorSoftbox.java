/*
 * Lookups the Softbox integration needs: by product code, CNPJ, city name with state, or company
 * with external order number or invoice key, plus a save. It is marked @Transactional for Spring's
 * transaction handling.
 */
package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * The records that the Softbox orders and invoices are matched with, each null when there is none.
 */
@Repository
@Transactional
public interface DaoTaskIntegradorSoftbox extends DAOGeneric {

    Produto findProduto(String codigoAuxiliar);

    Pessoa findPessoa(String cnpj);

    Cidade findCidade(String descricao, String siglaUf);

    Pedido findPedido(Empresa empresa, String nrPedidoExterno);

    NotaFiscalPropria findNotaFiscalPropria(Empresa empresa, String chaveNFE);

    /**
     * Takes any entity, so the caller decides what is persisted.
     */
    void salvar(Object entity);
}
