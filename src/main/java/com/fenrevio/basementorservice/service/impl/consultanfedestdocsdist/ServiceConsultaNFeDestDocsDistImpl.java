package com.fenrevio.basementorservice.service.impl.consultanfedestdocsdist;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.ConsultaNFeDestDocsDist;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceConsultaNFeDestDocsDistImpl extends ServiceGenericImpl<ConsultaNFeDestDocsDist> {

    public ConsultaNFeDestDocsDist getByChave(String chave) {
        return getSession().createQuery("from ConsultaNFeDestDocsDist d where d.chave = :chave", ConsultaNFeDestDocsDist.class)
                .setParameter("chave", chave).setMaxResults(1).uniqueResult();
    }

    /**
     * The company's documents without their full XML that got a registered ciência or confirmação
     * at or before the limit.
     */
    public List<ConsultaNFeDestDocsDist> getDocsPendentesDownload(Empresa empresa, Date limite) {
        return getSession().createQuery("from ConsultaNFeDestDocsDist d where d.empresa = :empresa and d.conteudoXML is null and exists ("
                + "from EvtNFeManifestoDest e where e.consultaNFeDestDocDist = d and e.tipoEvento.codEvento in (:tipos) "
                + "and e.status in (:validos) and e.dataEvento <= :limite) order by d.identificador", ConsultaNFeDestDocsDist.class)
                .setParameter("empresa", empresa)
                .setParameterList("tipos", Arrays.asList(NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO.getCodigo(),
                        NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo()))
                .setParameterList("validos", NFeConstStatusEventoNFe.REGISTRADOS)
                .setParameter("limite", limite).list();
    }
}
