/*
 * Scheduled job that builds a price-table XML file. It gathers the table, operation nature,
 * company, stock centre, output path and FTP settings as string job parameters and forwards them
 * to the generation service. This execute is not synchronized and adds no OK detail on success. A
 * failure is recorded as an error detail carrying the exception message.
 */
package com.fenrevio.basementorwebtasks.tasks.impl.geracaoarquivotabelapreco;

import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorwebtasks.service.impl.geracaoarquivotabelapreco.ServiceTASKGeracaoArquivoXMLTabelaPrecoImpl;
import com.fenrevio.basementorwebtasks.tasks.TaskDefaultJob;

import org.quartz.DisallowConcurrentExecution;

@DisallowConcurrentExecution
public class TaskGeracaoArquivoXMLTabelaPreco
        extends TaskDefaultJob {

    @Override
    public void execute(TaskProcessResult result) {
        try {
            // Every value stays a String and is forwarded to the service unparsed.
            String idTabelaBase = this.getStringParam("id_tabela_base");
            String idNaturezaOperacao = this.getStringParam("id_natureza_operacao");
            String idEmpresa = this.getStringParam("id_empresa");
            String caminhoArqivo = this.getStringParam("caminho_arquivo");
            String diretorioFTP = this.getStringParam("diretorio_ftp");
            String caminhoFTP = this.getStringParam("caminho_ftp");
            String loginFTP = this.getStringParam("login_ftp");
            String senhaFTP = this.getStringParam("senha_ftp");
            String idCentroEstoque = this.getStringParam("id_centro_estoque");
            ServiceTASKGeracaoArquivoXMLTabelaPrecoImpl service = this.getBean(ServiceTASKGeracaoArquivoXMLTabelaPrecoImpl.class);
            // The argument order differs from the order the values were read: path first, then
            // table, company, operation nature and stock centre, then the four FTP values. The
            // final argument is passed as null.
            service.gerarArquivoXML(caminhoArqivo, idTabelaBase, idEmpresa, idNaturezaOperacao, idCentroEstoque, diretorioFTP, caminhoFTP, loginFTP, senhaFTP, null);
        } catch (Exception ex) {
            // A failure is reported three ways: as a RESULT_ERRO detail holding the message,
            // printed to standard output, and passed to error.
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, ex.getMessage());
            System.out.println(ex.getMessage());
            this.error(ex);
        }
    }

    @Override
    public String getJobName() {
        return "Gerador Arquivo XML Tabela Preco";
    }

}
