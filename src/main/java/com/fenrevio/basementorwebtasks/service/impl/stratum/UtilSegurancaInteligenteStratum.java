/*
 * Fetches a batch of CTes waiting to be sent to Stratum and groups them first by sender and then
 * by transport set. It builds one tracking request per group and posts each as JSON through
 * DocStratum. On a zero status it marks the group's CTes with status 1 and saves them; otherwise
 * it writes error details into the shared TaskProcessResult. envioSegurancaInteligenteStratum
 * drives the flow: the grouping methods fill untyped HashMaps keyed by "REMETENTE",
 * "LIST_CONJUNTO_TRANSPORTADOR", "CONJUNTO_TRANSPORTADOR", "LIST_CTE" and "TRACKING", and
 * enviarArquivoStratum then sends them in list order.
 */
package com.fenrevio.basementorwebtasks.service.impl.stratum;

import com.fasterxml.jackson.core.JsonParser;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementorclientwebservices.components.DocStratum;
import com.fenrevio.basementorclientwebservices.stratum.model.retorno_tracking;
import com.fenrevio.basementorclientwebservices.stratum.model.tracking;
import com.fenrevio.basementorclientwebservices.stratum.model.tracking_request;
import com.fenrevio.basementorclientwebservices.stratum.model.tracking_request_destinations_attributes;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.interfaces.ServiceCte;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Each instance holds one TaskProcessResult supplied by the caller, and every success or error
 * line produced while sending is appended to it.
 */
public class UtilSegurancaInteligenteStratum {

    /**
     * Receives the detail entries written by addSuccessResult and addErrorResult; the caller keeps
     * the same reference and reads the entries after the run.
     */
    private final TaskProcessResult result;

    /**
     * Passed to getCtesParaEnviarStratumKrona as the batch size, so one run handles at most the
     * number of CTes that service returns for this limit.
     */
    private final int NR_MAX_REGISTROS_POR_VEZ = 50;
    private final ServiceCte serviceCte;
    /**
     * Used with HORA_FORMAT in preencherDestinatario, where the two parts are joined by "T" into a
     * value shaped like yyyy-MM-ddTHH:mm:ss.
     */
    private final String DATE_FORMAT = "yyyy-MM-dd";
    private final String HORA_FORMAT = "HH:mm:ss";
    private final DocStratum docStratum;

    /**
     * Return codes from the Stratum response that get a field-specific line in mensagemRetorno;
     * they are static final String constants so they can serve as switch case labels.
     */
    public static final String VEICULO_NAO_ENCONTRADO = "2";
    public static final String MOTORISTA_NAO_ENCONTRADO = "3";
    public static final String DATA_ORIGEM_INVALIDA = "18";
    public static final String DATA_INICIO_MENOR_QUE_DATA_ATUAL = "19";
    public static final String DATA_ENTREGA_INVALIDA = "20";
    public static final String DATA_ENTREGA_MENOR_QUE_DATA_ATUAL = "21";
    public static final String ESTADO_ORIGEM_INVALIDO = "26";
    public static final String ESTADO_DESTINO_INVALIDO = "27";

    /**
     * Services come from the Spring application context rather than injection, so the context must
     * be initialised before this object is built.
     */
    public UtilSegurancaInteligenteStratum(TaskProcessResult result) {
        this.serviceCte = ConfApplicationContext.getBean(ServiceCte.class);
        this.docStratum = ConfApplicationContext.getBean(DocStratum.class);
        this.result = result;
    }

    /**
     * The token and client id are copied into every request built in this run; exceptions from the
     * send step propagate to the caller.
     */
    public void envioSegurancaInteligenteStratum(String authToken, String clientId) throws ExceptionIO, ExceptionWebService {

        List<HashMap> listTracking = new ArrayList<>();
        // An empty result leaves listTracking empty, so nothing is sent and no result lines are
        // written.
        List<Cte> listCte = serviceCte.getCtesParaEnviarStratumKrona(NR_MAX_REGISTROS_POR_VEZ);
        verificarPlacasDuplicadas(listTracking, listCte, authToken, clientId);
        enviarArquivoStratum(listTracking);

    }

