/*
 * Lists manifests still awaiting averbacao, in batches: approved manifests that have none, and
 * cancellation events of cancelled manifests. Both queries filter on manifest identificador >=
 * idInicial, require gerarAverbacao to equal SIM and stop at maxResults rows.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.EventoCancelamentoManifestoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAverbaMdfe;

import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTaskAverbaMdfeImpl extends DaoGenericImpl implements DaoTaskAverbaMdfe {
    
    @Override
    public List<ManifestoCteEletronico> getManifestoCteAprovadosParaAverbar(Long idInicial, int maxResults) {
        // The left join with "a.identificador is null" keeps only manifests that have no
        // averbacao, and distinct lists each one once, lowest identificador first. For example,
        // idInicial 200 with maxResults 5 returns up to five such manifests from 200 upward.
        Query q = query("select distinct m FROM ManifestoCte m left JOIN m.averbacaoManifestoCte a WHERE m.identificador >= :idInicial AND (m.status = :aprovado) AND a.identificador is null AND m.gerarAverbacao = :gerarAverbacao order by m.identificador");
        q.setLong("idInicial", idInicial);
        q.setShort("aprovado", (short) 100);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return (List<ManifestoCteEletronico>) q.list();
    }
    
    /**
     * Cancelled manifests (status 101) with an averbacao of a type other than 1 and none of type 1.
     * With the type test in WHERE, manifests lacking an averbacao row are left out. idInicial
     * filters on the manifest identificador, while ordering is by the event identificador.
     */
    @Override
    public List<EventoCancelamentoManifestoCte> getManifestoCteCanceladosParaAverbar(Long idInicial, int maxResults) {
        Query q = query("SELECT DISTINCT e FROM EvtMdfeCancelamento e inner join e.manCteEletronico c left JOIN c.averbacaoManifestoCte a WHERE c.identificador >= :idInicial AND c.status = :cancelado and a.tipoAverbacao <> :averbacao_cancelada and not exists (select x.identificador from AverbacaoCte x where x.manifestoCteEletronico = c and x.tipoAverbacao = :averbacao_cancelada) AND c.gerarAverbacao = :gerarAverbacao order by e.identificador");
        q.setLong("idInicial", idInicial);
        // Named parameters can be bound in any order; the type 1 value is shared by the outer test
        // and the not exists subquery, which searches AverbacaoCte through its
        // manifestoCteEletronico link.
        q.setShort("averbacao_cancelada", (short) 1);
        q.setShort("cancelado", (short) 101);
        q.setShort("gerarAverbacao", EnumConstantsMentorSimNao.SIM.value);
        q.setMaxResults(maxResults);
        return (List<EventoCancelamentoManifestoCte>) q.list();
    }
    
}
