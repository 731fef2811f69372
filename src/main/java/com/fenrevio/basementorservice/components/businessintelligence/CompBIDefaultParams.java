package com.fenrevio.basementorservice.components.businessintelligence;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceParam;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * The parameter values of the reports: each report parameter's own default, or the value given
 * for its name; and the parameters that every report receives.
 */
@Component
public class CompBIDefaultParams {

    /**
     * Sets the value of each of the report's parameters: the map's value under its name when the
     * map has one (a null map has none), else its default.
     */
    public void buildDefValuesParams(BusinessIntelligence bi, DefaultBIParamsMap<String, Object> params) {
        for (BusinessIntelligenceParam p : bi.getParametros()) {
            p.setValor(params != null && params.containsKey(p.getNome()) ? params.get(p.getNome()) : p.getValorPadrao());
        }
    }

    /**
     * ID_EMPRESA (the company's identifier), DATA_INICIAL and DATA_FINAL, each only when given.
     */
    public static DefaultBIParamsMap<String, Object> getDefParamsMap(Empresa empresa, Date dataInicial, Date dataFinal) {
        DefaultBIParamsMap<String, Object> m = new DefaultBIParamsMap<>();
        if (empresa != null) {
            m.put("ID_EMPRESA", empresa.getIdentificador());
        }
        if (dataInicial != null) {
            m.put("DATA_INICIAL", dataInicial);
        }
        if (dataFinal != null) {
            m.put("DATA_FINAL", dataFinal);
        }
        return m;
    }
}
