package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A company's purchase order to a supplier; aberta = 1 while it awaits its goods.
 */
@Entity
public class OrdemCompra extends EntityBase {

    @ManyToOne
    private Empresa empresa;
    @ManyToOne
    private UnidadeFatFornecedor unidadeFatFornecedor;
    private Short aberta;

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }

    public void setUnidadeFatFornecedor(UnidadeFatFornecedor unidadeFatFornecedor) {
        this.unidadeFatFornecedor = unidadeFatFornecedor;
    }

    public void setAberta(Short aberta) {
        this.aberta = aberta;
    }
}
