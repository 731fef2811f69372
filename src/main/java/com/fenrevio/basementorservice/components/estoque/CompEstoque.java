package com.fenrevio.basementorservice.components.estoque;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MovimentoEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.hibernate.query.Query;
import org.springframework.stereotype.Component;

/**
 * Stock costs of a product, from its stock movements (MovimentoEstoque). Null when there is none.
 */
@Component
public class CompEstoque extends ServiceGenericImpl<MovimentoEstoque> {

    /**
     * The value of the company's balance of the product over its quantity.
     */
    public Double getCustoMedioEstoque(Produto produto, Empresa empresa) {
        Object[] saldo = getSession().createQuery("select sum(m.valor), sum(m.quantidade) from MovimentoEstoque m"
                + " where m.produto = :produto and m.empresa = :empresa", Object[].class)
                .setParameter("produto", produto).setParameter("empresa", empresa).uniqueResult();
        Double valor = (Double) saldo[0];
        Double quantidade = (Double) saldo[1];
        return valor == null || quantidade == null || quantidade == 0 ? null : valor / quantidade;
    }

    /**
     * The unit cost of the product's latest entry into stock in any company.
     */
    public Double getUltimoCusto(Produto produto) {
        return getUltimoCusto(produto, null);
    }

    /**
     * The unit cost of the product's latest entry into the company's stock; any company when
     * empresa is null.
     */
    public Double getUltimoCusto(Produto produto, Empresa empresa) {
        Query<Double> q = getSession().createQuery("select m.valor / m.quantidade from MovimentoEstoque m"
                + " where m.produto = :produto and m.quantidade > 0" + (empresa == null ? "" : " and m.empresa = :empresa")
                + " order by m.dataMovimento desc, m.identificador desc", Double.class).setParameter("produto", produto);
        if (empresa != null) {
            q.setParameter("empresa", empresa);
        }
        List<Double> custos = q.setMaxResults(1).list();
        return custos.isEmpty() ? null : custos.get(0);
    }
}
