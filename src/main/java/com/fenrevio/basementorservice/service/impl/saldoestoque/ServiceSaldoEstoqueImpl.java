package com.fenrevio.basementorservice.service.impl.saldoestoque;

import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.MovimentoEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * The stock balances, from the stock movements.
 */
@Service
public class ServiceSaldoEstoqueImpl extends ServiceGenericImpl<MovimentoEstoque> {

    /**
     * The balance on dataSaldo, in the company's stock centre, of each product of the price table
     * that has a movement there recorded after lastSinc.
     */
    public List<SaldoEstoqueGeralBasico> findSaldosProdAltTab(Date dataSaldo, Date lastSinc, Long idCentroEstoque, Long idEmpresa, Long idTabPrecoBase) {
        return getSession().createQuery("select new " + SaldoEstoqueGeralBasico.class.getName()
                + "(p.identificador, p.codSincronizacao, sum(m.quantidade)) from MovimentoEstoque m join m.produto p"
                + " where m.centroEstoque.identificador = :centro and m.empresa.identificador = :empresa"
                + " and m.dataMovimento <= :dataSaldo"
                + " and exists (select tp from TabelaPrecoBaseProduto tp where tp.produto = p and tp.tabelaPrecoBase.identificador = :tab)"
                + " and exists (select m2 from MovimentoEstoque m2 where m2.produto = p and m2.centroEstoque = m.centroEstoque"
                + " and m2.empresa = m.empresa and m2.dataCadastro > :lastSinc)"
                + " group by p.identificador, p.codSincronizacao order by p.identificador", SaldoEstoqueGeralBasico.class)
                .setParameter("centro", idCentroEstoque).setParameter("empresa", idEmpresa).setParameter("dataSaldo", dataSaldo)
                .setParameter("tab", idTabPrecoBase).setParameter("lastSinc", lastSinc).list();
    }
}
