/*
 * Fetches fuelling records from the ProFrota web service page by page for a date window. For each
 * authorized record, it creates or updates a ConsumoAtivo and saves it. After a full import it
 * records a sync log holding the window end, which is the default start for the next import. Two
 * other entry points re-read one record by its origin document number, or every record in a
 * window, to update existing ConsumoAtivo records. All work goes through collaborators handed to
 * the constructor.
 */
package com.fenrevio.basementorwebtasks.service.impl.profrota;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.profrota.EnumProFrotaStatusAutorizacao;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LogSincronizacao;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementorclientwebservices.components.DocProFrota;
import com.fenrevio.basementorclientwebservices.profrota.model.PesquisaAbastecimento;
import com.fenrevio.basementorclientwebservices.profrota.model.RetornoAbastecimento;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.bderrors.CompBDErrors;
import com.fenrevio.basementorservice.components.consumo.CompConsumoAtivo;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.consumoativo.ServiceConsumoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.motorista.ServiceMotoristaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

class AuxGeraConsumoAtivoProFrota {

    private final DocProFrota docProFrota;
    private final ServiceConsumoAtivoImpl serviceConsumoAtivoImpl;
    private final CompConsumoAtivo compConsumoAtivo;
    private final ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl;
    private final InterfaceStaticObjects staticObjects;

    public AuxGeraConsumoAtivoProFrota(InterfaceStaticObjects staticObjects, DocProFrota docProFrota, ServiceConsumoAtivoImpl serviceConsumoAtivo,
                                       ServiceConsumoAtivoImpl serviceConsumoAtivoImpl, CompConsumoAtivo compConsumoAtivo,
                                       ServiceMotoristaImpl serviceMotoristaImpl, ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl) {
        this.staticObjects = staticObjects;
        this.docProFrota = docProFrota;
        this.serviceConsumoAtivoImpl = serviceConsumoAtivoImpl;
        this.compConsumoAtivo = compConsumoAtivo;
        this.serviceLogSincronizacaoImpl = serviceLogSincronizacaoImpl;
    }

    /**
     * Gerar Consumo Ativo
     *
     */
    public void gerarFornecedorConsumoAtivoProFrota(TaskProcessResult result, Empresa empresa, String token, Date dtInicial, Date dtFinal) throws ExceptionIO, ExceptionCTF, ExceptionParamCtbRequisicao, ExceptionWebService, ExceptionInvalidData, ExceptionObjNotFound {
        // The sync log is written only after every page was fetched and handled without an
        // exception. A failed run leaves the last sync point unchanged. With no end the window
        // and the log end now.
        if (dtFinal == null) {
            dtFinal = new Date();
        }
        conexaoWebServiceProFrota(empresa, result, token, dtInicial, dtFinal);
        salvarLogSincronizacao(dtFinal);
    }

    private void conexaoWebServiceProFrota(Empresa empresa, TaskProcessResult result, String token, Date dtInicial, Date dtFinal) throws ExceptionIO, ExceptionCTF, ExceptionParamCtbRequisicao, ExceptionWebService, ExceptionInvalidData, ExceptionObjNotFound {

        // Default start: the date of the last ProFrota sync log, or 60 days before now when no log
        // exists. The caller has already made a missing end now.
        if (dtInicial == null) {
            LogSincronizacao log = serviceLogSincronizacaoImpl.getUltimoLog(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA);
            if (log != null) {
                dtInicial = log.getDataSincronizacao();
            } else {
                dtInicial = ToolDate.previousDays(new Date(), 60);
            }
        }

        // The CTF options are required for building consumption records. They are checked once,
        // before any page is requested.
        OpcoesCtf opcoesCtf = staticObjects.getOpcoesCtf(empresa);
        if (opcoesCtf == null) {
            throw new ExceptionObjNotFound(new ExcepCodeDetail("E.ERP.0981.001"));
        }

        boolean hasData = false;
        Integer pagina = 1;
        // Paging starts at page 1 and stops after the first page whose record list has no data, so
        // the last request always comes back empty. With two pages of records, pages 1, 2 and 3
        // are requested. A page is handled before its emptiness is checked.
        do {
            PesquisaAbastecimento pesquisaAbastecimento = criarDocProFrota(pagina, dtInicial, dtFinal);
            RetornoAbastecimento retornoAbastecimento = docProFrota.conexaoWebServiceProFrota(pesquisaAbastecimento, token);
            criarConsumo(retornoAbastecimento, opcoesCtf, result);

            hasData = ToolMethods.isWithData(retornoAbastecimento.getRegistros());
            // The pre-increment prints the number of the page about to be requested, not the one
            // just handled: after page 1 it prints 2.
            System.out.println("Pagina: " + ++pagina);
        } while (hasData);
    }

    /**
     * The same window filters on both the fuelling dates and the change dates.
     */
    private PesquisaAbastecimento criarDocProFrota(Integer pagina, Date dataInicial, Date dataFinal) throws ExceptionIO {
        PesquisaAbastecimento pesquisaAbastecimento = new PesquisaAbastecimento();
        pesquisaAbastecimento.setDataInicial(formatarData(dataInicial));
        pesquisaAbastecimento.setDataFinal(formatarData(dataFinal));
        pesquisaAbastecimento.setDataInicialAlteracao(formatarData(dataInicial));
        pesquisaAbastecimento.setDataFinalAlteracao(formatarData(dataFinal));
        pesquisaAbastecimento.setPagina(pagina);
        return pesquisaAbastecimento;
    }