    //agrupa os CTes por remetente e conjunto transportador, para que cada placa seja enviada uma unica vez
    private void verificarPlacasDuplicadas(List<HashMap> listTracking, List<Cte> listCte, String authToken, String clientId) {
        // The two passes must stay in this order: the first creates one bucket per distinct
        // sender, so the second always finds the bucket for each CTe's sender.
        List<HashMap> lista = new ArrayList<>();
        for (Cte c : listCte) {
            agruparPorRemetente(c, lista);
        }
        for (Cte c : listCte) {
            agruparPorConjuntoTransportador(c, lista);
        }
        criarArquivoEnvioNfe(listTracking, lista, authToken, clientId);
    }

    /**
     * Scans the buckets and matches senders with equals on PessoaTransporte. Only the first CTe
     * for a sender creates a bucket; for CTes A (sender X), B (Y) and C (X), the list ends as [X,
     * Y], each holding an empty transport-set list.
     */
    private void agruparPorRemetente(Cte c, List<HashMap> lista) {
        Boolean remetenteNovo = Boolean.TRUE;
        for (HashMap h : lista) {
            if (h.get("REMETENTE").equals(c.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte())) {
                remetenteNovo = false;
            }
        }
        if (remetenteNovo) {
            HashMap h = new HashMap();
            h.put("REMETENTE", c.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte());
            h.put("LIST_CONJUNTO_TRANSPORTADOR", new ArrayList<>());
            lista.add(h);
        }
    }

    /**
     * Finds the bucket for the CTe's sender and, inside it, the entry whose transport set equals
     * the CTe's, appending the CTe there. When no entry matches, it creates one with a new
     * single-item LIST_CTE. For A and C both on sender X and set S1, bucket X ends with one entry
     * S1 holding [A, C].
     */
    private void agruparPorConjuntoTransportador(Cte c, List<HashMap> lista) {
        for (HashMap h : lista) {
            if (h.get("REMETENTE").equals(c.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte())) {
                Boolean conjuntoNovo = Boolean.TRUE;
                for (HashMap m : (List<HashMap>) h.get("LIST_CONJUNTO_TRANSPORTADOR")) {
                    if (m.get("CONJUNTO_TRANSPORTADOR").equals(c.getConjuntoTransportador())) {
                        List listCte = (List) m.get("LIST_CTE");
                        listCte.add(c);
                        conjuntoNovo = false;
                    }
                }
                if (conjuntoNovo) {
                    List listConjuntoTransportador = (List) h.get("LIST_CONJUNTO_TRANSPORTADOR");
                    HashMap s = new HashMap();
                    s.put("CONJUNTO_TRANSPORTADOR", c.getConjuntoTransportador());
                    List<Cte> listCte = new ArrayList<>();
                    listCte.add(c);
                    s.put("LIST_CTE", listCte);
                    listConjuntoTransportador.add(s);
                }

            }
        }
    }

    /**
     * Flattens the sender and transport-set tree into listTracking, one entry per pair. Each entry
     * holds the built tracking request and the same LIST_CTE list, so the CTes updated later are
     * exactly the ones placed in that request.
     */
    private void criarArquivoEnvioNfe(List<HashMap> listTracking, List<HashMap> lista, String authToken, String clientId) {
        for (HashMap h : lista) {
            PessoaTransporte remetente = (PessoaTransporte) h.get("REMETENTE");
            for (HashMap m : (List<HashMap>) h.get("LIST_CONJUNTO_TRANSPORTADOR")) {
                HashMap s = new HashMap();
                s.put("TRACKING", criarArquivoEnvioCte(m, remetente, authToken, clientId));
                s.put("LIST_CTE", m.get("LIST_CTE"));
                listTracking.add(s);
            }
        }
    }

