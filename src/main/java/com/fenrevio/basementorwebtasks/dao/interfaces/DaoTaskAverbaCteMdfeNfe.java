/*
 * Declares the Spring data-access contract for the ParaAverbar queries over CT-e, MDF-e and NF-e,
 * covering approved documents and cancellation events, on top of the generic operations inherited
 * from DAOGeneric. In every method idInicial is a boxed Long and so may be passed null, while
 * maxResults is a primitive int and never can be.
 */
package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.EvtCTeCancelamento;
import com.fenrevio.basementor.model.vo.EvtNFeCancelamento;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository
@Transactional
public interface DaoTaskAverbaCteMdfeNfe extends DAOGeneric {

    /**
     * Each query comes in two overloads, one with serie and one without, both returning the
     * same element type. Keep the two in step when a signature or a new document type is added.
     */
    List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults, String serie);

    List<Cte> getCteAprovadosParaAverbar(Long idInicial, int maxResults);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults, String serie);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long idInicial, int maxResults);

    /**
     * From here on the overload without serie is declared first; Java picks an overload by
     * argument count and types, so this order has no effect on which one runs.
     */
    List<ManifestoCteEletronico> getMdfeAprovadosParaAverbar(Long idInicial, int maxResults);

    List<ManifestoCteEletronico> getMdfeAprovadosParaAverbar(Long idInicial, int maxResults, String serie);

    List<EventoCancelamentoManifestoCte> getMdfeCanceladosParaAverbar(Long idInicial, int maxResults);

    List<EventoCancelamentoManifestoCte> getMdfeCanceladosParaAverbar(Long idInicial, int maxResults, String serie);

    List<NotaFiscalPropria> getNfeAprovadosParaAverbar(Long idInicial, int maxResults);

    List<NotaFiscalPropria> getNfeAprovadosParaAverbar(Long idInicial, int maxResults, String serie);

    List<EvtNFeCancelamento> getNfeCanceladosParaAverbar(Long idInicial, int maxResults);

    List<EvtNFeCancelamento> getNfeCanceladosParaAverbar(Long idInicial, int maxResults, String serie);

}
