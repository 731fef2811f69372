package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.categorias;

/**
 * A category as changed in the shop: its name and the resource URI of its parent.
 */
public class DTOLojaIntegAlterCategoria {

    private String nome;
    private String categoria_pai;

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setCategoria_pai(String categoria_pai) {
        this.categoria_pai = categoria_pai;
    }
}
