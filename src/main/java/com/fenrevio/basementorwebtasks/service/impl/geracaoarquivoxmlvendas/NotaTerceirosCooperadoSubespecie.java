/*
 * Holds one subespecie's id, name and accumulated value for a third-party note breakdown.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivoxmlvendas;

/**
 *
 * @apiNote: SubEspecie de uma Nota
 */
public class NotaTerceirosCooperadoSubespecie {

    private Long idSubEspecie; //Identificador da subespecie
    private String nomeSubEspecie; //Nome da subespecie
    private Double valor; //Valor total daquela subespecie

    /**
     * valor starts at 0.0 so totals can be added to it straight away; id and name stay null until
     * set.
     */
    public NotaTerceirosCooperadoSubespecie() {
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
