/*
 * Spring transactional service that turns raw string parameters into typed ids and hands
 * price-table XML generation to a new AuxGeracaoArquivoXMLTabelaPreco, returning its boolean
 * result. Company and operation-nature ids become Long values, stock-centre ids become a list, and
 * the table ids, paths, FTP settings and full-file flag pass through unchanged.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ServiceTASKGeracaoArquivoXMLTabelaPrecoImpl extends ServiceGenericImpl {

    public boolean gerarArquivoXML(String caminhoArquivo, String idsTabelaBase, String idEmpresa, String idNaturezaOperacao, String idCentroEstoque,
            String diretorioFTP, String caminhoFTP, String loginFTP, String senhaFTP, Short gerarArquivoCompleto)
            throws ExceptionJDom, ExceptionIO {

        Long empresa = Long.valueOf(idEmpresa);

        // Every semicolon is stripped before parsing, so "5;" gives 5 but "1;2" gives 12;
        // Long.valueOf throws NumberFormatException if anything non-numeric remains.
        if (idNaturezaOperacao.contains(";")) {
            idNaturezaOperacao = idNaturezaOperacao.replace(";", "");
        }

        Long natOperacao = Long.valueOf(idNaturezaOperacao);

        // Unlike the operation nature, this value is split on ";" into several ids.
        List<Long> idsCentroEstoques = ToolString.toListLongByCharacter(idCentroEstoque, ";");

        return new AuxGeracaoArquivoXMLTabelaPreco().gerarArquivoXMLTabelaPreco(caminhoArquivo, idsTabelaBase, empresa, natOperacao, idsCentroEstoques,
                diretorioFTP, caminhoFTP, loginFTP, senhaFTP, gerarArquivoCompleto);
    }

}
