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

/**
 * Transactional at interface level applies to every query declared here, so callers get a
 * transaction without opening one themselves.
 */
@Repository
@Transactional
public interface DaoTaskAverbaCteMdfeNfe extends DAOGeneric {

    /**
     * Each query comes in two overloads, one with emailMentor and one without, both returning the
     * same element type. Keep the two in step when a signature or a new document type is added.
     */
    List<Cte> getCteAprovadosParaAverbar(Long empresa, int tentativasPermitidas, String emailMentor);

    List<Cte> getCteAprovadosParaAverbar(Long empresa, int tentativasPermitidas);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long empresa, int tentativasPermitidas, String emailMentor);

    List<EvtCTeCancelamento> getCteCanceladosParaAverbar(Long empresa, int tentativasPermitidas);

    List<ManifestoCteEletronico> getMdfeAprovadosParaAverbar(Long empresa, int tentativasPermitidas);

    List<ManifestoCteEletronico> getMdfeAprovadosParaAverbar(Long empresa, int tentativasPermitidas, String emailMentor);

    List<EventoCancelamentoManifestoCte> getMdfeCanceladosParaAverbar(Long empresa, int tentativasPermitidas);

    List<EventoCancelamentoManifestoCte> getMdfeCanceladosParaAverbar(Long empresa, int tentativasPermitidas, String emailMentor);

    List<NotaFiscalPropria> getNfeAprovadosParaAverbar(Long empresa, int tentativasPermitidas);

    List<NotaFiscalPropria> getNfeAprovadosParaAverbar(Long empresa, int tentativasPermitidas, String emailMentor);

    List<EvtNFeCancelamento> getNfeCanceladosParaAverbar(Long empresa, int tentativasPermitidas);

    List<EvtNFeCancelamento> getNfeCanceladosParaAverbar(Long empresa, int tentativasPermitidas, String emailMentor);

}
