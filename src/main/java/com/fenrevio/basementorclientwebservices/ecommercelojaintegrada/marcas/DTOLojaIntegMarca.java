package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.marcas;

/**
 * A new brand of the shop: its name, description, alias and the ERP's id of it.
 */
public class DTOLojaIntegMarca extends DTOLojaIntegAlterMarca {

    private String descricao;
    private String apelido;
    private Long id_externo;

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    public void setId_externo(Long id_externo) {
        this.id_externo = id_externo;
    }
}
