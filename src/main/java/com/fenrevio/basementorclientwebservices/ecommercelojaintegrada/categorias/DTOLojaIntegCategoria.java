package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.categorias;

/**
 * A new category of the shop: what a change sends, plus its description and the ERP's id of it.
 */
public class DTOLojaIntegCategoria extends DTOLojaIntegAlterCategoria {

    private String descricao;
    private Long id_externo;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setId_externo(Long id_externo) {
        this.id_externo = id_externo;
    }
}
