package com.fenrevio.basementorservice.service.impl.produtoinfoecommerce;

import com.fenrevio.basementor.model.vo.ProdutoInfoEcommerce;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceProdutoInfoEcommerceImpl extends ServiceGenericImpl<ProdutoInfoEcommerce> {

    /**
     * What the product has for the online shop, or null when it has nothing.
     */
    public ProdutoInfoEcommerce getByIdProduto(Long idProduto) {
        return getSession().createQuery("select p.infoEcommerce from Produto p where p.identificador = :id", ProdutoInfoEcommerce.class)
                .setParameter("id", idProduto).uniqueResult();
    }
}
