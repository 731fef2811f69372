/*
 * Holds one subespecie's id, name and accumulated value within a cooperado's breakdown.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivoxmlvendas;

/**
 *
 * @apiNote: SubEspecie
 */
public class NotaPropriaCooperadoSubespecie {

    private Long idSubEspecie; //Identificador da subespecie
    private String nomeSubEspecie; //Nome da subespecie
    private Double valor; //Valor total da subespecie

    /**
     * valor starts at 0.0 so sums can add to it directly; id and name stay null until set.
     */
    public NotaPropriaCooperadoSubespecie() {
        this.valor = 0.0;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public Long getIdSubEspecie() {
        return idSubEspecie;
    }

    public void setIdSubEspecie(Long idSubEspecie) {
        this.idSubEspecie = idSubEspecie;
    }

    public String getNomeSubEspecie() {
        return nomeSubEspecie;
    }

    public void setNomeSubEspecie(String nomeSubEspecie) {
        this.nomeSubEspecie = nomeSubEspecie;
    }

}
