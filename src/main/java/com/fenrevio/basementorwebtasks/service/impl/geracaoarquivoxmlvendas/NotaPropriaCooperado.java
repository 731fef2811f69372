/*
 * Mutable per-cooperado aggregate: the cooperado, the summed value of its notes, its current and
 * previous ranking, its NotaPropria entries and a per-subespecie breakdown.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivoxmlvendas;

import com.fenrevio.basementor.model.vo.Cooperado;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @apiNote: Representação do nível Cooperado
 */
public class NotaPropriaCooperado {

    private Cooperado cooperado; //Cooperado
    private Double valorTotal; //Valor total das notas daquele cooperado
    private Integer rankingAtual; //Ranking atual
    private Integer rankingAnterior; //Ranking anterior
    private List<NotaPropria> notasProprias; //Notas próprias
    private List<NotaPropriaCooperadoSubespecie> subEspecies; //SubEspécies

    /**
     * Totals and rankings start at zero and both lists start empty, so callers can add to the
     * value or append to the lists at once without null checks.
     */
    public NotaPropriaCooperado() {
        this.valorTotal = 0.0;
        this.rankingAnterior = 0;
        this.rankingAtual = 0;
        this.notasProprias = new ArrayList<>();
        this.subEspecies = new ArrayList<>();
    }

    public Cooperado getCooperado() {
        return cooperado;
    }

    public void setCooperado(Cooperado cooperado) {
        this.cooperado = cooperado;
    }

    public Double getValorTotal() {
        return valorTotal;
    }

    public void setValorTotal(Double valorTotal) {
        this.valorTotal = valorTotal;
    }

    public Integer getRankingAtual() {
        return rankingAtual;
    }

    public void setRankingAtual(Integer rankingAtual) {
        this.rankingAtual = rankingAtual;
    }

    public Integer getRankingAnterior() {
        return rankingAnterior;
    }

    public void setRankingAnterior(Integer rankingAnterior) {
        this.rankingAnterior = rankingAnterior;
    }

    /**
     * Returns the held list itself, so items added through it change this object.
     */
    public List<NotaPropria> getNotasProprias() {
        return notasProprias;
    }

    /**
     * Keeps the given list reference, replacing the one made by the constructor; the same applies
     * to setSubEspecies.
     */
    public void setNotasProprias(List<NotaPropria> notasProprias) {
        this.notasProprias = notasProprias;
    }

    public List<NotaPropriaCooperadoSubespecie> getSubEspecies() {
        return subEspecies;
    }

    public void setSubEspecies(List<NotaPropriaCooperadoSubespecie> subEspecies) {
        this.subEspecies = subEspecies;
    }

}
