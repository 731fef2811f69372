package com.fenrevio.basementorwebtasks.service.impl.integradorlancgerencial;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.LogSincLancCtbGerencial;
import com.fenrevio.basementorclientwebservices.components.DocIntegradorLancCtbGerencial;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.service.interfaces.ServiceEmpresa;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogSincLancCtbGerencial;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskIntegradorLancGerencial;
import com.fenrevio.basementorwebtasks.model.integradorlancgerencial.LancamentoGerencialTemp;
import com.fenrevio.basementorwebtasks.model.integradorlancgerencial.LogLancGerencialTemp;
import com.fenrevio.basementorwebtasks.model.integradorlancgerencial.LogSincLancGerencialTemp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jdom2.Element;

public class UtilIntegradorLancGerencialSinc {

    DaoTaskIntegradorLancGerencial daoIntegradorLancGerencial = ConfApplicationContext.getBean(DaoTaskIntegradorLancGerencial.class);
    ServiceEmpresa serviceEmpresa = ConfApplicationContext.getBean(ServiceEmpresa.class);
    DocIntegradorLancCtbGerencial docIntegradorLancCtbGerencial = ConfApplicationContext.getBean(DocIntegradorLancCtbGerencial.class);
    ServiceLogSincLancCtbGerencial serviceLogSincLancCtbGerencial = ConfApplicationContext.getBean(ServiceLogSincLancCtbGerencial.class);

    private static final TLogger logger = TLogger.get(UtilIntegradorLancGerencialSinc.class);

    public HashMap hashEmpresa = new HashMap();

    private final String SERVICE_NAME = "putDataPackage";
    private final int VERSAO = 1;

    /**
     * Faz o envio dos dados para o servidor e processa o retorno
     *
     * @param cnpjEmpresa
     * @throws ExceptionIO
     * @throws ExceptionWebService
     * @throws ExceptionJDom
     * @throws ExceptionDecodeHexString
     */
    void integrar(String ipAdress, String cnpjEmpresa)
            throws ExceptionIO, ExceptionWebService, ExceptionJDom, ExceptionDecodeHexString {
        String data = getData(cnpjEmpresa);
        String ret = docIntegradorLancCtbGerencial.sendToServer(getUrl(ipAdress), data);
        processRetorno(ret, cnpjEmpresa);
    }

    private String getData(String cnpjEmpresa) throws ExceptionIO {
        return this.findLancamentosEnvio(cnpjEmpresa);
    }

    private void processRetorno(String ret, String cnpjEmpresa) throws ExceptionJDom, ExceptionIO, ExceptionDecodeHexString {
        Element root = ToolJdom.getRootElement(ret);
        String status = root.getChild("status").getText();
        String descricao = root.getChild("descricao").getText();
        String conteudo = root.getChild("conteudo").getText();
        if (status == null || status.trim().length() == 0) {
            throw new RuntimeException("Status nao retornado pelo servidor.");
        } else {
            if (status.equals("0")) {
                throw new RuntimeException("Erro ao processar os dados no servidor.\n" + descricao);
            } else {
                conteudo = new String(ToolHexString.decodeToByte(conteudo));
                salvarLogsSincronizacaoRetorno(conteudo, cnpjEmpresa);
                System.out.println("Sincronizacao finalizada");
            }
        }
    }

    private String getUrl(String ipAdrress) {
        return "http://" + ipAdrress + "/TouchWebServices/rest/wServIntegradorLancGerencial/" + SERVICE_NAME + "/" + VERSAO;
    }

    /**
     * Pesquisa os lançamentos a serem enviados ao servidor
     *
     * @param cnpjEmpresa
     * @return
     * @throws ExceptionIO
     */
    public String findLancamentosEnvio(String cnpjEmpresa) throws ExceptionIO {
        //Busca a data da última sincronização
        Date dataUltimaSincronizacao = findDataUltimaSincronizacao(cnpjEmpresa);
        //Lista com os lançamentos a serem enviados
        List<LancamentoCtbGerencial> lista = new ArrayList();
        //Lista com os logs que ainda ficou vazios
        List<HashMap<String, Object>> logsVazios = new ArrayList();
        //Busca os lançamentos que foram criados ou alterados após a última sincronização
        lista.addAll(findLancamentosCriadosAlteradosAposUltimaSincronizacao(dataUltimaSincronizacao, cnpjEmpresa));
        //Busca os lançamentos que foram APAGADOS da estação antes da última sincronização
        lista.addAll(findLancamentosExcluidosAntesUltimaSincronizacao(dataUltimaSincronizacao, cnpjEmpresa, logsVazios));
        //Busca os lançamentos que foram ALTERADOS (não excluídos ou cadastrados) da estação antes da última sincronização
        lista.addAll(findLancamentosAlteradosAntesUltimaSincronizacao(dataUltimaSincronizacao, lista, cnpjEmpresa, logsVazios));
        //Gera lista de logs contendo os respectivos lançamentos
        List<LogLancGerencialTemp> lancamentosJson = gerarLancamentosParaSincronizacao(lista, logsVazios, cnpjEmpresa);
        //gera o json com os dados obtidos
        String dados = ToolJson.toJson(lancamentosJson);
        return dados;
    }

