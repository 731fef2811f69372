/*
 * Finds and deletes the ErroAverbacaoCte rows recorded against a Cte, a ManifestoCteEletronico or
 * a NotaFiscalPropria. Each public method names the property that links the document and passes it
 * to getErros, which builds one HQL query ordered by identifier. getErro adds a type filter and
 * takes the first row; deleteErros lists every match and deletes each one.
 */
package com.fenrevio.basementorservice.service.impl.averbacaocte;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.ErroAverbacaoCte;
import com.fenrevio.basementor.model.vo.ManifestoCteEletronico;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceErroAverbacaoCte;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceErroAverbacaoCteImpl extends ServiceGenericImpl<ErroAverbacaoCte> implements ServiceErroAverbacaoCte {

    @Override
    public ErroAverbacaoCte getErroAverbacaoPorCte(Cte cte, Short tipoAverbacao) {
        return getErro("cte", cte, tipoAverbacao);
    }

    @Override
    public ErroAverbacaoCte getErroAverbacaoPorMdfe(ManifestoCteEletronico mdfe, Short tipoAverbacao) {
        return getErro("manifestoCteEletronico", mdfe, tipoAverbacao);
    }

    @Override
    public ErroAverbacaoCte getErroAverbacaoPorNfe(NotaFiscalPropria nfe, Short tipoAverbacao) {
        return getErro("notaFiscalPropria", nfe, tipoAverbacao);
    }

    @Override
    public void deleteErros(Cte cte) {
        deleteErros("cte", cte);
    }

    @Override
    public void deleteErros(ManifestoCteEletronico mdfe) {
        deleteErros("manifestoCteEletronico", mdfe);
    }

    @Override
    public void deleteErros(NotaFiscalPropria nfe) {
        deleteErros("notaFiscalPropria", nfe);
    }

    /**
     * Returns the oldest matching error, since the query orders by identifier, or null when there
     * is none.
     */
    private ErroAverbacaoCte getErro(String documento, Object doc, Short tipoAverbacao) {
        List<ErroAverbacaoCte> l = getErros(documento, doc, " and e.tipoAverbacao = :tipo")
                .setParameter("tipo", tipoAverbacao).setMaxResults(1).list();
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * One by one, so that their details go with them.
     */
    private void deleteErros(String documento, Object doc) {
        // A null document is skipped and nothing is deleted.
        if (doc != null) {
            getErros(documento, doc, "").list().forEach(getSession()::delete);
        }
    }

    private org.hibernate.query.Query<ErroAverbacaoCte> getErros(String documento, Object doc, String filtro) {
        // documento is concatenated into the HQL, so it must be one of the property names passed
        // above. The document and the type go in as bound parameters, and filtro is appended
        // before the ordering.
        return getSession().createQuery("from ErroAverbacaoCte e where e." + documento + " = :doc" + filtro + " order by e.identificador",
                ErroAverbacaoCte.class).setParameter("doc", doc);
    }
}
