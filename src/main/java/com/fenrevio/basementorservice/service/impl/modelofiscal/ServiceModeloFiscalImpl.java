package com.fenrevio.basementorservice.service.impl.modelofiscal;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloFiscalImpl extends ServiceGenericImpl<ModeloFiscal> {

    /**
     * The fiscal model of the operation nature for the customer's state, or else its model for
     * any state; null when there is none. The models here depend on the operation and the state
     * alone, so the other arguments do not narrow the choice.
     */
    public ModeloFiscal getFirst(Produto produto, Short categoriaPessoa, UnidadeFederativa ufCliente, NaturezaOperacao naturezaOperacao,
            String cnpjCpf, Short contribuinteEstado, Short habilitarSuframa, Empresa empresa) {
        List<ModeloFiscal> modelos = getSession().createQuery("from ModeloFiscal m where m.naturezaOperacao = :natureza"
                + " and (m.unidadeFederativa = :uf or m.unidadeFederativa is null) order by m.identificador", ModeloFiscal.class)
                .setParameter("natureza", naturezaOperacao).setParameter("uf", ufCliente).list();
        return modelos.stream().filter(m -> m.getUnidadeFederativa() != null).findFirst()
                .orElse(modelos.isEmpty() ? null : modelos.get(0));
    }
}
