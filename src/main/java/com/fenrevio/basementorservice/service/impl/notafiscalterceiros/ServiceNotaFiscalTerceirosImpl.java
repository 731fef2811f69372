package com.fenrevio.basementorservice.service.impl.notafiscalterceiros;

import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstStatusEventoNFe;
import com.fenrevio.basementor.constants.enums.eventonfe.NFeConstTipoManifestoDestNFe;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceNotaFiscalTerceirosImpl extends ServiceGenericImpl<NotaFiscalTerceiros> {

    /**
     * The company's third-party NF-e with an access key, entered since the base date and at least
     * the delay in days ago, with no registered confirmação da operação.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacao(Empresa empresa, Date dataBase, Integer delayDias, Integer max, int first) {
        return getNotasSemConfirmarOperacao("", empresa, dataBase, delayDias, max, first);
    }

    /**
     * As getNotasSemConfirmarOperacao, of the released ones only.
     */
    public List<NotaFiscalTerceiros> getNotasSemConfirmarOperacaoLiberadas(Empresa empresa, Date dataBase, Integer delayDias, Integer max, int first) {
        return getNotasSemConfirmarOperacao(" and n.liberada = 1", empresa, dataBase, delayDias, max, first);
    }

    private List<NotaFiscalTerceiros> getNotasSemConfirmarOperacao(String filtro, Empresa empresa, Date dataBase, Integer delayDias, Integer max, int first) {
        return getSession().createQuery("from NotaFiscalTerceiros n where n.empresa = :empresa and n.chaveNFE is not null"
                + " and n.dataEntrada >= :dataBase and n.dataEntrada <= :limite" + filtro + " and not exists (from EvtNFeManifestoDest e"
                + " where e.consultaNFeDestDocDist.notaFiscalTerceiros = n and e.tipoEvento.codEvento = :tipo and e.status in (:validos))"
                + " order by n.identificador", NotaFiscalTerceiros.class)
                .setParameter("empresa", empresa).setParameter("dataBase", dataBase)
                .setParameter("limite", ToolDate.previousDays(new Date(), delayDias))
                .setParameter("tipo", NFeConstTipoManifestoDestNFe.CONFIRMACAO_DA_OPERACAO.getCodigo())
                .setParameterList("validos", NFeConstStatusEventoNFe.REGISTRADOS)
                .setFirstResult(first).setMaxResults(max).list();
    }
}
