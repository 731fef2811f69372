/*
 * Specialises the distribution base for NF-e by supplying the SOAP query, by last NSU or by access
 * key, and the storing of each returned document. Both query forms share one private method, which
 * wraps distDFeInt with tpAmb and the company CNPJ in nfeDistDFeInteresse and posts it to the
 * configured URL. Storing finds or creates a ConsultaNFeDestDocsDist by key, so a summary received
 * first and a full NF-e received later update the same row.
 */
package com.fenrevio.basementorservice.components.nfe.consultanfedoc;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.sefaz.DocSefaz;
import com.fenrevio.basementorservice.components.distribuicaodfe.CompDistribuicaoDFe;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist.ServiceConsultaNFeDestDocsDistImpl;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;

import java.time.OffsetDateTime;
import java.util.Date;

import org.jdom2.Element;
import org.jdom2.Namespace;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The NF-e addressed to the companies, from the tax authority's NF-e distribution web service
 * (NFeDistribuicaoDFe): each summary (resNFe) or full NF-e (nfeProc) is kept as a
 * ConsultaNFeDestDocsDist of the company.
 */
@Component
public class CompConsultaNFeEmitidasDoc extends CompDistribuicaoDFe {

    public static final Namespace NS_NFE = Namespace.getNamespace("http://www.portalfiscal.inf.br/nfe");
    private static final String NS_WSDL = "http://www.portalfiscal.inf.br/nfe/wsdl/NFeDistribuicaoDFe";

    @Value("${sefaz.nfe.distribuicao.url}")
    String url;
    @Autowired
    ServiceConsultaNFeDestDocsDistImpl serviceConsultaDocs;

    /**
     * The service type, tag and code are handed to CompDistribuicaoDFe, whose distribuir drives
     * distribuicaoNFe.
     */
    public CompConsultaNFeEmitidasDoc() {
        super(EnumConstConfigServicos.DISTRIBUICAO_NFE, "NFE", "0022");
    }

    public void distribuicaoNFe(String idsConfigServicos, TaskProcessResult result) {
        distribuir(idsConfigServicos, result);
    }

    @Override
    protected Lote consultar(ParamsCertificado params, Empresa empresa, long ultNSU) throws Exception {
        // The NSU is zero-padded to 15 digits, so 123 becomes 000000000000123.
        return consultar(params, empresa, String.format("<distNSU><ultNSU>%015d</ultNSU></distNSU>", ultNSU));
    }

    /**
     * The full NF-e of an access key (consChNFe).
     */
    Lote consultarChave(ParamsCertificado params, Empresa empresa, String chave) throws Exception {
        // This method is package-private so that CompConsultaNFeDownloadXMLDoc, in the same
        // package, can fetch a single key.
        return consultar(params, empresa, "<consChNFe><chNFe>" + chave + "</chNFe></consChNFe>");
    }

    private Lote consultar(ParamsCertificado params, Empresa empresa, String consulta) throws Exception {
        String dados = "<distDFeInt xmlns=\"" + NS_NFE.getURI() + "\" versao=\"1.01\"><tpAmb>" + params.getTpAmb() + "</tpAmb><CNPJ>"
                + cnpj(empresa) + "</CNPJ>" + consulta + "</distDFeInt>";
        return lerRetDistDFeInt(DocSefaz.enviar(url, "<nfeDistDFeInteresse xmlns=\"" + NS_WSDL + "\"><nfeDadosMsg>" + dados
                + "</nfeDadosMsg></nfeDistDFeInteresse>", params));
    }

    /**
     * A summary fills the document's data; a full NF-e also its XML. Events are not kept here.
     */
    @Override
    protected boolean armazenar(Empresa empresa, Documento doc) throws Exception {
        Element root = ToolJdom.getRootElement(doc.xml);
        ConsultaNFeDestDocsDist d;
        // A summary carries its fields at the root. The emitter is a CNPJ or, when that is absent,
        // a CPF, and cSitNFe is turned into the program's NF-e status. No XML is set here, so one
        // stored earlier is kept.
        if (root.getName().equals("resNFe")) {
            d = getDoc(empresa, root.getChildText("chNFe", NS_NFE));
            d.setCnpjEmitente(root.getChildText("CNPJ", NS_NFE) != null ? root.getChildText("CNPJ", NS_NFE) : root.getChildText("CPF", NS_NFE));
            d.setNomeEmitente(root.getChildText("xNome", NS_NFE));
            d.setDataEmissao(data(root.getChildText("dhEmi", NS_NFE)));
            d.setValorTotal(Double.valueOf(root.getChildText("vNF", NS_NFE)));
            d.setStatusSefaz(EnumConstNFeStatus.fromCSitNFe(root.getChildText("cSitNFe", NS_NFE)).getValue().shortValue());
        } else if (root.getName().equals("nfeProc")) {
            Element inf = root.getChild("NFe", NS_NFE).getChild("infNFe", NS_NFE);
            // The infNFe Id is "NFe" followed by the key, so the first three characters are
            // dropped.
            d = getDoc(empresa, inf.getAttributeValue("Id").substring(3));
            d.setCnpjEmitente(inf.getChild("emit", NS_NFE).getChildText("CNPJ", NS_NFE));
            d.setNomeEmitente(inf.getChild("emit", NS_NFE).getChildText("xNome", NS_NFE));
            d.setDataEmissao(data(inf.getChild("ide", NS_NFE).getChildText("dhEmi", NS_NFE)));
            d.setValorTotal(Double.valueOf(inf.getChild("total", NS_NFE).getChild("ICMSTot", NS_NFE).getChildText("vNF", NS_NFE)));
            // The status here is the protocol's cStat, and the whole nfeProc text becomes the
            // stored XML.
            d.setStatusSefaz(Short.valueOf(root.getChild("protNFe", NS_NFE).getChild("infProt", NS_NFE).getChildText("cStat", NS_NFE)));
            d.setConteudoXML(doc.xml);
        } else {
            // Other roots, such as events, save nothing and report false to the caller.
            return false;
        }
        d.setNsu(doc.nsu);
        // The NSU of the latest delivery is set on the row before it is saved and flushed.
        serviceConsultaDocs.saveOrUpdateFlush(d);
        return true;
    }

    /**
     * An existing row keeps its receipt date, while the company and recipient CNPJ are overwritten
     * on every call.
     */
    private ConsultaNFeDestDocsDist getDoc(Empresa empresa, String chave) {
        ConsultaNFeDestDocsDist d = serviceConsultaDocs.getByChave(chave);
        if (d == null) {
            d = new ConsultaNFeDestDocsDist();
            d.setChave(chave);
            d.setDataRecebimento(new Date());
        }
        d.setEmpresa(empresa);
        d.setCnpjDestinatarioTomador(cnpj(empresa));
        return d;
    }

    /**
     * dhEmi must be ISO text with an offset; anything else throws DateTimeParseException.
     */
    private static Date data(String dh) {
        return Date.from(OffsetDateTime.parse(dh).toInstant());
    }
}
