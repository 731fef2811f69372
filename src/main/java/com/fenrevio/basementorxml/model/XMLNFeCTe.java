/*
 * JPA entity keeping a received NF-e or CT-e XML together with when it arrived and when it was
 * last updated; ServiceXMLNFeCTeImpl finds it by access key.
 */
package com.fenrevio.basementorxml.model;

import com.fenrevio.basementor.model.vo.EntityBase;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * The XML of an NF-e or CT-e received from a third party (nfeProc or cteProc), by its access key.
 */
@Entity
public class XMLNFeCTe extends EntityBase {

    /**
     * 44 characters is the length of an NF-e or CT-e access key, so the key is stored whole.
     */
    @Column(length = 44)
    private String chaveNFe;
    @Lob
    private String conteudoXML;
    /**
     * TIMESTAMP keeps both the date and the time of arrival; dataAtualizacao needs no Temporal
     * because java.sql.Timestamp already maps to a timestamp.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date dataChegada;
    private String cnpjTranspAgregado;
    private Timestamp dataAtualizacao;
    private Integer flag;

    public void setChaveNFe(String chaveNFe) {
        this.chaveNFe = chaveNFe;
    }

    public void setConteudoXML(String conteudoXML) {
        this.conteudoXML = conteudoXML;
    }

    public void setDataChegada(Date dataChegada) {
        this.dataChegada = dataChegada;
    }

    public void setCnpjTranspAgregado(String cnpjTranspAgregado) {
        this.cnpjTranspAgregado = cnpjTranspAgregado;
    }

    public void setDataAtualizacao(Timestamp dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }
}
