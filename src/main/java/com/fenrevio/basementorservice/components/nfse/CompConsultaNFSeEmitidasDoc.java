/*
 * Specialises the distribution base for the national NFS-e service over REST: each query is a GET
 * for the NSU after which to read, and the answer is JSON. The answer's status text is mapped to
 * the base's status constants, and each LoteDFe entry becomes a Documento with its NSU, key and
 * decompressed XML. Storing saves new keys only.
 */
package com.fenrevio.basementorservice.components.nfse;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.ConsultaNFSeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.sefaz.DocSefaz;
import com.fenrevio.basementorservice.components.distribuicaodfe.CompDistribuicaoDFe;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultanfsedestdocsdist.ServiceConsultaNFSeDestDocsDistImpl;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The NFS-e taken by the companies, from the national NFS-e distribution (GET {url}/{NSU}, JSON
 * with the documents gzip-compressed and base64-encoded): each is kept as a
 * ConsultaNFSeDestDocsDist of the company.
 */
@Component
public class CompConsultaNFSeEmitidasDoc extends CompDistribuicaoDFe {

    @Value("${nfse.distribuicao.url}")
    String url;
    @Autowired
    ServiceConsultaNFSeDestDocsDistImpl serviceConsultaDocs;

    /**
     * Passes the service type, tag and code to the base class, as the NF-e distribution does.
     */
    public CompConsultaNFSeEmitidasDoc() {
        super(EnumConstConfigServicos.DISTRIBUICAO_NFSE, "NFSE", "0029");
    }

    public void distribuicaoNFSe(String idsConfigServicos, TaskProcessResult result) {
        distribuir(idsConfigServicos, result);
    }

    /**
     * The service has no maximum NSU: documents found are followed by another query, until it
     * finds none.
     */
    @Override
    protected Lote consultar(ParamsCertificado params, Empresa empresa, long ultNSU) throws Exception {
        JsonNode r = new ObjectMapper().readTree(DocSefaz.http("GET", url + "/" + ultNSU + "?cnpjConsulta=" + cnpj(empresa), null, params));
        Lote lote = new Lote();
        String status = r.path("StatusProcessamento").asText();
        // DOCUMENTOS_LOCALIZADOS and NENHUM_DOCUMENTO_LOCALIZADO become the base's located and
        // none constants; any other status text is passed through as it came.
        lote.cStat = status.equals("DOCUMENTOS_LOCALIZADOS") ? CSTAT_LOCALIZADO : status.equals("NENHUM_DOCUMENTO_LOCALIZADO") ? CSTAT_NENHUM : status;
        lote.motivo = r.path("Erros").toString();
        lote.ultNSU = ultNSU;
        lote.maxNSU = Long.MAX_VALUE;
        for (JsonNode d : r.path("LoteDFe")) {
            Documento doc = new Documento();
            // A missing NSU reads as 0 and a missing key as empty text.
            doc.nsu = d.path("NSU").asLong();
            doc.chave = d.path("ChaveAcesso").asText();
            doc.xml = DocSefaz.descompactar(d.path("ArquivoXml").asText());
            lote.docs.add(doc);
            // The lot's last NSU is the highest one seen: asked from 100 with documents 101 and
            // 102 it is 102, and with no documents it stays 100.
            lote.ultNSU = Math.max(lote.ultNSU, doc.nsu);
        }
        return lote;
    }

    @Override
    protected boolean armazenar(Empresa empresa, Documento doc) {
        // A key already stored is skipped, not updated, and reported as not stored.
        if (serviceConsultaDocs.getByChave(doc.chave) != null) {
            return false;
        }
        ConsultaNFSeDestDocsDist d = new ConsultaNFSeDestDocsDist();
        d.setEmpresa(empresa);
        d.setChave(doc.chave);
        d.setNsu(doc.nsu);
        d.setConteudoXML(doc.xml);
        d.setDataRecebimento(new Date());
        // The row is saved without a flush, unlike the NF-e rows.
        serviceConsultaDocs.saveOrUpdate(d);
        return true;
    }
}
