/*
 * Holds the value, name and id of one subespecie inside a single NotaPropria.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivoxmlvendas;

/**
 *
 * @apiNote: Representação das subespécies de uma Nota própria
 */
public class NotaPropriaItem {

    private Double valorSubEspecie;  //Valor total daquela subespecie
    private String nomeSubEspecie; //Nome da subespecie
    private Long idSubEspecie; //Identificador da subespecie

    /**
     * valorSubEspecie starts at 0.0 rather than null so it can be summed directly; name and id
     * stay null until set.
     */
    public NotaPropriaItem() {
        this.valorSubEspecie = 0.0;
    }

    public Double getValorSubEspecie() {
        return valorSubEspecie;
    }

    public void setValorSubEspecie(Double valorSubEspecie) {
        this.valorSubEspecie = valorSubEspecie;
    }

    public String getNomeSubEspecie() {
        return nomeSubEspecie;
    }

    public void setNomeSubEspecie(String nomeSubEspecie) {
        this.nomeSubEspecie = nomeSubEspecie;
    }

    public Long getIdSubEspecie() {
        return idSubEspecie;
    }

    public void setIdSubEspecie(Long idSubEspecie) {
        this.idSubEspecie = idSubEspecie;
    }

}
