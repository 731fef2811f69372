/*
 * Declares one method taking a dir string, a date range, two ids and two Short selectors, throwing
 * plain Exception.
 */
package com.fenrevio.basementorwebtasks.service.interfaces;

import java.util.Date;

public interface ServiceTASKGeracaoArquivoXMLVendas {

    void gerarArquivoXML(String dir, Date dataInicial, Date dataFinal, Long idEmpresa, Long idFilial, Short tipoArquivoExport, Short ordemDatas) throws Exception;
}
