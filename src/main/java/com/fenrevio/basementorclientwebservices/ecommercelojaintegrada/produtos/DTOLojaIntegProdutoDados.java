package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada.produtos;

/**
 * What a product sends to the shop both when it is registered and when it is changed: name, SKU,
 * NCM, measures and weight, flags, and the resource URIs of its brand and categories.
 */
public abstract class DTOLojaIntegProdutoDados {

    private String nome;
    private String sku;
    private String ncm;
    private Integer altura;
    private Integer largura;
    private Integer profundidade;
    private Double peso;
    private boolean ativo;
    private boolean destaque;
    private boolean removido;
    private boolean usado;
    private String marca;
    private String[] categorias;

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setNcm(String ncm) {
        this.ncm = ncm;
    }

    public void setAltura(Integer altura) {
        this.altura = altura;
    }

    public void setLargura(Integer largura) {
        this.largura = largura;
    }

    public void setProfundidade(Integer profundidade) {
        this.profundidade = profundidade;
    }

    public void setPeso(Double peso) {
        this.peso = peso;
    }

    public void setAtivo(boolean ativo) {
        this.ativo = ativo;
    }

    public void setDestaque(boolean destaque) {
        this.destaque = destaque;
    }

    public void setRemovido(boolean removido) {
        this.removido = removido;
    }

    public void setUsado(boolean usado) {
        this.usado = usado;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public void setCategorias(String[] categorias) {
        this.categorias = categorias;
    }
}