    /**
     * Fills the request's origin from the sender's address, the transporter from the transport
     * set's aggregated transporter, and the driver from the CNPJ in the driver's complement. Each
     * CTe in the group becomes one destination.
     */
    private tracking criarArquivoEnvioCte(HashMap m, PessoaTransporte remetente, String authToken, String clientId) {
        ConjuntoTransportador c = (ConjuntoTransportador) m.get("CONJUNTO_TRANSPORTADOR");
        tracking tracking = new tracking();
        tracking_request t = new tracking_request();
        t.setAuth_token(authToken);
        t.setClient_id(clientId);
        t.setOrigin_district(clearSpecialCharacXML(remetente.getPessoa().getEndereco().getBairro()));
        t.setOrigin_address_complement(clearSpecialCharacXML(remetente.getPessoa().getEndereco().getComplemento()));
        t.setOrigin_state(remetente.getPessoa().getEndereco().getCidade().getUf().getSigla());
        t.setOrigin_city_name(clearSpecialCharacXML(remetente.getPessoa().getEndereco().getCidade().getDescricao()));
        t.setOrigin_address(clearSpecialCharacXML(remetente.getPessoa().getEndereco().getLogradouro() + ", " + remetente.getPessoa().getEndereco().getNumero()));
        t.setOrigin_name(clearSpecialCharacXML(remetente.getPessoa().getNome()));
        // Sent as an empty string; for codes 18 and 19, mensagemRetorno echoes this same field
        // back in the error text.
        t.setOrigin_date("");
        t.setTransporter(clearSpecialCharacXML(c.getTransportadorAgregado().getPessoa().getNome()));
        t.setTracking_request_type_id(Integer.valueOf("1"));
        t.setMobile_tracker_number(null);
        t.setMobile_equipment_id(null);
        t.setDdr("DERIVADO DE PETROLIO");
        // Plates whose vehicle type code is "0" go to the vehicle field and are appended with no
        // separator; all other plates go to carts, separated by single spaces. For a tractor
        // AAA1234 with trailers BBB1234 and CCC1234, the vehicle is "AAA1234" and the carts are
        // "BBB1234 CCC1234".
        String placa = "";
        String placaCarretas = "";
        for (ConjuntoTranspVeiculo v : c.getConjuntoTranspVeiculo()) {
            if (v.getVeiculo().getTipoVeiculo().getTipoVeiculoCte().getCodigo().equals("0")) {
                placa = placa + v.getVeiculo().getPlaca();
            } else {
                if (placaCarretas.length() > 0) {
                    placaCarretas = placaCarretas + " ";
                }
                placaCarretas = placaCarretas + v.getVeiculo().getPlaca();
            }
        }
        t.setCarts(placaCarretas);
        t.setTravel_id("");
        t.setRoute("");
        t.setMotorista(c.getMotorista().getPessoa().getComplemento().getCnpj());
        t.setVeiculo(placa);
        // Adds destinations in LIST_CTE order, so the first CTe of the group supplies the
        // destination that mensagemRetorno reads through get(0).
        for (Cte cte : (List<Cte>) m.get("LIST_CTE")) {
            t.getTracking_request_destinations_attributes().add(preencherDestinatario(cte, cte.getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte()));
        }
        // The setter name is used as the tracking class declares it.
        tracking.setTrancking_request(t);
        return tracking;
    }

    /**
     * Builds one destination from the CTe's recipient. Latitude and longitude are sent as 0.0, and
     * the delivery date is always the current moment plus three days, not a date taken from the
     * CTe.
     */
    private tracking_request_destinations_attributes preencherDestinatario(Cte cte, PessoaTransporte destinatario) {
        tracking_request_destinations_attributes t = new tracking_request_destinations_attributes();
        t.setName(clearSpecialCharacXML(destinatario.getPessoa().getNome()));
        t.setCity_name(clearSpecialCharacXML(destinatario.getPessoa().getEndereco().getCidade().getDescricao()));
        t.setAddress(clearSpecialCharacXML(destinatario.getPessoa().getEndereco().getLogradouro() + ", " + destinatario.getPessoa().getEndereco().getNumero()));
        t.setLatitude(new Float("0.0"));
        t.setLongitude(new Float("0.0"));
        t.setState(destinatario.getPessoa().getEndereco().getCidade().getUf().getSigla());
        t.setZip_code(destinatario.getPessoa().getEndereco().getCep());
        // The date and time are formatted separately from the same Date and joined with "T", so
        // both parts describe the same instant.
        Date data = new Date();
        data = ToolDate.nextDays(data, Double.parseDouble("3"));
        t.setDate(ToolDate.dateToStr(data, DATE_FORMAT) + "T" + ToolDate.dateToStr(data, HORA_FORMAT));
        t.setDistrict(clearSpecialCharacXML(destinatario.getPessoa().getEndereco().getBairro()));
        // Sums the weight of every NF-e linked to the CTe and joins their numbers with spaces. For
        // two notes, number 10 weighing 100.5 and number 11 weighing 200, the weight is 300.5 and
        // the invoices are "10 11".
        Float peso = 0f;
        String numeroNotas = "";
        for (CTeNFe c : cte.getCteNfe()) {
            peso = peso + new Float(c.getPesoTotalNf());
            if (numeroNotas.length() > 0) {
                numeroNotas = numeroNotas + " ";
            }
            numeroNotas = numeroNotas + c.getNrNota().toString();
        }
        t.setWeight(peso);
        t.setValue(new Float(cte.getCteInfCarga().getValorTotalMercadorias()));
        t.setCtrcs("");
        t.setInvoices(numeroNotas);
        return t;
    }

