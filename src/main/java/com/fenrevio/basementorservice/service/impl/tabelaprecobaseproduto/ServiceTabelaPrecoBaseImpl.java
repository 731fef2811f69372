/*
 * Reads active price tables and keeps a log of price table file generations
 * (LogGeracaoArquivoXMLTabPreco), built on the Hibernate session and saveOrUpdate inherited from
 * ServiceGenericImpl.
 */
package com.fenrevio.basementorservice.service.impl.tabelaprecobaseproduto;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivoXMLTabPreco;
import com.fenrevio.basementor.model.vo.TabelaPrecoBase;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTabelaPrecoBaseImpl extends ServiceGenericImpl<TabelaPrecoBase> {

    /**
     * Active price tables, where ativo equals the SIM value, in identificador order.
     */
    public List<TabelaPrecoBase> getAllTabelasAtivas() {
        return getSession().createQuery("from TabelaPrecoBase t where t.ativo = :sim order by t.identificador", TabelaPrecoBase.class)
                .setParameter("sim", EnumConstantsMentorSimNao.SIM.value).list();
    }

    /**
     * When the price table file was last generated, under the key "DATA"; null when never.
     */
    public HashMap<String, Object> findDataUltimaGeracaoArquivoXML() {
        // Takes the maximum over every log row, whatever its operation nature, centres or tables;
        // max over an empty table yields null.
        Date data = getSession().createQuery("select max(l.dataGeracao) from LogGeracaoArquivoXMLTabPreco l", Date.class).uniqueResult();
        if (data == null) {
            return null;
        }
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("DATA", data);
        return ret;
    }

    /**
     * Records a generation of the price table file, now.
     */
    public void insertDataUltimaGeracaoArquivoXML(String idNaturezaOperacao, String idsCentroEstoque, String idsTabelaBase) {
        LogGeracaoArquivoXMLTabPreco log = new LogGeracaoArquivoXMLTabPreco();
        // The timestamp is taken when this method runs, so the next
        // findDataUltimaGeracaoArquivoXML returns it once the row is saved.
        log.setDataGeracao(new Date());
        log.setIdNaturezaOperacao(idNaturezaOperacao);
        log.setIdsCentroEstoque(idsCentroEstoque);
        log.setIdsTabelaBase(idsTabelaBase);
        // The identifier lists are stored as the given strings, without parsing.
        saveOrUpdate(log);
    }
}
