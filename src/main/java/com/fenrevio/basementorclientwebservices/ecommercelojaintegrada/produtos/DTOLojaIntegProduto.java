package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos;

/**
 * A new product of the shop: its data, full description, type and the ERP's id of it.
 */
public class DTOLojaIntegProduto extends DTOLojaIntegProdutoDados {

    private String descricao_completa;
    private String tipo;
    private Long id_externo;

    public void setDescricao_completa(String descricao_completa) {
        this.descricao_completa = descricao_completa;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public void setId_externo(Long id_externo) {
        this.id_externo = id_externo;
    }
}
