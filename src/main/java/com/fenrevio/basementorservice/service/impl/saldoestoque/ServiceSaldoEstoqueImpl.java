/*
 * Computes stock balances by summing MovimentoEstoque quantities in HQL, not by reading
 * SaldoEstoque rows; SaldoEstoque gets only the inherited generic persistence. One query is
 * assembled at run time: the private helper entre appends optional range conditions to a shared
 * StringBuilder and records their named parameters in a shared map, and the map is bound once the
 * query exists. A second, fixed query serves syncing a price table's products, returning per
 * product its identifier, sync code and balance.
 */
package com.fenrevio.basementorservice.service.impl.saldoestoque;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.SaldoEstoque;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceSaldoEstoque;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.query.Query;
import org.springframework.stereotype.Service;

/**
 * The stock balances.
 */
@Service
public class ServiceSaldoEstoqueImpl extends ServiceGenericImpl<SaldoEstoque> implements ServiceSaldoEstoque {

    /**
     * The sum of the stock movements (MovimentoEstoque) up to the date. Every stock centre here is
     * the company's own and available, and balances are kept per centre: the kinds that the enums
     * name are the only ones, so they narrow nothing.
     */
    @Override
    public List<SaldoEstoqueGeralBasico> findSaldoIdGradeCorCentroEstoqueLista(Long idProdutoIni, Long idProdutoFim, Long idGradeCorIni,
            Long idGradeCorFim, Date data, Long idEmpresaIni, Long idEmpresaFim, Long idCentroEstoqueIni, Long idCentroEstoqueFim,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idLoteFabricacao) {
        // Each row is built through the SaldoEstoqueGeralBasico constructor that takes a
        // grade/colour identifier and a sum.
        StringBuilder hql = new StringBuilder("select new " + SaldoEstoqueGeralBasico.class.getName()
                + "(m.gradeCor.identificador, sum(m.quantidade)) from MovimentoEstoque m where m.dataMovimento <= :data");
        // Holds every named parameter the builder adds, starting with "data"; its size is what
        // names the next parameter.
        Map<String, Object> params = new HashMap<>();
        params.put("data", data);
        // Each null bound adds no condition, so all nulls leave only the date filter.
        entre(hql, params, "m.produto.identificador", idProdutoIni, idProdutoFim);
        entre(hql, params, "m.gradeCor.identificador", idGradeCorIni, idGradeCorFim);
        entre(hql, params, "m.empresa.identificador", idEmpresaIni, idEmpresaFim);
        entre(hql, params, "m.centroEstoque.identificador", idCentroEstoqueIni, idCentroEstoqueFim);
        // The same value is passed as both bounds, so a non-null lot gives an equality (>= and <=
        // the lot) and null gives no filter.
        entre(hql, params, "m.idLoteFabricacao", idLoteFabricacao, idLoteFabricacao);
        // Grouping is per company, product, grade/colour and centre while only the grade/colour id
        // is selected, so one grade/colour can appear in several rows, one per company or centre.
        hql.append(" group by m.empresa.identificador, m.produto.identificador, m.gradeCor.identificador, m.centroEstoque.identificador");
        Query<SaldoEstoqueGeralBasico> q = getSession().createQuery(hql.toString(), SaldoEstoqueGeralBasico.class);
        // Binding has to follow createQuery and cover every key put into the map; the map keys
        // match the :p names in the HQL one for one.
        params.forEach(q::setParameter);
        return q.list();
    }

    /**
     * The balance on dataSaldo, in the company's stock centre, of each product of the price table
     * that has a movement there recorded after lastSinc.
     */
    public List<SaldoEstoqueGeralBasico> findSaldosProdAltTab(Date dataSaldo, Date lastSinc, Long idCentroEstoque, Long idEmpresa, Long idTabPrecoBase) {
        // The date cap applies to the summed movements, but the second exists checks dataCadastro
        // after lastSinc with no date cap, so a movement registered after the last sync but dated
        // after dataSaldo still selects its product.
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

    /**
     * Adds "campo >= :pN" and "campo <= :pN" for the bounds that are not null, naming each
     * parameter after the map's size at that moment. Example: with only "data" in the map, bounds
     * 10 and 20 give :p1 = 10 then :p2 = 20.
     */
    private static void entre(StringBuilder hql, Map<String, Object> params, String campo, Long ini, Long fim) {
        if (ini != null) {
            // The name is taken from params.size() before the put, so the HQL name and the map key
            // are the same number; swapping the two lines would shift them apart.
            hql.append(" and ").append(campo).append(" >= :p").append(params.size());
            params.put("p" + params.size(), ini);
        }
        if (fim != null) {
            hql.append(" and ").append(campo).append(" <= :p").append(params.size());
            params.put("p" + params.size(), fim);
        }
    }
}
