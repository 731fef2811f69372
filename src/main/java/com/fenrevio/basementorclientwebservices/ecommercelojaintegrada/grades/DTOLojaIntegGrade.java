package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.grades;

/**
 * A grade (variation, such as a colour) of the shop: its names and the ERP's id of it.
 */
public class DTOLojaIntegGrade {

    private Long id;
    private Long id_externo;
    private String nome;
    private String nome_visivel;

    public void setId(Long id) {
        this.id = id;
    }

    public void setId_externo(Long id_externo) {
        this.id_externo = id_externo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setNome_visivel(String nome_visivel) {
        this.nome_visivel = nome_visivel;
    }
}
