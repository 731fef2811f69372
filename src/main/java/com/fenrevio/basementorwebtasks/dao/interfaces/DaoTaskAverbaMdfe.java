package com.fenrevio.basementorwebtasks.dao.interfaces;

import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementorservice.dao.DAOGeneric;

import java.util.List;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

/**
 * Approved manifests and cancellation events are fetched by separate queries, each filtered by
 * a starting id with its own limit.
 */
@Repository
@Transactional
public interface DaoTaskAverbaMdfe extends DAOGeneric {

    List<ManifestoCteEletronico> getManifestoCteAprovadosParaAverbar(Long idInicial, int maxResults);

    List<EventoCancelamentoManifestoCte> getManifestoCteCanceladosParaAverbar(Long idInicial, int maxResults);

}