    /**
     * Serialises and sends each group in turn. An exception thrown by main is not caught here, so
     * any groups after the failing one are not sent in this run.
     */
    private void enviarArquivoStratum(List<HashMap> listTracking) throws ExceptionIO, ExceptionWebService {
        for (HashMap h : listTracking) {
            String json = ToolJson.toJson(h.get("TRACKING"));
            main(json, (List) h.get("LIST_CTE"), (tracking) h.get("TRACKING"));
        }
    }

    /**
     * Sends the JSON, then parses the decoded reply with unquoted field names allowed. A status
     * equal to the Integer 0 counts as success.
     */
    private void main(String json, List<Cte> listCte, tracking tracking) throws ExceptionWebService, ExceptionIO {
        String decodedString = docStratum.conexaoStratum(json);
        HashMap props = new HashMap();
        props.put(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);
        retorno_tracking retornoTracking = ToolJson.readJson(decodedString, retorno_tracking.class, props);
        if (retornoTracking.getStatus().equals(0)) {
            // Every CTe in the group is set to status 1 and saved one by one, before the success
            // line is written.
            for (Cte c : listCte) {
                c.setStatusStratum((short) 1);
                serviceCte.saveOrUpdate(c);
            }
            addSuccessResult(retornoTracking, getDadosCte(listCte));
        } else {
            addErrorResult(getDadosCte(listCte), retornoTracking, tracking);
        }
    }

    /**
     * Produces one line per CTe with the sender name, identifier and number, separated by
     * "<br>\n". Two CTes give "Remetente: X Id. Cte: 5 Numero Cte: 10<br>\nRemetente: X Id. Cte: 6
     * Numero Cte: 11".
     */
    private String getDadosCte(List<Cte> listCte) {
        String dadosCte = "";
        for (Cte c : listCte) {
            if (dadosCte.length() > 0) {
                dadosCte = dadosCte + "<br>\n";
            }
            dadosCte = dadosCte + "Remetente: " + c.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa().getNome() + " Id. Cte: " + c.getIdentificador().toString() + " Numero Cte: " + c.getNumero().toString();
        }
        return dadosCte;
    }

    /**
     * Writes one RESULT_OK detail; the parsed response is received but not used in the text.
     */
    private void addSuccessResult(retorno_tracking t, String dadosCte) {

        result.addDet(EnumConstantsTaskResult.RESULT_OK, "Dados Enviados com sucesso: " + dadosCte);

    }

    /**
     * Writes two RESULT_ERRO details, one listing the group's CTes and one explaining the returned
     * codes.
     */
    private void addErrorResult(String dadosCte, retorno_tracking retornoTracking, tracking tracking) {
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Ctes com problema: " + dadosCte);
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Detalhes do erro: " + mensagemRetorno(retornoTracking, tracking));

    }

