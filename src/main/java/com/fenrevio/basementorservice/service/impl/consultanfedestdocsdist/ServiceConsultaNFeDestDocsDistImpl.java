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

    /**
     * Per thread, the second in which a run's paging began (offset 0).
     */
    private final ThreadLocal<Date> inicioPaginacao = new ThreadLocal<>();

    /**
     * The company's documents issued since the date with no ciência or confirmação registered
     * before the paging began: one registered since then leaves its document in the list, so that
     * the next offsets of the run still find the documents after it.
     */
    public List<ConsultaNFeDestDocsDist> getAllDocsEfetuarCiencia(Date desde, Empresa empresa, int first, Integer max) {
        return getDocsCiencia("", desde, empresa, first, max);
    }

    /**
     * As getAllDocsEfetuarCiencia, of issuers that are registered suppliers.
     */
    public List<ConsultaNFeDestDocsDist> getDocsCienciaFornCadastrados(Date desde, Empresa empresa, int first, Integer max) {
        return getDocsCiencia(" and exists (from UnidadeFatFornecedor u where u.pessoa.complemento.cnpj = d.cnpjEmitente)", desde, empresa, first, max);
    }

    /**
     * As getAllDocsEfetuarCiencia, of suppliers with an open purchase order of the company.
     */
    public List<ConsultaNFeDestDocsDist> getDocsCienciaOCAbertas(Date desde, Empresa empresa, int first, Integer max) {
        return getDocsCiencia(" and exists (from OrdemCompra o where o.empresa = d.empresa and o.aberta = 1"
                + " and o.unidadeFatFornecedor.pessoa.complemento.cnpj = d.cnpjEmitente)", desde, empresa, first, max);
    }

    private List<ConsultaNFeDestDocsDist> getDocsCiencia(String filtro, Date desde, Empresa empresa, int first, Integer max) {
        if (first == 0) {
            inicioPaginacao.set(new Date(System.currentTimeMillis() / 1000 * 1000));
        }
        return getSession().createQuery("from ConsultaNFeDestDocsDist d where d.empresa = :empresa and d.dataEmissao >= :desde and not exists ("
                + "from EvtNFeManifestoDest e where e.consultaNFeDestDocDist = d and e.tipoEvento.codEvento in (:tipos) and e.status in (:validos)"
                + " and e.dataEvento < :inicio)" + filtro + " order by d.identificador", ConsultaNFeDestDocsDist.class)
                .setParameter("empresa", empresa).setParameter("desde", desde)
                .setParameterList("tipos", Arrays.asList(NFeConstTipoManifestoDestNFe.CIENCIA_DA_EMISSAO.getCodigo(),
                        NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo()))
                .setParameterList("validos", NFeConstStatusEventoNFe.REGISTRADOS).setParameter("inicio", inicioPaginacao.get())
                .setFirstResult(first).setMaxResults(max).list();
    }
}
