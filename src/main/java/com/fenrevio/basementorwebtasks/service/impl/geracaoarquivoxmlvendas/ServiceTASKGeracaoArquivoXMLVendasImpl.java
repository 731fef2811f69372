/*
 * Spring transactional implementation of ServiceTASKGeracaoArquivoXMLVendas that does no work
 * itself: each call is forwarded to a fresh AuxGeracaoArquivoXMLVendas.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivoxmlvendas;

import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorwebtasks.service.interfaces.ServiceTASKGeracaoArquivoXMLVendas;

import java.util.Date;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKGeracaoArquivoXMLVendasImpl extends ServiceGenericImpl implements ServiceTASKGeracaoArquivoXMLVendas {

    /**
     * Passes every argument through unchanged and lets any exception from the helper propagate;
     * through the Spring proxy the call runs inside a transaction, rolled back by default on
     * unchecked exceptions.
     */
    @Override
    public void gerarArquivoXML(String caminhoArquivo, Date dataInicial, Date dataFinal, Long idEmpresa, Long idEspecie,
                                Short vendasCooperativa, Short vendasCooperado) throws Exception {
        new AuxGeracaoArquivoXMLVendas().gerarArquivoXMLVendas(caminhoArquivo, dataInicial, dataFinal, idEmpresa, idEspecie,
                vendasCooperativa, vendasCooperado);
    }

}
