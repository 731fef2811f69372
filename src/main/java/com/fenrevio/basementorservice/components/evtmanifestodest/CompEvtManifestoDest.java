/*
 * Builds an envEvento XML by string concatenation, signs its infEvento, posts it wrapped in
 * nfeDadosMsg to the configured URL and reads retEnvEvento back into the same EvtNFeManifestoDest.
 * The event's type, key, sequence and company CNPJ come from the entity, while tpAmb and the
 * certificate come from ParamsCertificado. The only state is the injected URL, so calls need no
 * particular order.
 */
package com.fenrevio.basementorservice.components.evtmanifestodest;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.EvtNFeManifestoDest;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.sefaz.DocSefaz;

import java.time.OffsetDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.jdom2.filter.Filters;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The recipient's events on an NF-e, sent to the tax authority's event web service
 * (NFeRecepcaoEvento4) signed with the company's A1 certificate.
 */
@Component
public class CompEvtManifestoDest {

    private static final Namespace NS_NFE = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
    private static final String NS_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/NFeRecepcaoEvento4";

    @Value("${sefaz.nfe.recepcaoevento.url}")
    String url;

    /**
     * Sends the event and copies the answer into it: status (cStat), motivo and protocolo.
     */
    public EvtNFeManifestoDest manifestarNFeEnviarEvento(EvtNFeManifestoDest ev, ParamsCertificado params) throws Exception {
        String tp = ev.getTipoEvento().getCodEvento();
        // The Id is "ID", then the event code, the access key and the sequence in two digits, so
        // sequence 1 gives the suffix 01.
        String id = "ID" + tp + ev.getChave() + String.format("%02d", ev.getSequenciaEvento());
        // Truncating to seconds keeps fractions of a second out of dhEvento, and the same instant
        // is later stored as the event's date.
        OffsetDateTime dh = OffsetDateTime.now().truncatedTo(ChronoUnit.SECONDS);
        String evento = "<evento xmlns=\"" + NS_NFE.getURI() + "\" versao=\"1.00\"><infEvento Id=\"" + id + "\"><cOrgao>91</cOrgao><tpAmb>"
                + params.getTpAmb() + "</tpAmb><CNPJ>" + ev.getEmpresa().getPessoa().getComplemento().getCnpj() + "</CNPJ><chNFe>" + ev.getChave()
                + "</chNFe><dhEvento>" + dh + "</dhEvento><tpEvento>" + tp + "</tpEvento><nSeqEvento>" + ev.getSequenciaEvento()
                + "</nSeqEvento><verEvento>1.00</verEvento><detEvento versao=\"1.00\"><descEvento>" + descricao(tp)
                + "</descEvento></detEvento></infEvento></evento>";
        // The batch id is the clock in milliseconds, kept to at most 15 digits by the remainder;
        // the signature covers the infEvento element.
        String env = "<envEvento xmlns=\"" + NS_NFE.getURI() + "\" versao=\"1.00\"><idLote>" + System.currentTimeMillis() % 1_000_000_000_000_000L
                + "</idLote>" + DocSefaz.assinar(evento, "infEvento", params) + "</envEvento>";
        Element resp = DocSefaz.enviar(url, "<nfeDadosMsg xmlns=\"" + NS_WSDL + "\">" + env + "</nfeDadosMsg>", params);
        Element ret = resp.getDescendants(Filters.element("retEnvEvento", NS_NFE)).next();
        // When the answer has no retEvento, the status is read from retEnvEvento itself; a missing
        // nProt gives a null protocol.
        Element inf = ret.getChild("retEvento", NS_NFE) == null ? ret : ret.getChild("retEvento", NS_NFE).getChild("infEvento", NS_NFE);
        ev.setDataEvento(Date.from(dh.toInstant()));
        ev.setStatus(Short.valueOf(inf.getChildTextTrim("cStat", NS_NFE)));
        ev.setMotivo(inf.getChildTextTrim("xMotivo", NS_NFE));
        ev.setProtocolo(inf.getChildTextTrim("nProt", NS_NFE));
        return ev;
    }

    /**
     * Gives the description of the event code from NFeConstTipoManifestoDestNFe; an unknown code
     * is written as the code itself.
     */
    private static String descricao(String tpEvento) {
        for (NFeConstTipoManifestoDestNFe t : NFeConstTipoManifestoDestNFe.values()) {
            if (t.getCodigo().equals(tpEvento)) {
                return t.getDescricao();
            }
        }
        return tpEvento;
    }
}
