package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.marcas;

/**
 * A brand as changed in the shop: its name.
 */
public class DTOLojaIntegAlterMarca {

    private String nome;

    public void setNome(String nome) {
        this.nome = nome;
    }
}
