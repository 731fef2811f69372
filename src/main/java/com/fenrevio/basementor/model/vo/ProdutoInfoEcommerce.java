package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * What a product has for the online shop: its SKU there, whether it is featured, the shop's
 * resource URI of it and the shipping days with and without stock (null: the shop's default).
 */
@Entity
public class ProdutoInfoEcommerce extends EntityBase {

    private String sku;
    private Short destaque;
    private String uriResource;
    private Integer diasEnvioEmEstoque;
    private Integer diasEnvioSemEstoque;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Short getDestaque() {
        return destaque;
    }

    public String getUriResource() {
        return uriResource;
    }

    public void setUriResource(String uriResource) {
        this.uriResource = uriResource;
    }

    public Integer getDiasEnvioEmEstoque() {
        return diasEnvioEmEstoque;
    }

    public void setDiasEnvioEmEstoque(Integer diasEnvioEmEstoque) {
        this.diasEnvioEmEstoque = diasEnvioEmEstoque;
    }

    public Integer getDiasEnvioSemEstoque() {
        return diasEnvioSemEstoque;
    }
}
