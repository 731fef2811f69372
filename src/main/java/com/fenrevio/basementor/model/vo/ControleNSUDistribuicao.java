package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * The last NSU a company received from the tax authority's distribution of one kind of document
 * (tipoDocumento NFE, CTE, NFSE): the next query asks for what comes after it.
 */
@Entity
public class ControleNSUDistribuicao extends EntityBase {

    private String tipoDocumento;
    private Long ultimoNSU;
    @ManyToOne
    private Empresa empresa;

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public Long getUltimoNSU() {
        return ultimoNSU;
    }

    public void setUltimoNSU(Long ultimoNSU) {
        this.ultimoNSU = ultimoNSU;
    }

    public void setEmpresa(Empresa empresa) {
        this.empresa = empresa;
    }
}