    /**
     * Busca a data da última sincronização realizada com o servidor Se não
     * houver última sincronização, retorna como null
     *
     * @param cnpjEmpresa
     * @return
     */
    private Date findDataUltimaSincronizacao(String cnpjEmpresa) {
        return daoIntegradorLancGerencial.findDataUltimaSincronizacao(cnpjEmpresa);
    }

    /**
     * Busca os lançamentos que foram criados ou alterados após a última
     * sincronização com o servidor, ou todos os lançamentos se for o primeiro
     * envio ao servidor
     *
     * @param dataUltimaSincronizacao
     * @param cnpjEmpresa
     * @return
     */
    private List<LancamentoCtbGerencial> findLancamentosCriadosAlteradosAposUltimaSincronizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
        return daoIntegradorLancGerencial.findLancamentosCriadosAlteradosAposUltimaSincronizacao(dataUltimaSincronizacao, cnpjEmpresa);
    }

    /**
     * Busca os lançamentos que foram APAGADOS da estação antes da última
     * sincronização com o servidor
     *
     * @param dataUltimaSincronizacao
     * @param cnpjEmpresa
     * @return
     */
    private List<LancamentoCtbGerencial> findLancamentosExcluidosAntesUltimaSincronizacao(Date dataUltimaSincronizacao, String cnpjEmpresa, List<HashMap<String, Object>> logsVazios) {
        //Verifica se houve uma última sincronização. Não havendo, é a primeira sincronização, não precisando verificar lançamentos excluídos
        if (dataUltimaSincronizacao != null) {
            //Busca a quantidade de lançamentos agrupados por data de cadastro e ID da empresa
            List listaLancamentos = getQtdeLancamentos(cnpjEmpresa);
            //Busca a quantidade de lançamentos a serem sincronizados agrupados por data de cadastro e ID da empresa relacionados a última sincronização
            List listaLogs = getQtdeLogLancamentos(cnpjEmpresa);
            //Verifica quais lançamentos foram excluídos
            List<HashMap<String, Object>> dadosAlterados = verificarLancamentosAlteradosExcluidos(listaLancamentos, listaLogs);
            logsVazios.addAll(verificarLogsSemLancamentos(listaLancamentos, listaLogs));
            //Lista de lançamentos a serem retornados
            List<LancamentoCtbGerencial> lancamentosAlterados = new ArrayList();
            //Busca os lançamentos relacionados com os respectivos logs a serem reenviados
            for (HashMap<String, Object> h : dadosAlterados) {
                Date dataCadastro = (Date) h.get("DATA_CADASTRO");
                Long idEmpresa = (Long) h.get("ID_EMPRESA");
                lancamentosAlterados.addAll(getLancamentosPorDataAndEmpresa(dataCadastro, idEmpresa, dataUltimaSincronizacao));
            }
            return lancamentosAlterados;
        }
        return new ArrayList();
    }

    private List<HashMap<String, Object>> verificarLogsSemLancamentos(List listaLancamentos, List listaLogs) {
        List<HashMap<String, Object>> logsVazios = new ArrayList();
        //Verifica quais logs não possuem mais lançamentos
        for (Object o : listaLogs) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Date dataCadastro = (Date) h.get("DATA_CADASTRO");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");
            Boolean achou = false;
            //Compara com todos os lançamentos para ver se achou um log sem lançamentos
            for (Object ob : listaLancamentos) {
                HashMap<String, Object> hh = (HashMap<String, Object>) ob;
                Date dataCadastroLanc = (Date) hh.get("DATA_CADASTRO");
                Long idEmpresaLanc = (Long) hh.get("ID_EMPRESA");
                if (dataCadastro.equals(dataCadastroLanc) && idEmpresa.equals(idEmpresaLanc)) {
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                logsVazios.add(h);
            }
        }
        return logsVazios;
    }

    /**
     * Busca a quantidade de lançamentos agrupados por data de cadastro e ID da
     * empresa
     *
     * @param cnpjEmpresa
     * @return
     */
    private List getQtdeLancamentos(String cnpjEmpresa) {
        return daoIntegradorLancGerencial.getQtdeLancamentos(cnpjEmpresa);
    }

    /**
     * Busca a quantidade de lançamentos a serem sincronizados agrupados por
     * data de cadastro e ID da empresa relacionados a última sincronização
     *
     * @param cnpjEmpresa
     * @return
     */
    private List getQtdeLogLancamentos(String cnpjEmpresa) {
        return daoIntegradorLancGerencial.getQtdeLogLancamentos(cnpjEmpresa);
    }

    /**
     * Verifica quais lançamentos foram alterados (excluídos ou criados)
     * comprando a quantidade de lançamentos da estação com os mesmos
     * lançamentos registrados no log de uma última sincronização, sendo ambas
     * agrupadas por data de cadastros de ID da empresa
     *
     * @param listaLancamentos
     * @param listaLogs
     * @return
     */
    private List<HashMap<String, Object>> verificarLancamentosAlteradosExcluidos(List listaLancamentos, List listaLogs) {
        //Lista de lançamentos alterados a serem retornados
        List<HashMap<String, Object>> lancamentosAlterados = new ArrayList();
        //Compara os valores da lista de lançamentos com a lista de logs na busca de algum lançamento que foi alterado a mais, ou a menos
        for (Object o : listaLancamentos) {
            HashMap<String, Object> h = (HashMap<String, Object>) o;
            Date dataCadastro = (Date) h.get("DATA_CADASTRO");
            Long qtdeLancamentos = (Long) h.get("QTDE_LANCAMENTOS");
            Long idEmpresa = (Long) h.get("ID_EMPRESA");
            for (Object ob : listaLogs) {
                HashMap<String, Object> hh = (HashMap<String, Object>) ob;
                Date dataCadastroLog = (Date) hh.get("DATA_CADASTRO");
                Long qtdeLancamentosLog = (Long) hh.get("QTDE_LANCAMENTOS");
                Long idEmpresaLog = (Long) hh.get("ID_EMPRESA");
                //Se essa data de cadastro e empresa existe no log com outra quantidade, o lançamento foi excluído ou uma versão foi sobrescrita por outra
                if (dataCadastro.equals(dataCadastroLog) && idEmpresa.equals(idEmpresaLog)
                        && !qtdeLancamentos.equals(qtdeLancamentosLog)) {
                    lancamentosAlterados.add(h);
                    break;
                }
            }
        }
        return lancamentosAlterados;
    }

    private Collection<? extends LancamentoCtbGerencial> getLancamentosPorDataAndEmpresa(Date dataCadastro, Long idEmpresa, Date dataUltimaSincronizacao) {
        return daoIntegradorLancGerencial.getLancamentosPorDataandEmpresa(dataCadastro, idEmpresa, dataUltimaSincronizacao);
    }

    /**
     * Gera uma lista com os logs a serem sincronizados já com os lançamentos
     * relacionados
     *
     * @param lista
     * @param logsVazios
     * @param cnpjEmpresa
     * @return
     */
    private List<LogLancGerencialTemp> gerarLancamentosParaSincronizacao(List<LancamentoCtbGerencial> lista, List<HashMap<String, Object>> logsVazios, String cnpjEmpresa) {
        List<HashMap<String, Object>> novosLogs = excluirLogsRepetidos(logsVazios);
        //Verifica numa lista de logs, se os lançamentos possuem seu respectivo log
        for (LancamentoCtbGerencial lanc : lista) {
            Date dataCadastro = lanc.getDataCadastro();
            Boolean achou = false;
            //Verifica se os logs do parâmetro já contém o lançamento da lista "lista"
            for (HashMap<String, Object> log : novosLogs) {
                Date dataCadastroLog = (Date) log.get("DATA_CADASTRO");
                if (dataCadastro.equals(dataCadastroLog)) {
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                //Se um lançamento não possui log, ele é adicionado ao log
                HashMap<String, Object> h = new HashMap();
                h.put("DATA_CADASTRO", lanc.getDataCadastro());
                h.put("ID_EMPRESA", lanc.getEmpresa().getIdentificador());
                novosLogs.add(h);
            }
        }
        List<LogLancGerencialTemp> logsTemp = new ArrayList();
        //Converte os logs para logTemp, coloca lançamentos nos logs e gera junta todos os dados da empresa numa String
        for (HashMap<String, Object> h : novosLogs) {
            Date dataCadastro = (Date) h.get("DATA_CADASTRO");
            LogLancGerencialTemp log = new LogLancGerencialTemp();
            log.setCnpjEmpresa(cnpjEmpresa);
            log.setDataCadastro(ToolDate.dateToStr(dataCadastro));
            for (LancamentoCtbGerencial l : lista) {
                if (l.getDataCadastro().equals(dataCadastro)) {
                    LancamentoGerencialTemp ll = new LancamentoGerencialTemp();
                    ll.setIdentificador(l.getIdentificador());
                    ll.setPlanoContaGerencial(l.getPlanoContaGerencial().getCodigo());
                    ll.setDataCadastro(ToolDate.dateToStr(l.getDataCadastro()));
                    ll.setDebCred(l.getDebCred());
                    ll.setGerado(l.getGerado());
                    ll.setHistorico(ToolString.clearInvalidUTF8Char(l.getHistorico()));
                    ll.setProvRealizado(l.getProvRealizado());
                    ll.setTipoLancamento(l.getTipoLancamento());
                    ll.setValor(l.getValor());
                    ll.setCnpjEmpresa(l.getEmpresa().getPessoa().getComplemento().getCnpj());
                    if (l.getDataPrevista() != null) {
                        ll.setDataPrevista(ToolDate.dateToStr(l.getDataPrevista()));
                    }
                    if (l.getCentroCusto() != null) {
                        ll.setCentroCusto(l.getCentroCusto().getCodigo());
                    }
                    log.getLancamentos().add(ll);
                }
            }
            logsTemp.add(log);
        }
        return logsTemp;
    }

    /**
     * remove os logs repetidos de uma lista de logs
     *
     * @param logsVazios
     * @return
     */
    private List<HashMap<String, Object>> excluirLogsRepetidos(List<HashMap<String, Object>> logsVazios) {
        List<HashMap<String, Object>> novoLogs = new ArrayList();
        for (HashMap<String, Object> logOld : logsVazios) {
            Boolean achou = false;
            Date dataCadastro = (Date) logOld.get("DATA_CADASTRO");
            for (HashMap<String, Object> logNew : novoLogs) {
                Date dataCadastroNew = (Date) logNew.get("DATA_CADASTRO");
                if (dataCadastroNew.equals(dataCadastro)) {
                    achou = true;
                    break;
                }
            }
            if (!achou) {
                HashMap<String, Object> h = new HashMap();
                h.put("DATA_CADASTRO", dataCadastro);
                novoLogs.add(h);
            }
        }
        return novoLogs;
    }

    /**
     * Identifica o objeto da empresa se existir na tabela para o seu
     * correspondente CNPJ Armazena num HashMap
     *
     * @param cnpjEmpresa
     * @return
     */
    private Empresa setEmpresa(String cnpjEmpresa) {
        Empresa empresa = null;
        if (cnpjEmpresa != null && cnpjEmpresa.trim().length() > 0) {
            //Verifica se a empresa já existe no hash
            if (hashEmpresa.get(cnpjEmpresa) != null) {
                return (Empresa) hashEmpresa.get(cnpjEmpresa);
            } else {
                //Verifica se a empresa existe no banco
                empresa = findEmpresaPorCnpj(cnpjEmpresa);
            }
        }
        return empresa;
    }

    /**
     * Verifica se a empresa existe no banco com o determinado CNPJ e, se
     * existir, armazena no HashMap
     *
     * @param cnpjEmpresa
     * @return
     */
    private Empresa findEmpresaPorCnpj(String cnpjEmpresa) {
        Empresa empresa = serviceEmpresa.findByCnpj(cnpjEmpresa);
        if (empresa != null) {
            hashEmpresa.put(cnpjEmpresa, empresa);
        }
        return empresa;
    }

    /**
     * Verifica se existe algum log para essa data de cadastro e essa empresa
     *
     * @param empresa
     * @param dataCadastro
     * @return
     */
    private LogSincLancCtbGerencial findLogSincLancCtbGerencialPorDataAndEmpresa(Empresa empresa, Date dataCadastro) {
        return daoIntegradorLancGerencial.findLogSincLancCtbGerencialPorDataAndEmpresa(empresa, dataCadastro);
    }

    /**
     * Busca os lançamentos que foram ALTERADOS antes da última sincronização
     * (diferentes dos que foram excluídos ou criados)
     *
     * @param dataUltimaSincronizacao
     * @param lancamentos
     * @param cnpjEmpresa
     * @return
     */
    private List<LancamentoCtbGerencial> findLancamentosAlteradosAntesUltimaSincronizacao(Date dataUltimaSincronizacao, List<LancamentoCtbGerencial> lancamentos, String cnpjEmpresa, List logsVazios) {
        //Verifica se houve uma última sincronização. Não havendo, é a primeira sincronização, não precisando verificar lançamentos excluídos
        if (dataUltimaSincronizacao != null) {
            //Busca a quantidade de lançamentos agrupados por data de cadastro e ID da empresa
            List listaLancamentos = getQtdeLancamentosPorDataAtualizacao(dataUltimaSincronizacao, cnpjEmpresa);
            //Busca a quantidade de lançamentos a serem sincronizados agrupados por data de cadastro e ID da empresa relacionados a última sincronização
            List listaLogs = getQtdeLogLancamentosPorDataAtualizacao(dataUltimaSincronizacao, cnpjEmpresa);
            //Verifica quais lançamentos foram excluídos
            List<HashMap<String, Object>> dadosAlterados = verificarLancamentosAlteradosExcluidos(listaLancamentos, listaLogs);
            logsVazios.addAll(verificarLogsSemLancamentos(listaLancamentos, listaLogs));
            //Lista de lançamentos a serem retornados
            List<LancamentoCtbGerencial> lancamentosAlterados = new ArrayList();
            //Busca os lançamentos relacionados com os respectivos logs a serem reenviados
            for (HashMap<String, Object> h : dadosAlterados) {
                Date dataCadastro = (Date) h.get("DATA_CADASTRO");
                Long idEmpresa = (Long) h.get("ID_EMPRESA");
                lancamentosAlterados.addAll(getLancamentosPorDataAndEmpresa(dataCadastro, idEmpresa, dataUltimaSincronizacao));
            }
            List<LancamentoCtbGerencial> listaTemp = new ArrayList();
            //Exclui dessa resposta os lançamentos que já vieram na lista de lançamentos excluídos ou criados, exibindo apenas os lançamentos que realmente foram alterados entre uma sincronização e outra
            for (LancamentoCtbGerencial l : lancamentosAlterados) {
                Boolean achou = false;
                for (LancamentoCtbGerencial ll : lancamentos) {
                    if (l.getIdentificador().equals(ll.getIdentificador())) {
                        achou = true;
                        break;
                    }
                }
                if (!achou) {
                    listaTemp.add(l);
                }
            }
            return listaTemp;
        }
        return new ArrayList();
    }

    /**
     * Busca a quantidade de lançamentos criados ou alterados após a última
     * sincronização agrupados por data de cadastro e ID da empresa
     *
     * @param dataUltimaSincronizacao
     * @param cnpjEmpresa
     * @return
     */
    private List getQtdeLancamentosPorDataAtualizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
        return daoIntegradorLancGerencial.getQtdeLancamentosPorDataAtualizacao(dataUltimaSincronizacao, cnpjEmpresa);
    }

    /**
     * Busca a quantidade de lançamentos a serem sincronizados agrupados por
     * data de cadastro e ID da empresa relacionados depois da última
     * sincronização
     *
     * @param cnpjEmpresa
     * @return
     */
    private List getQtdeLogLancamentosPorDataAtualizacao(Date dataUltimaSincronizacao, String cnpjEmpresa) {
        return daoIntegradorLancGerencial.getQtdeLogLancamentosPorDataAtualizacao(dataUltimaSincronizacao, cnpjEmpresa);
    }

    /**
     * Salva os logs de sincronização retornados do webservice
     *
     * @param dados
     * @param cnpjEmpresa
     * @throws ExceptionIO
     */
    public void salvarLogsSincronizacaoRetorno(String dados, String cnpjEmpresa) throws ExceptionIO {
        //Coloca os dados numa lista de logs
        List<LogSincLancGerencialTemp> logsSincronizacao = ToolJson.readJsonList(dados, LogSincLancGerencialTemp.class);
        //Lista com todos os logs a serem salvos
        List<LogSincLancCtbGerencial> logs = new ArrayList();
        //Converte os dados para o log ser salvo
        if (logsSincronizacao != null) {
            for (LogSincLancGerencialTemp t : logsSincronizacao) {
                Empresa empresa = setEmpresa(t.getCnpjEmpresa());
                Date dataLancamento = ToolDate.strToDate(t.getDataCadastro());
                LogSincLancCtbGerencial l = findLogSincLancCtbGerencialPorDataAndEmpresa(empresa, dataLancamento);
                if (l == null) {
                    l = new LogSincLancCtbGerencial();
                    l.setEmpresa(empresa);
                    l.setDataLancamento(dataLancamento);
                    l.setCnpjEmpresa(cnpjEmpresa);
                }
                l.setNrLancamentos(t.getNrLancamentos());
                l.setDataAtualizacao(ToolDate.toTimestamp(new Date()));
                logs.add(l);
            }
        }
        serviceLogSincLancCtbGerencial.saveOrUpdate(logs);
    }
}
