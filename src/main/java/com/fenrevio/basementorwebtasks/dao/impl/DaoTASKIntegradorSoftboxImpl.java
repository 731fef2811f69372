/*
 * Finds the ERP records that Softbox data is matched with, by business keys, and saves entities
 * through the inherited session. Each finder runs one query capped at one row. A duplicated key
 * therefore gives one of the matches instead of a non-unique-result error, and no match gives
 * null.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskIntegradorSoftbox;

import org.springframework.stereotype.Repository;

@Repository
public class DaoTASKIntegradorSoftboxImpl extends DaoGenericImpl implements DaoTaskIntegradorSoftbox {

    @Override
    public Produto findProduto(String codigoAuxiliar) {
        // With no order by, the database decides which product is returned when several share the
        // code.
        return (Produto) query("from Produto p where p.codigoAuxiliar = :codigo")
                .setParameter("codigo", codigoAuxiliar).setMaxResults(1).uniqueResult();
    }

    @Override
    public Pessoa findPessoa(String cnpj) {
        // Ordering by identificador makes the lowest identificador win when a CNPJ is on more than
        // one person.
        return (Pessoa) query("from Pessoa p where p.complemento.cnpj = :cnpj order by p.identificador")
                .setParameter("cnpj", cnpj).setMaxResults(1).uniqueResult();
    }

    /**
     * The city's name is compared without regard to case.
     */
    @Override
    public Cidade findCidade(String descricao, String siglaUf) {
        // Only the name is upper-cased on both sides, so "sao paulo" finds "SAO PAULO", but the
        // sigla must match exactly: "sp" does not find "SP".
        return (Cidade) query("from Cidade c where upper(c.descricao) = upper(:descricao) and c.uf.sigla = :uf")
                .setParameter("descricao", descricao).setParameter("uf", siglaUf).setMaxResults(1).uniqueResult();
    }

    @Override
    public Pedido findPedido(Empresa empresa, String nrPedidoExterno) {
        // Scoping by company lets the same external number exist under different companies without
        // clashing.
        return (Pedido) query("from Pedido p where p.empresa = :empresa and p.nrPedidoExterno = :nr")
                .setParameter("empresa", empresa).setParameter("nr", nrPedidoExterno).setMaxResults(1).uniqueResult();
    }

    @Override
    public NotaFiscalPropria findNotaFiscalPropria(Empresa empresa, String chaveNFE) {
        return (NotaFiscalPropria) query("from NotaFiscalPropria n where n.empresa = :empresa and n.chaveNFE = :chave")
                .setParameter("empresa", empresa).setParameter("chave", chaveNFE).setMaxResults(1).uniqueResult();
    }

    @Override
    public void salvar(Object entity) {
        getSession().saveOrUpdate(entity);
    }
}
