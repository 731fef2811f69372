/*
 * Stores one error detail of a refused averbação. Its parent ErroAverbacaoCte owns the link
 * through the join column erroAverbacaoCte, with cascade and orphan removal. Because this entity
 * has no field back to its parent, rows are created, saved and deleted through the parent's list.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Column;
import javax.persistence.Entity;

/**
 * One error of a refused averbação: the insurer's code and text, the value sent and the one it
 * expected.
 */
@Entity
public class ErroDetalheAverbacao extends EntityBase {

    private String codigo;
    /**
     * Sent and expected values each get 1000 characters, and the full description gets 2000;
     * longer insurer text must be cut before it is saved.
     */
    @Column(length = 1000)
    private String valorEnviado;
    @Column(length = 1000)
    private String valorEsperado;
    private String limite;
    @Column(length = 2000)
    private String descCompleta;

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public void setValorEnviado(String valorEnviado) {
        this.valorEnviado = valorEnviado;
    }

    public void setValorEsperado(String valorEsperado) {
        this.valorEsperado = valorEsperado;
    }

    public void setLimite(String limite) {
        this.limite = limite;
    }

    /**
     * The only getter here: of the stored details, only the full description is read back from
     * this object.
     */
    public String getDescCompleta() {
        return descCompleta;
    }

    public void setDescCompleta(String descCompleta) {
        this.descCompleta = descCompleta;
    }
}
