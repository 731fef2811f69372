package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos;

/**
 * A product as changed in the shop: its data, alias (URL slug), GTIN, whether it is blocked, and
 * when it was registered and changed (yyyy-MM-ddTHH:mm:ss.SSS).
 */
public class DTOLojaIntegAlterProduto extends DTOLojaIntegProdutoDados {

    private String apelido;
    private String gtin;
    private boolean bloqueado;
    private String data_criacao;
    private String data_modificacao;

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    public void setGtin(String gtin) {
        this.gtin = gtin;
    }

    public void setBloqueado(boolean bloqueado) {
        this.bloqueado = bloqueado;
    }

    public void setData_criacao(String data_criacao) {
        this.data_criacao = data_criacao;
    }

    public void setData_modificacao(String data_modificacao) {
        this.data_modificacao = data_modificacao;
    }
}
