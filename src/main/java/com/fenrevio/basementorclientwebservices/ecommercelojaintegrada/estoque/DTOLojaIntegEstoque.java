package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.estoque;

/**
 * The stock of a product in the shop: whether the shop manages it, the quantity, and the
 * shipping days with and without stock.
 */
public class DTOLojaIntegEstoque {

    private boolean gerenciado;
    private Integer quantidade;
    private Integer situacao_em_estoque;
    private Integer situacao_sem_estoque;

    public void setGerenciado(boolean gerenciado) {
        this.gerenciado = gerenciado;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    public void setSituacao_em_estoque(Integer situacao_em_estoque) {
        this.situacao_em_estoque = situacao_em_estoque;
    }

    public void setSituacao_sem_estoque(Integer situacao_sem_estoque) {
        this.situacao_sem_estoque = situacao_sem_estoque;
    }
}