    /**
     * Produces the yyyy-MM-dd'T'HH:mm:ss'Z' shape. The trailing Z is a fixed literal and is not
     * derived from the date's time zone.
     */
    private String formatarData(Date date) {
        String data = ToolDate.dateToStr(date, "yyyy-MM-dd");
        String hora = ToolDate.dateToStr(date, "HH:mm:ss");
        return data + "T" + hora + "Z";
    }

    /**
     * Builds a query holding only the record identifier. It is used to re-read a single record.
     */
    private PesquisaAbastecimento criarDocProFrota(int nrDocOrigem) {
        PesquisaAbastecimento pesquisaAbastecimento = new PesquisaAbastecimento();
        pesquisaAbastecimento.setIdentificador(nrDocOrigem);
        return pesquisaAbastecimento;
    }

    /**
     * Criar consumo ativo
     *
     */
    private void criarConsumo(RetornoAbastecimento retornoAbastecimento, OpcoesCtf opcoesCtf, TaskProcessResult result) throws ExceptionCTF, ExceptionParamCtbRequisicao {
        // Each record's identifier, as a string, is used to look up an existing consumption.
        // Whatever the lookup returns is passed on, so creation and update share one path.
        for (RetornoAbastecimento.Registro registro : retornoAbastecimento.getRegistros()) {
            ConsumoAtivo consumo = serviceConsumoAtivoImpl.getConsumoAtivoCtf(String.valueOf(registro.getIdentificador()));
            criarConsumo(consumo, registro, opcoesCtf, result);
        }
    }

    private void criarConsumo(ConsumoAtivo consumo, RetornoAbastecimento.Registro registro, OpcoesCtf opcoesCtf, TaskProcessResult result) throws ExceptionCTF, ExceptionParamCtbRequisicao {
        // A record that is not authorized is skipped but still noted on the result, with an OK
        // code.
        if (!ToolMethods.isEquals(registro.getStatusAutorizacao(), EnumProFrotaStatusAutorizacao.AUTORIZADO.getValue())) {
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Consumo nao adicionado, pois não está com status autorizado: " + registro.getIdentificador());
            return;
        }
        criarConsumoAtivoItem(consumo, registro, opcoesCtf, result);
    }

    private void criarConsumoAtivoItem(ConsumoAtivo consumo, RetornoAbastecimento.Registro registro, OpcoesCtf opcoesCtf, TaskProcessResult result) throws ExceptionCTF, ExceptionParamCtbRequisicao {

        // Any exception is caught per record, so one bad record doesn't stop the page or the
        // paging. The sync log is still written at the end.
        try {
            consumo = compConsumoAtivo.criarAtualizarConsumoAtivo(consumo, registro, opcoesCtf, result);
            consumo = serviceConsumoAtivoImpl.saveOrUpdateFlush(consumo);
            result.addDet(EnumConstantsTaskResult.RESULT_OK, "Consumo adicionado: " + consumo.getCodigoCTF());
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Nao foi possivel salvar o consumo: " + registro.getIdentificador() + " Causa: " + CompBDErrors.getProcessedMessage(ex));
        }
    }

    /**
     * The origin document number is narrowed to int for the query. Matching records update the
     * given consumption through the component, and nothing is saved here.
     */
    public void atualizarConsumoNrRegistro(ConsumoAtivo consumoAtivo, String token, TaskProcessResult result) throws ExceptionWebService, ExceptionIO, ExceptionCTF {
        RetornoAbastecimento retornoAbastecimento = docProFrota.conexaoWebServiceProFrota(criarDocProFrota(consumoAtivo.getNrDocOrigem().intValue()), token);
        for (RetornoAbastecimento.Registro retornoAbastecimentoRegistro : retornoAbastecimento.getRegistros()) {
            compConsumoAtivo.atualizarConsumoAtivo(consumoAtivo, retornoAbastecimentoRegistro, result);
        }
    }

    /**
     * Uses the same paging as the import, but applies no authorization filter and writes no sync
     * log. Each matched consumption is updated and flushed right away.
     */
    public void atualizarConsumosProFrota(Date dataInicial, Date dataFinal, String token, TaskProcessResult result) throws ExceptionIO, ExceptionWebService, ExceptionCTF {
        boolean hasData;
        Integer pagina = 1;
        do {
            RetornoAbastecimento retornoAbastecimento = docProFrota.conexaoWebServiceProFrota(criarDocProFrota(pagina, dataInicial, dataFinal), token);
            for (RetornoAbastecimento.Registro retornoAbastecimentoRegistro : retornoAbastecimento.getRegistros()) {
                ConsumoAtivo consumoAtivo = serviceConsumoAtivoImpl.getConsumoAtivoCtf(String.valueOf(retornoAbastecimentoRegistro.getIdentificador()));
                compConsumoAtivo.atualizarConsumoAtivo(consumoAtivo, retornoAbastecimentoRegistro, result);
                serviceConsumoAtivoImpl.saveOrUpdateFlush(consumoAtivo);
            }
            hasData = ToolMethods.isWithData(retornoAbastecimento.getRegistros());
            pagina++;
        } while (hasData);
    }

    /**
     * The stored sync date is the window end, not the time the run finished. getUltimoLog reads it
     * back when a later call gives no start date.
     */
    private void salvarLogSincronizacao(Date dtFinal) {
        LogSincronizacao l = new LogSincronizacao();
        l.setChaveSincronizacao(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA.getChave());
        l.setDataSincronizacao(dtFinal);
        serviceLogSincronizacaoImpl.saveOrUpdate(l);
    }
}
