package com.fenrevio.basementor.model.vo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * A product of the ERP: its name, unit, weight, groups, and its tax rates (in percent).
 */
@Entity
public class Produto extends EntityBase {

    private String nome;
    private String codigoAuxiliar;
    @ManyToOne
    private UnidadeMedida unidadeMedida;
    private Double pesoUnitario;
    @ManyToOne
    private SubEspecie subEspecie;
    @OneToMany(mappedBy = "produto")
    private List<ProdutosSimilaresItens> produtosSimilaresItens = new ArrayList<>();
    private Short ativo;
    @ManyToOne
    private Cest cest;
    @ManyToOne
    private Ncm ncm;
    private Double aliquotaIcms;
    private Double reducaoBaseCalcIcms;
    private Double aliquotaIpi;
    private Double aliquotaPis;
    private Double aliquotaPisSt;
    private Double aliquotaCofins;
    private Double aliquotaCofinsSt;
    private Double aliquotaIrrf;
    private Double percRedIrrf;
    private Double aliquotaFunrural;
    private Double percRedFunrural;
    private Double aliquotaLei10833;
    private Double percRedLei10833;
    private Double aliquotaOutros;
    private Double percRedOutros;
    private Double aliquotaContSoc;
    private Double percRedContSoc;
    private Double aliquotaInss;
    private Double percRedBCINSS;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getCodigoAuxiliar() {
        return codigoAuxiliar;
    }

    public void setCodigoAuxiliar(String codigoAuxiliar) {
        this.codigoAuxiliar = codigoAuxiliar;
    }

    public UnidadeMedida getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(UnidadeMedida unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getPesoUnitario() {
        return pesoUnitario;
    }

    public SubEspecie getSubEspecie() {
        return subEspecie;
    }

    public void setSubEspecie(SubEspecie subEspecie) {
        this.subEspecie = subEspecie;
    }

    public List<ProdutosSimilaresItens> getProdutosSimilaresItens() {
        return produtosSimilaresItens;
    }

    public Short getAtivo() {
        return ativo;
    }

    public void setAtivo(Short ativo) {
        this.ativo = ativo;
    }

    public Cest getCest() {
        return cest;
    }

    public Ncm getNcm() {
        return ncm;
    }

    public Double getAliquotaIcms() {
        return aliquotaIcms;
    }

    public void setAliquotaIcms(Double aliquotaIcms) {
        this.aliquotaIcms = aliquotaIcms;
    }

    public Double getReducaoBaseCalcIcms() {
        return reducaoBaseCalcIcms;
    }

    public Double getAliquotaIpi() {
        return aliquotaIpi;
    }

    public void setAliquotaIpi(Double aliquotaIpi) {
        this.aliquotaIpi = aliquotaIpi;
    }

    public Double getAliquotaPis() {
        return aliquotaPis;
    }

    public Double getAliquotaPisSt() {
        return aliquotaPisSt;
    }

    public Double getAliquotaCofins() {
        return aliquotaCofins;
    }

    public Double getAliquotaCofinsSt() {
        return aliquotaCofinsSt;
    }

    public Double getAliquotaIrrf() {
        return aliquotaIrrf;
    }

    public Double getPercRedIrrf() {
        return percRedIrrf;
    }

    public Double getAliquotaFunrural() {
        return aliquotaFunrural;
    }

    public Double getPercRedFunrural() {
        return percRedFunrural;
    }

    public Double getAliquotaLei10833() {
        return aliquotaLei10833;
    }

    public Double getPercRedLei10833() {
        return percRedLei10833;
    }

    public Double getAliquotaOutros() {
        return aliquotaOutros;
    }

    public Double getPercRedOutros() {
        return percRedOutros;
    }

    public Double getAliquotaContSoc() {
        return aliquotaContSoc;
    }

    public Double getPercRedContSoc() {
        return percRedContSoc;
    }

    public Double getAliquotaInss() {
        return aliquotaInss;
    }

    public Double getPercRedBCINSS() {
        return percRedBCINSS;
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + nome;
    }
}
