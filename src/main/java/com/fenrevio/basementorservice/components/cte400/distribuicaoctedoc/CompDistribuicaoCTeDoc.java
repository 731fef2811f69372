/*
 * Plugs CT-e into the loop of CompDistribuicaoDFe: consultaCTes starts distribuir, which calls
 * consultar for each batch and armazenar for each document in it. consultar builds a distDFeInt
 * request from the certificate's environment, the company's CNPJ and the last NSU, wraps it in the
 * service envelope and sends it through DocSefaz to the configured URL. armazenar keeps only
 * cteProc documents whose key is not stored yet, and returns true only for those.
 */
package com.fenrevio.basementorservice.components.cte400.distribuicaoctedoc;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;
import com.fenrevio.basementorclientwebservices.sefaz.DocSefaz;
import com.fenrevio.basementorservice.components.distribuicaodfe.CompDistribuicaoDFe;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementorxml.model.XMLNFeCTe;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLNFeCTe;

import java.util.Date;

import org.jdom2.Element;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The CT-e that concern the companies, from the tax authority's CT-e distribution web service
 * (CTeDistribuicaoDFe): each new one is kept as a third-party XML (XMLNFeCTe, flag 0).
 */
@Component
public class CompDistribuicaoCTeDoc extends CompDistribuicaoDFe {

    private static final String NS_CTE = "http://www.portalfiscal.inf.br/cte";

    @Value("${sefaz.cte.distribuicao.url}")
    String url;
    @Autowired
    ServiceXMLNFeCTe serviceXMLNFeCTe;

    public CompDistribuicaoCTeDoc() {
        // Configuration kind DISTRIBUICAO_CTE, NSU control kind "CTE", and message codes under
        // task 0026, for example E.TSK.0026.004.
        super(EnumConstConfigServicos.DISTRIBUICAO_CTE, "CTE", "0026");
    }

    public void consultaCTes(String idsConfigServicos, TaskProcessResult result) {
        distribuir(idsConfigServicos, result);
    }

    @Override
    protected Lote consultar(ParamsCertificado params, Empresa empresa, long ultNSU) throws Exception {
        // %015d pads the NSU with zeros to 15 digits, so 42 is sent as 000000000000042.
        String dados = "<distDFeInt xmlns=\"" + NS_CTE + "\" versao=\"1.00\"><tpAmb>" + params.getTpAmb() + "</tpAmb><CNPJ>" + cnpj(empresa)
                + "</CNPJ>" + String.format("<distNSU><ultNSU>%015d</ultNSU></distNSU>", ultNSU) + "</distDFeInt>";
        return lerRetDistDFeInt(DocSefaz.enviar(url, "<cteDistDFeInteresse xmlns=\"" + NS_CTE + "/wsdl/CTeDistribuicaoDFe\"><cteDadosMsg>"
                + dados + "</cteDadosMsg></cteDistDFeInteresse>", params));
    }

    /**
     * A CT-e (cteProc) not kept yet; events are not kept here.
     */
    @Override
    protected boolean armazenar(Empresa empresa, Documento doc) throws Exception {
        Element root = ToolJdom.getRootElement(doc.xml);
        if (!root.getName().equals("cteProc")) {
            return false;
        }
        // Drops the first three characters of infCte's Id to get the key; a cteProc without CTe or
        // infCte throws NullPointerException here, which the base loop reports as error 005.
        String chave = root.getChild("CTe", root.getNamespace()).getChild("infCte", root.getNamespace()).getAttributeValue("Id").substring(3);
        // A key already stored returns false, so a document that arrives again is neither saved
        // twice nor counted as received.
        if (serviceXMLNFeCTe.getXMlNfeCTeChaveNFe(chave) != null) {
            return false;
        }
        XMLNFeCTe x = new XMLNFeCTe();
        x.setChaveNFe(chave);
        x.setConteudoXML(doc.xml);
        // The arrival date and the update timestamp are both taken from the current moment.
        x.setDataChegada(new Date());
        x.setDataAtualizacao(ToolDate.toTimestamp(new Date()));
        x.setFlag(0);
        serviceXMLNFeCTe.saveOrUpdate(x);
        return true;
    }
}
