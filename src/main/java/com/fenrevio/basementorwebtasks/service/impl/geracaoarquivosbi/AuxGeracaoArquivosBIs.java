/*
 * Generates BI output files for pending file-generation configurations and saves, for each one, a
 * log entry holding the next scheduled run. buildBI fetches the pending configurations and passes
 * them to buildBIInternal, which picks a path by construction mode. In selected mode every item
 * runs once with no row parameters. In filter mode the configuration's own BI runs first, then
 * every item runs once per result row. Each output file is moved to a path and name filled in from
 * that row's values as text, and outcomes go to the optional TaskProcessResult.
 */
package com.fenrevio.basementorwebtasks.service.impl.geracaoarquivosbi;

import com.fenrevio.basementor.constants.enums.ConstEnumFormImprBI;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.geracaoarquivosbi.ConstEnumGeracaoArquivosBI;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistema;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.GeracaoArquivosBI;
import com.fenrevio.basementor.model.vo.GeracaoArquivosBIItem;
import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorexceptions.exceptions.impl.erroprogramacao.ExceptionErroProgramacao;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.ServiceBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataOutputBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;
import com.fenrevio.basementorservice.service.interfaces.ServiceGeracaoArquivosBI;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogGeracaoArquivosBI;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.converter.CompRestrictionsFactory;
import com.fenrevio.basementortools.tools.converter.impl.OpFinder;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.stringformat.ToolStringFormater;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AuxGeracaoArquivosBIs {

    private final ServiceGeracaoArquivosBI serviceGeracaoArquivosBI;
    private final ServiceLogGeracaoArquivosBI serviceLogGeracaoArquivosBI;
    private final CompBIDefaultParams compBIDefaultParams;
    private final TLogger logger = TLogger.get(getClass());
    /**
     * Optional target for outcome messages. It stays null when the three-argument constructor is
     * used, so addDet and the error branch check it before use.
     */
    private TaskProcessResult result;

    public AuxGeracaoArquivosBIs(ServiceGeracaoArquivosBI serviceGeracaoArquivosBI, ServiceLogGeracaoArquivosBI serviceLogGeracaoArquivosBI, CompBIDefaultParams compBIDefaultParams, TaskProcessResult result) {
        this.serviceGeracaoArquivosBI = serviceGeracaoArquivosBI;
        this.serviceLogGeracaoArquivosBI = serviceLogGeracaoArquivosBI;
        this.compBIDefaultParams = compBIDefaultParams;
        this.result = result;
    }

    /**
     * Leaves result null, so outcome messages are dropped; the direct row-based generation in the
     * service uses this form.
     */
    public AuxGeracaoArquivosBIs(ServiceGeracaoArquivosBI serviceGeracaoArquivosBI, ServiceLogGeracaoArquivosBI serviceLogGeracaoArquivosBI, CompBIDefaultParams compBIDefaultParams) {
        this.serviceGeracaoArquivosBI = serviceGeracaoArquivosBI;
        this.serviceLogGeracaoArquivosBI = serviceLogGeracaoArquivosBI;
        this.compBIDefaultParams = compBIDefaultParams;
    }

    public void buildBI() throws ExceptionBuildBI, ExceptionIO {
        List<GeracaoArquivosBI> logs = getLogsBI();
        buildBIInternal(logs, false);
    }

    /**
     * With throwEX false, a failing configuration is logged and reported, the loop goes on, and
     * saveLogs still runs, so a failed run is rescheduled like a successful one. With throwEX
     * true, the first failure is rethrown wrapped in ExceptionBuildBI before its log is saved,
     * which ends the loop. Only ExceptionBuildBI and ExceptionIO are caught; any other exception
     * leaves the loop without a log entry.
     */
    public void buildBIInternal(List<GeracaoArquivosBI> logs, boolean throwEX) throws ExceptionBuildBI, ExceptionIO {
        for (GeracaoArquivosBI geracao : logs) {
            try {
                buildFilesBisInternos(geracao);
                addDet(EnumConstantsTaskResult.RESULT_OK, "Construcao de BI para envio realizado com sucesso. " + geracao.getIdentificador() + "/" + geracao.getDescricao());
            } catch (ExceptionBuildBI | ExceptionIO e) {
                this.logger.error(e.getClass(), e);
                if (result != null) {
                    result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Erro ao construir BI referente ao envio: " + geracao.getIdentificador() + "/" + geracao.getDescricao() + ": " + e.getFormattedMessage());
                }
                if (throwEX) {
                    throw new ExceptionBuildBI(e.getErrorCode(), e);
                }
            }
            System.out.println("salvando log para: " + geracao.getIdentificador());
            saveLogs(geracao);
        }
    }

    /**
     * Any construction mode other than the two handled here raises ExceptionErroProgramacao.
     */
    private void buildFilesBisInternos(GeracaoArquivosBI geracao) throws ExceptionBuildBI, ExceptionIO {
        if (geracao.getFormaConstrucao() == ConstEnumGeracaoArquivosBI.GERAR_BI_SELECIONADOS.value) {
            // Null params gives an empty formatted map, and default BI parameters are built from
            // null.
            gerarArquivosItens(geracao, null);
        } else if (geracao.getFormaConstrucao() == ConstEnumGeracaoArquivosBI.GERAR_BI_FILTROS.value) {
            gerarArquivosItens(geracao);
        } else {
            throw new ExceptionErroProgramacao("Tipo geracao de arquivo nao implementado.");
        }
    }

    /**
     * Params are formatted once and the result is shared across all items, so every item's BI,
     * path and file name come from the same row. Items without a generation format are skipped.
     * Each converted file is produced by the BI service and then moved to the templated
     * destination, whose directory is created first.
     */
    private void gerarArquivosItens(GeracaoArquivosBI geracao, DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI, ExceptionIO {
        DefaultBIParamsMap<String, Object> paramsFormatted = prepareParamsFormatted(params);
        for (GeracaoArquivosBIItem item : geracao.getItensEnvio()) {
            if (item.getFormatoGeracao() != null) {
                BusinessIntelligence bi = item.getBusinessIntelligence();
                // Default values are built from the raw params, while the generation below
                // receives the string-formatted copy.
                this.compBIDefaultParams.buildDefValuesParams(bi, params);
                DataOutputBI out = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligenceImpl.class).gerarConverterFormatoImpBI(bi, ConstEnumFormImprBI.valueOfByValue(item.getFormatoGeracao().getFormatoGeracaoBI().getTipo().intValue()), EnumConstTipoSistema.WEB, paramsFormatted);
                File in = out.getFile();
                String fileName = item.getNomeArquivo();
                String caminho = item.getCaminhoArquivo();
                caminho = ToolStringFormater.formatObj(caminho, paramsFormatted);
                fileName = ToolStringFormater.formatObj(fileName, paramsFormatted);
                File dir = new File(caminho);
                dir.mkdirs();
                File outFile = new File(caminho + File.separator + fileName);
                System.out.println("Arquivo " + outFile.getAbsolutePath());
                ToolFile.moveRenameFile(in, outFile);
                System.out.println("Arquivo gerado com sucesso: " + outFile.getAbsolutePath());
            }
        }
    }

    /**
     * Returns a new map of string values used to fill templates and BI parameters; a null input
     * gives an empty map. Each non-null value is converted by the converter chosen for its runtime
     * class, with the date pattern dd_MM_yyyy. Null values are kept as null under the same key.
     */
    private DefaultBIParamsMap<String, Object> prepareParamsFormatted(DefaultBIParamsMap<String, Object> params) {
        DefaultBIParamsMap<String, Object> temp = new DefaultBIParamsMap<>();
        if (params == null) {
            return temp;
        }
        Set<String> keys = params.keySet();
        for (String chave : keys) {
            Object found = params.get(chave);
            if (found != null) {

                OpFinder op = CompRestrictionsFactory.getRestrictions(found.getClass(), "dd_MM_yyyy");
                // Listas nao sao convertidas para texto e ficam fora dos parametros formatados
                if (!(found instanceof ArrayList)) {
                    temp.put(chave, op.convertValueToString(found));
                }

            } else {
                temp.put(chave, null);
            }
        }

        return temp;
    }

    /**
     * Runs the configuration's own BI with the default parameters for its company, then treats
     * each returned row as one parameter set. For example, 3 rows and 2 items with a format write
     * six files.
     */
    private void gerarArquivosItens(GeracaoArquivosBI geracao) throws ExceptionBuildBI, ExceptionIO {
        DataResultBI out = ConfApplicationContext.getBean(ServiceBuildBusinessIntelligenceImpl.class).gerarBI(geracao.getBusinessIntelligence(), EnumConstTipoSistema.WEB, CompBIDefaultParams.getDefParamsMap(geracao.getEmpresa(), null, null));
        gerarArquivosListItens(geracao, out.getData());
    }

    /**
     * Wraps each raw row Map as a DefaultBIParamsMap and runs item generation once per row. An
     * empty list writes nothing, and a failure on any row stops the rows after it.
     */
    public void gerarArquivosListItens(GeracaoArquivosBI geracao, List<Map> dados) throws ExceptionBuildBI, ExceptionIO {
        for (Map mapa : dados) {
            DefaultBIParamsMap<String, Object> temp = new DefaultBIParamsMap(mapa);
            gerarArquivosItens(geracao, temp);
        }
    }

    private List<GeracaoArquivosBI> getLogsBI() {
        return this.serviceGeracaoArquivosBI.getGeracaoArquivosBIPendentes();
    }

    /**
     * The next run is the current time plus the interval in hours divided by 24, as days; for
     * example, 36 hours gives 1.5 days. The interval must be non-null because it is unboxed.
     */
    private void saveLogs(GeracaoArquivosBI geracaoArquivoBI) {
        LogGeracaoArquivosBI log = new LogGeracaoArquivosBI();
        log.setGeracaoArquivosBI(geracaoArquivoBI);
        log.setDataHoraEnvio(new Date());
        log.setDataProximoEnvio(ToolDate.nextDays(log.getDataHoraEnvio(), geracaoArquivoBI.getIntervaloConstrucaoHoras().doubleValue() / 24));
        // With the flag set to SIM, the next run keeps its computed day but takes its hour, minute
        // and second from dataInicial. For example, a run at 14:20 with a 24-hour interval and a
        // start time of 08:00:00 moves to 08:00:00 the next day. Milliseconds are not reset.
        if ((geracaoArquivoBI.getConstruirSempreMesmaHora() != null) && (geracaoArquivoBI.getConstruirSempreMesmaHora().shortValue() == EnumConstantsMentorSimNao.SIM.value)) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTime(geracaoArquivoBI.getDataInicial());
            GregorianCalendar calProximo = new GregorianCalendar();
            calProximo.setTime(log.getDataProximoEnvio());
            calProximo.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            calProximo.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            calProximo.set(Calendar.SECOND, cal.get(Calendar.SECOND));
            log.setDataProximoEnvio(calProximo.getTime());
        }
        log.setDescricao("Geracao de Arquivos BI em " + ToolDate.dateToStr(log.getDataHoraEnvio(), "dd/MM/yyyy HH:mm:ss"));
        this.serviceLogGeracaoArquivosBI.saveOrUpdate(log);
    }

    private void addDet(EnumConstantsTaskResult enumConstantsTaskResult, String mensagem) {
        if (result != null) {
            this.result.addDet(enumConstantsTaskResult, mensagem);
        }
    }

}