    /**
     * Starts with the sender name and then appends one block per returned code. The known codes
     * also echo the request field they concern, and destination codes read only the first
     * destination.
     */
    private String mensagemRetorno(retorno_tracking retornoTracking, tracking tracking) {
        String mensagemRetorno = "Remetente: " + tracking.getTracking_request().getOrigin_name();
        for (String codigo : retornoTracking.getCodigo()) {
            // The message always starts with the non-empty "Remetente: " prefix, so this is always
            // true and a separator comes before every code.
            if (mensagemRetorno.length() > 0) {
                mensagemRetorno = mensagemRetorno + "<br>\n\n";
            }
            switch (codigo) {
                case VEICULO_NAO_ENCONTRADO:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " veiculo: " + tracking.getTracking_request().getVeiculo();
                    break;
                case MOTORISTA_NAO_ENCONTRADO:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " motorista: " + tracking.getTracking_request().getMotorista();
                    break;
                case DATA_ORIGEM_INVALIDA:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " origin_date: " + tracking.getTracking_request().getOrigin_date();
                    break;
                case DATA_INICIO_MENOR_QUE_DATA_ATUAL:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " origin_date: " + tracking.getTracking_request().getOrigin_date();
                    break;
                case DATA_ENTREGA_INVALIDA:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " date: " + tracking.getTracking_request().getTracking_request_destinations_attributes().get(0).getDate();
                    break;
                case DATA_ENTREGA_MENOR_QUE_DATA_ATUAL:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " date: " + tracking.getTracking_request().getTracking_request_destinations_attributes().get(0).getDate();
                    break;
                case ESTADO_ORIGEM_INVALIDO:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " origin_state: " + tracking.getTracking_request().getOrigin_state();
                    break;
                case ESTADO_DESTINO_INVALIDO:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo) + " <br>\n";
                    mensagemRetorno = mensagemRetorno + " state: " + tracking.getTracking_request().getTracking_request_destinations_attributes().get(0).getState();
                    break;
                // A code missing from the lookup table makes mensagemRetornoPeloCodigo return
                // null, which string concatenation renders as the text "null".
                default:
                    mensagemRetorno = mensagemRetorno + codigo + " - " + mensagemRetornoPeloCodigo(codigo);
                    break;
            }

        }
        return mensagemRetorno;
    }

    /**
     * Rebuilds the code-to-text table on every call and returns null for any code not listed. For
     * example, "26" gives "Estado de origem invalido".
     */
    public static String mensagemRetornoPeloCodigo(String codigo) {
        HashMap h = new HashMap();
        h.put("1", "Nao autorizado");
        h.put("2", "Veiulo nao encontrado");
        h.put("3", "Motorista nao encontrado");
        h.put("4", "Tracking request type nao informado");
        h.put("5", "Tecnologia de rastreamento nao encontrado");
        h.put("6", "Rastreador movel nao informado");
        h.put("7", "Estado de origem nao informado");
        h.put("8", "Cidade de origem nao informada");
        h.put("9", "Data de inicio nao informada");
        h.put("10", "Nenhum destino informado");
        h.put("11", "Estado de dest nao informado");
        h.put("12", "Cidade de destino nao informada");
        h.put("13", "Data de destino nao informada");
        h.put("14", "Estado de parada nao informado");
        h.put("15", "Cidade de parada nao informada");
        h.put("16", "Data de inicio da parada nao informada");
        h.put("17", "Data de fim da parada nao informada");
        h.put("18", "Data de origem invalida");
        h.put("19", "Data de inicio menor que a data atual");
        h.put("20", "Data de entrega invalida");
        h.put("21", "Data de entrega menor que a data atual");
        h.put("22", "Data de inicio da parada invalida");
        h.put("23", "Data de inicio da parada menor que a data atual");
        h.put("24", "Data de fim da parada invalida");
        h.put("25", "Data de fim da parada menor que a data atual");
        h.put("26", "Estado de origem invalido");
        h.put("27", "Estado de destino invalido");
        h.put("28", "Estado de parada invalido");
        h.put("99", "Erro inexperado");
        return (String) h.get(codigo);
    }

    /**
     * Every name, address, district and city text sent to Stratum passes through this, and the
     * work is delegated entirely to ToolString.clearInvalidUTF8Char.
     */
    private String clearSpecialCharacXML(String str) {
        return ToolString.clearInvalidUTF8Char(str);
    }

}
