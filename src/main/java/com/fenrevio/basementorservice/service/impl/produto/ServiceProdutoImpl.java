package com.fenrevio.basementorservice.service.impl.produto;

import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

/**
 * The products; a product's infoEcommerce is saved with it.
 */
@Service
public class ServiceProdutoImpl extends ServiceGenericImpl<Produto> {
}
