package com.fenrevio.basementorwebtasks.service.impl.rastreamentokrona;

import com.fasterxml.jackson.core.JsonParser;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.tasks.EnumConstantsTaskResult;
import com.fenrevio.basementor.model.vo.CTeNFe;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Motorista;
import com.fenrevio.basementor.model.vo.PessoaTransporte;
import com.fenrevio.basementorclientwebservices.components.DocKrona;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.destinos;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.krona;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.kronaService;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.motorista_1;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.origem;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.reboque_1;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.reboque_2;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.retorno_krona;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.transportador;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.usuario_login;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.veiculo;
import com.fenrevio.basementorclientwebservices.rastreamentokrona.model.viagem;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.interfaces.ServiceCte;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Groups are kept as raw HashMaps with the string keys REMETENTE, LIST_CONJUNTO_TRANSPORTADOR,
 * CONJUNTO_TRANSPORTADOR, LIST_CTE and KRONA, read back through unchecked casts, which is why both
 * warnings are suppressed for the whole class.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class UtilRastreamentoKrona {

    // Detail sink for this run, supplied by the caller. Success, per-CTe error and login-rejection
    // messages are all appended here, so one instance reports one whole send.
    private final TaskProcessResult result;
    // Looked up from the Spring context when the object is built. It both supplies the CTes to
    // send and saves their new status and protocol.
    private final ServiceCte serviceCte = ConfApplicationContext.getBean(ServiceCte.class);
    // Performs the actual HTTP exchange. conexaoKrona takes the finished JSON text and returns the
    // reply text, which main then parses.
    private final DocKrona docKrona = ConfApplicationContext.getBean(DocKrona.class);

    // Only the result sink is injected. The two service beans come from the application context,
    // so an instance can only be created once that context is up.
    public UtilRastreamentoKrona(TaskProcessResult result) {
        this.result = result;
    }

    // Entry point of a run; login and senha are copied unchanged into the usuario_login block of
    // every payload built. Exceptions from the web service or the JSON tools propagate to the
    // caller. Any groups already answered before the failure keep the changes main saved for them.
    public void envioRastreamentoKrona(String login, String senha) throws ExceptionIO, ExceptionWebService {
        List<HashMap> listKrona = new ArrayList<>();
        // If this returns an empty list, no groups are formed and nothing is sent or reported.
        List<Cte> listCte = serviceCte.getCtesParaEnviarStratumKrona();

        // Fills listKrona with one map per sender/transport-set group, each holding the built
        // payload under KRONA and its CTes under LIST_CTE. Sending must come after this, because
        // it only reads what this step put there.
        verificarPlacasDuplicadas(listKrona, listCte, login, senha);
        // Sends the groups one by one in the order they were built.
        enviarArquivoKrona(listKrona);
    }

    // Builds a two-level grouping: sender first, then transport set within that sender. A vehicle
    // set used for several CTes of the same sender is thus reported once instead of once per CTe.
    // Example: CTes A(R1,C1), B(R1,C1), C(R1,C2), D(R2,C1) give R1:[C1:[A,B], C2:[C]] and
    // R2:[C1:[D]], so three payloads are sent.
    private void verificarPlacasDuplicadas(List<HashMap> listKrona, List<Cte> listCte, String login, String senha) {
        List<HashMap> list = new ArrayList<>();

        //* *REMETENTE
        for (Cte cte : listCte) {
            // This pass must finish before the next loop starts. agruparPorConjuntoTransportador
            // only attaches a CTe to a sender entry that already exists, so a sender missing here
            // would silently drop its CTes.
            agruparPorRemetente(list, cte);
        }

        //* *CONJUNTO_TRANSPORTADOR
        for (Cte cte : listCte) {
            // Second pass; each CTe lands in exactly one transport-set list under its sender,
            // because the first pass left one entry per distinct sender.
            agruparPorConjuntoTransportador(list, cte);
        }

        // Turns every (sender, transport set) leaf into one payload in list order, so payloads
        // follow the order in which senders and sets were first seen among the CTes.
        criarArquivoKrona(listKrona, list, login, senha);
    }

    // The sender of a CTe is the expedidor billing unit's PessoaTransporte when that unit is set.
    // Otherwise it is the remetente's PessoaTransporte. agruparPorConjuntoTransportador and
    // setViagem apply the same choice, so the three must stay in step. Equality is
    // ToolMethods.isEquals on the PessoaTransporte objects, checked by a full linear scan of the
    // entries so far.
    private void agruparPorRemetente(List<HashMap> list, Cte cte) {
        // Starts as true so that the first CTe, scanned against an empty list, always creates an
        // entry.
        Boolean remetenteNovo = true;
        for (HashMap hRementente : list) {
            // The expedidor check is repeated for every entry scanned. The result is the same each
            // time, because it depends only on the CTe.
            if (cte.getUnidadeFatTransporteExpedidor() != null) {
                if (ToolMethods.isEquals(hRementente.get("REMETENTE"), cte.getUnidadeFatTransporteExpedidor().getPessoaTransporte())) {
                    remetenteNovo = false;
                }
            } else {
                if (ToolMethods.isEquals(hRementente.get("REMETENTE"), cte.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte())) {
                    remetenteNovo = false;
                }
            }
        }
        // A new sender entry starts with an empty transport-set list. That list is filled in the
        // second pass, never here.
        if (remetenteNovo) {
            HashMap hRementente = new HashMap();
            if (cte.getUnidadeFatTransporteExpedidor() != null) {
                hRementente.put("REMETENTE", cte.getUnidadeFatTransporteExpedidor().getPessoaTransporte());
            } else {
                hRementente.put("REMETENTE", cte.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte());
            }
            // A mutable list is required, since agruparPorConjuntoTransportador appends to it in
            // place through the map.
            hRementente.put("LIST_CONJUNTO_TRANSPORTADOR", new ArrayList<>());
            list.add(hRementente);
        }
    }

    // Attaches the CTe to the transport-set entry under its sender that matches by
    // ToolMethods.isEquals on ConjuntoTransportador. If no entry matches, it creates a new entry
    // whose CTe list starts with this CTe. Because of this, every LIST_CTE holds at least one CTe,
    // which setKronaService relies on when it reads element 0.
    private void agruparPorConjuntoTransportador(List<HashMap> list, Cte cte) {
        // Computed the same way as in agruparPorRemetente: the remetente by default, replaced by
        // the expedidor billing unit when present.
        PessoaTransporte rementeExpedidor = cte.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte();
        if (cte.getUnidadeFatTransporteExpedidor() != null) {
            rementeExpedidor = cte.getUnidadeFatTransporteExpedidor().getPessoaTransporte();
        }
        // Every sender entry is checked without stopping early. Senders are already distinct, so
        // at most one matches.
        for (HashMap hRemetente : list) {
            if (ToolMethods.isEquals(hRemetente.get("REMETENTE"), rementeExpedidor)) {
                Boolean conjuntoNovo = true;
                // The list is mutated in place through the map reference. No copy is stored back.
                for (HashMap hConjuntoTransportador : (List<HashMap>) hRemetente.get("LIST_CONJUNTO_TRANSPORTADOR")) {
                    // A match appends to that set's shared CTe list. The same list object is later
                    // stored in the payload group and used to update statuses after the reply.
                    if (ToolMethods.isEquals(hConjuntoTransportador.get("CONJUNTO_TRANSPORTADOR"), cte.getConjuntoTransportador())) {
                        ((List) hConjuntoTransportador.get("LIST_CTE")).add(cte);
                        conjuntoNovo = false;
                    }
                }
                // Only reached with true when no existing set under this sender matched, so each
                // set appears once per sender.
                if (conjuntoNovo) {
                    List listConjuntoTransportador = (List) hRemetente.get("LIST_CONJUNTO_TRANSPORTADOR");
                    HashMap hConjuntoTransportador = new HashMap();
                    hConjuntoTransportador.put("CONJUNTO_TRANSPORTADOR", cte.getConjuntoTransportador());
                    List<Cte> listCte = new ArrayList<>();
                    listCte.add(cte);
                    hConjuntoTransportador.put("LIST_CTE", listCte);
                    listConjuntoTransportador.add(hConjuntoTransportador);
                }
            }
        }
    }

    // Flattens the tree: one output map per leaf, so a sender with two transport sets yields two
    // maps and two web-service calls.
    private void criarArquivoKrona(List<HashMap> listKrona, List<HashMap> list, String login, String senha) {
        for (HashMap hRemetente : list) {
            for (HashMap hConjuntoTransportador : (List<HashMap>) hRemetente.get("LIST_CONJUNTO_TRANSPORTADOR")) {
                HashMap hKrona = new HashMap();
                // The payload is built now, before any sending. All payloads of a run are built,
                // and every null or format precondition of the helpers is checked, before the
                // first request goes out.
                hKrona.put("KRONA", criarArquivoEnvioCte((ConjuntoTransportador) hConjuntoTransportador.get("CONJUNTO_TRANSPORTADOR"), (List) hConjuntoTransportador.get("LIST_CTE"), (PessoaTransporte) hRemetente.get("REMETENTE"), login, senha));
                // The same list instance the grouping filled. main walks it to stamp the reply on
                // exactly the CTes that were in this payload.
                hKrona.put("LIST_CTE", hConjuntoTransportador.get("LIST_CTE"));
                listKrona.add(hKrona);
            }
        }
    }

    // Wraps the service block in the top-level krona object. Its only content comes from
    // setKronaService.
    private krona criarArquivoEnvioCte(ConjuntoTransportador conjuntoTransportador, List<Cte> listCte, PessoaTransporte remetente, String login, String senha) {
        krona krona = new krona();
        krona.setKronaService(setKronaService(conjuntoTransportador, listCte, remetente, login, senha));
        return krona;
    }

    // Builds the request body from one group. The login comes from the run arguments, the carrier
    // from the company of the group's first CTe, and the driver and vehicles from the transport
    // set. Origin comes from the sender, while destinations and trip data come from every CTe in
    // the group.
    private kronaService setKronaService(ConjuntoTransportador conjuntoTransportador, List<Cte> listCte, PessoaTransporte remetente, String login, String senha) {
        kronaService kronaService = new kronaService();
        kronaService.setUsuario_login(setUsuarioLogin(login, senha));
        // Element 0 always exists, because a group is created only when a CTe is added to it. Only
        // the first CTe's company is used for the whole group.
        kronaService.setTransportador(setTransportador(listCte.get(0).getEmpresa()));
        kronaService.setMotorista_1(setMotorista1(conjuntoTransportador.getMotorista()));
        // Counts trailers placed so far. It only moves from 1 to 2, so the first non-tractor
        // vehicle fills reboque_1 and each later one is written into reboque_2, the last written
        // one remaining.
        int i = 1;
        for (ConjuntoTranspVeiculo conjuntoTranspVeiculo : conjuntoTransportador.getConjuntoTranspVeiculo()) {
            // A vehicle whose CTe vehicle-type code is the string "0" is treated as the tractor
            // and fills veiculo. Any other code is treated as a trailer. If several vehicles carry
            // code "0", the last one wins.
            if (conjuntoTranspVeiculo.getVeiculo().getTipoVeiculo().getTipoVeiculoCte().getCodigo().equals("0")) {
                kronaService.setVeiculo(setVeiculo(conjuntoTranspVeiculo));
            } else {
                // Example with vehicles in order tractor, trailer X, trailer Y: X goes to
                // reboque_1 and i becomes 2, then Y goes to reboque_2.
                if (i == 1) {
                    kronaService.setReboque_1(setReboque1(conjuntoTranspVeiculo));
                    i++;
                } else {
                    // Reached for the second and any later trailer. Each call replaces the
                    // reboque_2 set before it.
                    kronaService.setReboque_2(setReboque2(conjuntoTranspVeiculo));
                }
            }
        }
        // The sender chosen during grouping, not each CTe's own remetente, so all CTes in the
        // group share one origin.
        kronaService.setOrigem(setOrigem(remetente));
        kronaService.setDestinos(setDestinos(listCte));
        kronaService.setViagem(setViagem(listCte));

        return kronaService;
    }

    // Credentials are passed through exactly as given to envioRastreamentoKrona, with no
    // formatting.
    private usuario_login setUsuarioLogin(String login, String senha) {
        usuario_login usuarioLogin = new usuario_login();
        usuarioLogin.setLogin(login);
        usuarioLogin.setSenha(senha);
        return usuarioLogin;
    }

    // Maps the issuing company's person record into the carrier block. Text fields are upper-cased
    // and passed through clearSpecialCharacXML. Nome fantasia, address complement, contact and
    // e-mail become "" when null. CNPJ, name, street, district, city, UF, CEP, latitude and
    // longitude are dereferenced directly and so must be present.
    private transportador setTransportador(Empresa empresa) {
        transportador transportador = new transportador();
        transportador.setTipo("TRANSPORTADOR");
        // The document stored in getCnpj is reformatted with punctuation: 14 characters as a CNPJ,
        // anything else as an 11-character CPF.
        transportador.setCnpj(verificarCpfCnpj(empresa.getPessoa().getComplemento().getCnpj()));
        transportador.setRazao_social(ToolString.clearSpecialCharacXML(empresa.getPessoa().getNome().toUpperCase()));
        // Optional text fields follow this pattern throughout the class: a null value is sent as
        // an empty string rather than omitted.
        if (empresa.getPessoa().getNomeFantasia() != null) {
            transportador.setNome_fantasia(ToolString.clearSpecialCharacXML(empresa.getPessoa().getNomeFantasia().toUpperCase()));
        } else {
            transportador.setNome_fantasia("");
        }
        // Fixed unit code and empty internal code; the same constants are used for origin and
        // destinations.
        transportador.setUnidade("001");
        transportador.setCodigo("");
        transportador.setEnd_rua(ToolString.clearSpecialCharacXML(empresa.getPessoa().getEndereco().getLogradouro().toUpperCase()));
        transportador.setEnd_numero(verificarNumeroEndereco(empresa.getPessoa().getEndereco().getNumero()));
        if (empresa.getPessoa().getEndereco().getComplemento() != null) {
            transportador.setEnd_complemento(ToolString.clearSpecialCharacXML(empresa.getPessoa().getEndereco().getComplemento().toUpperCase()));
        } else {
            transportador.setEnd_complemento("");
        }
        transportador.setEnd_bairro(ToolString.clearSpecialCharacXML(empresa.getPessoa().getEndereco().getBairro().toUpperCase()));
        transportador.setEnd_cidade(ToolString.clearSpecialCharacXML(empresa.getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
        transportador.setEnd_uf(empresa.getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        transportador.setEnd_cep(verificarCep(empresa.getPessoa().getEndereco().getCep()));
        // Coordinates are sent as the toString of whatever numeric type the person record holds,
        // so the decimal separator and precision are those of that type.
        transportador.setLatitude(empresa.getPessoa().getLatitude().toString());
        transportador.setLongitude(empresa.getPessoa().getLongitude().toString());
        // Both arguments are the same phone, so a fone1 that is not exactly 10 characters yields
        // "" with no fallback to fone2.
        transportador.setTelefone_1(verificarTelefone(empresa.getPessoa().getComplemento().getFone1(), empresa.getPessoa().getComplemento().getFone1()));
        transportador.setTelefone_2(verificarTelefone(empresa.getPessoa().getComplemento().getFone2(), empresa.getPessoa().getComplemento().getFone2()));
        if (empresa.getPessoa().getPessoaContato() != null) {
            transportador.setResponsavel(ToolString.clearSpecialCharacXML(empresa.getPessoa().getPessoaContato().toUpperCase()));
        } else {
            transportador.setResponsavel("");
        }
        transportador.setResponsavel_cargo("");
        // Here fone2 is a real fallback: fone1 is used when it has 10 characters, otherwise fone2
        // when it has 10, otherwise "".
        transportador.setResponsavel_telefone(verificarTelefone(empresa.getPessoa().getComplemento().getFone1(), empresa.getPessoa().getComplemento().getFone2()));
        // Mobile numbers need exactly 11 characters; cel1 is tried first, then cel2, and "" is
        // sent when neither fits.
        transportador.setResponsavel_celular(verificarCel(empresa.getPessoa().getComplemento().getCel1(), empresa.getPessoa().getComplemento().getCel2()));
        if (empresa.getPessoa().getComplemento().getEmailPrincipal() != null) {
            transportador.setResponsavel_email(empresa.getPessoa().getComplemento().getEmailPrincipal().toUpperCase());
        } else {
            transportador.setResponsavel_email("");
        }
        return transportador;
    }

    // Builds the driver block from the transport set's Motorista. Names and address are
    // upper-cased and cleaned, dates become yyyy-MM-dd strings, and fields this code has no data
    // for are sent as "" or the placeholder date "0000-00-00".
    private motorista_1 setMotorista1(Motorista motorista) {
        motorista_1 motorista1 = new motorista_1();
        motorista1.setNome(ToolString.clearSpecialCharacXML(motorista.getPessoa().getNome().toUpperCase()));
        // The driver's CPF is taken from the same getCnpj field used for companies;
        // verificarCpfCnpj picks the CPF layout when it is not 14 characters long.
        motorista1.setCpf(verificarCpfCnpj(motorista.getPessoa().getComplemento().getCnpj()));
        motorista1.setRg(motorista.getPessoa().getComplemento().getRg());
        motorista1.setOrgao_emissor(motorista.getPessoa().getComplemento().getOrgaoEmissor().toUpperCase());
        // Birth date and CNH expiry use the date-only pattern yyyy-MM-dd, while the trip start and
        // end in setViagem carry a time too.
        motorista1.setData_nascimento(ToolDate.dateToStr(motorista.getPessoa().getComplemento().getDataNascimento(), "yyyy-MM-dd"));
        motorista1.setNome_mae("");
        motorista1.setEstado_civil("");
        motorista1.setEscolaridade("");
        motorista1.setCnh_numero(motorista.getNumeroCNH());
        motorista1.setCnh_categoria(motorista.getCategoriaCNH());
        motorista1.setCnh_vencimento(ToolDate.dateToStr(motorista.getDataVencimentoCNH(), "yyyy-MM-dd"));
        motorista1.setEnd_rua(ToolString.clearSpecialCharacXML(motorista.getPessoa().getEndereco().getLogradouro().toUpperCase()));
        motorista1.setEnd_numero(verificarNumeroEndereco(motorista.getPessoa().getEndereco().getNumero()));
        if (motorista.getPessoa().getEndereco().getComplemento() != null) {
            motorista1.setEnd_complemento(ToolString.clearSpecialCharacXML(motorista.getPessoa().getEndereco().getComplemento().toUpperCase()));
        } else {
            motorista1.setEnd_complemento("");
        }
        motorista1.setEnd_bairro(ToolString.clearSpecialCharacXML(motorista.getPessoa().getEndereco().getBairro().toUpperCase()));
        motorista1.setEnd_cidade(ToolString.clearSpecialCharacXML(motorista.getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
        motorista1.setEnd_uf(motorista.getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        motorista1.setEnd_cep(verificarCep(motorista.getPessoa().getEndereco().getCep()));
        motorista1.setTel_fixo(verificarTelefone(motorista.getPessoa().getComplemento().getFone1(), motorista.getPessoa().getComplemento().getFone2()));
        motorista1.setTel_celular(verificarCel(motorista.getPessoa().getComplemento().getCel1(), motorista.getPessoa().getComplemento().getCel2()));
        motorista1.setNextel("");
        // These four certification dates are always sent as the all-zero placeholder date; the
        // driver record is not read for them.
        motorista1.setMopp("0000-00-00");
        motorista1.setAso("0000-00-00");
        motorista1.setCdd("0000-00-00");
        motorista1.setCapacitacao("0000-00-00");
        // equals is called on getMotoristaProprio, so that value must be non-null. A match with
        // SIM.value marks the driver as FROTA; every other value, including NAO, gives AGREGADO.
        if (motorista.getMotoristaProprio().equals(EnumConstantsMentorSimNao.SIM.value)) {
            motorista1.setVinculo("FROTA");
        } else {
            motorista1.setVinculo("AGREGADO");
        }
        return motorista1;
    }

    // Builds the tractor block. Plate, RENAVAN, make, color, year and tracker data come from the
    // vehicle. Owner name, document and address come from the transport set's
    // transportadorAgregado, not from the vehicle.
    private veiculo setVeiculo(ConjuntoTranspVeiculo conjuntoTranspVeiculo) {
        veiculo veiculo = new veiculo();
        // The plate is upper-cased before formatting, so "abc1234" becomes "ABC-1234".
        veiculo.setPlaca(verificarPlaca(conjuntoTranspVeiculo.getVeiculo().getPlaca().toUpperCase()));
        veiculo.setRenavan(conjuntoTranspVeiculo.getVeiculo().getNumeroRenavan());
        // Marca and modelo both receive the same combined make/model string.
        veiculo.setMarca(conjuntoTranspVeiculo.getVeiculo().getMarcaModelo().toUpperCase());
        veiculo.setModelo(conjuntoTranspVeiculo.getVeiculo().getMarcaModelo().toUpperCase());
        veiculo.setCor(conjuntoTranspVeiculo.getVeiculo().getCorPredominante().toUpperCase());
        veiculo.setAno(conjuntoTranspVeiculo.getVeiculo().getAnoFabricacao());
        // The type depends on the size of the whole set, not on this vehicle. A set of tractor
        // plus at least one trailer gives CAVALO MECANICO, while a set holding only this vehicle
        // gives TRUCK.
        if (conjuntoTranspVeiculo.getConjuntoTransportador().getConjuntoTranspVeiculo().size() > 1) {
            veiculo.setTipo("CAVALO MECANICO");
        } else {
            veiculo.setTipo("TRUCK");
        }
        veiculo.setCapacidade("");
        veiculo.setNumero_antt("");
        veiculo.setValidade_antt("0000-00-00");
        veiculo.setNumero_frota("");
        veiculo.setTransp_frota("");
        // Owner data is read through the vehicle's back-reference to its ConjuntoTransportador.
        // That reference must be filled, together with its transportadorAgregado and the person's
        // address.
        veiculo.setProprietario(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getNome().toUpperCase()));
        veiculo.setProprietario_cpfcnpj(verificarCpfCnpj(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getComplemento().getCnpj()));
        veiculo.setEnd_rua(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getLogradouro().toUpperCase()));
        veiculo.setEnd_numero(verificarNumeroEndereco(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getNumero()));
        if (conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getComplemento() != null) {
            veiculo.setEnd_complemento(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getComplemento().toUpperCase()));
        } else {
            veiculo.setEnd_complemento("");
        }
        veiculo.setEnd_bairro(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getBairro().toUpperCase()));
        veiculo.setEnd_cidade(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
        veiculo.setEnd_uf(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        veiculo.setEnd_cep(verificarCep(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCep()));
        veiculo.setTecnologia(conjuntoTranspVeiculo.getVeiculo().getTecnologia());
        veiculo.setId_rastreador(conjuntoTranspVeiculo.getVeiculo().getIdRastreador());
        veiculo.setComunicacao(conjuntoTranspVeiculo.getVeiculo().getComunicacao());
        veiculo.setTecnologia_sec("");
        veiculo.setId_rastreador_sec("");
        veiculo.setComunicacao_sec("");
        // No secondary tracker is sent, and the vehicle is always flagged as not fixed.
        veiculo.setFixo("N");
        return veiculo;
    }

    // Same mapping as setVeiculo with the trailer's own plate and tracker data and the set's
    // owner. The type is fixed rather than derived from the set size, and the ANTT validity is
    // sent as "" instead of a placeholder date.
    private reboque_1 setReboque1(ConjuntoTranspVeiculo conjuntoTranspVeiculo) {
        reboque_1 reboque1 = new reboque_1();
        reboque1.setPlaca(verificarPlaca(conjuntoTranspVeiculo.getVeiculo().getPlaca().toUpperCase()));
        reboque1.setRenavan(conjuntoTranspVeiculo.getVeiculo().getNumeroRenavan());
        reboque1.setMarca(conjuntoTranspVeiculo.getVeiculo().getMarcaModelo().toUpperCase());
        reboque1.setModelo(conjuntoTranspVeiculo.getVeiculo().getMarcaModelo().toUpperCase());
        reboque1.setCor(conjuntoTranspVeiculo.getVeiculo().getCorPredominante().toUpperCase());
        reboque1.setAno(conjuntoTranspVeiculo.getVeiculo().getAnoFabricacao());
        // Every trailer, whether first or second, is declared with this one fixed type.
        reboque1.setTipo("CARRETA TANQUE");
        reboque1.setCapacidade("");
        reboque1.setNumero_antt("");
        reboque1.setValidade_antt("");
        reboque1.setNumero_frota("");
        reboque1.setTransp_frota("");
        // Owner fields repeat the tractor's, because all vehicles in a set share the
        // transportadorAgregado.
        reboque1.setProprietario(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getNome().toUpperCase()));
        reboque1.setProprietario_cpfcnpj(verificarCpfCnpj(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getComplemento().getCnpj()));
        reboque1.setEnd_rua(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getLogradouro().toUpperCase()));
        reboque1.setEnd_numero(verificarNumeroEndereco(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getNumero()));
        if (conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getComplemento() != null) {
            reboque1.setEnd_complemento(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getComplemento().toUpperCase()));
        } else {
            reboque1.setEnd_complemento("");
        }
        reboque1.setEnd_bairro(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getBairro().toUpperCase()));
        reboque1.setEnd_cidade(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
        reboque1.setEnd_uf(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        reboque1.setEnd_cep(verificarCep(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCep()));
        reboque1.setTecnologia(conjuntoTranspVeiculo.getVeiculo().getTecnologia());
        reboque1.setId_rastreador(conjuntoTranspVeiculo.getVeiculo().getIdRastreador());
        reboque1.setComunicacao(conjuntoTranspVeiculo.getVeiculo().getComunicacao());
        reboque1.setTecnologia_sec("");
        reboque1.setId_rastreador_sec("");
        reboque1.setComunicacao_sec("");
        reboque1.setFixo("N");
        return reboque1;
    }

    // Field-for-field the same as setReboque1 but filling the reboque_2 type. A change to trailer
    // fields has to be made in both methods.
    private reboque_2 setReboque2(ConjuntoTranspVeiculo conjuntoTranspVeiculo) {
        reboque_2 reboque2 = new reboque_2();
        reboque2.setPlaca(verificarPlaca(conjuntoTranspVeiculo.getVeiculo().getPlaca().toUpperCase()));
        reboque2.setRenavan(conjuntoTranspVeiculo.getVeiculo().getNumeroRenavan());
        reboque2.setMarca(conjuntoTranspVeiculo.getVeiculo().getMarcaModelo().toUpperCase());
        reboque2.setModelo(conjuntoTranspVeiculo.getVeiculo().getMarcaModelo().toUpperCase());
        reboque2.setCor(conjuntoTranspVeiculo.getVeiculo().getCorPredominante().toUpperCase());
        reboque2.setAno(conjuntoTranspVeiculo.getVeiculo().getAnoFabricacao());
        reboque2.setTipo("CARRETA TANQUE");
        reboque2.setCapacidade("");
        reboque2.setNumero_antt("");
        reboque2.setValidade_antt("");
        reboque2.setNumero_frota("");
        reboque2.setTransp_frota("");
        reboque2.setProprietario(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getNome().toUpperCase()));
        reboque2.setProprietario_cpfcnpj(verificarCpfCnpj(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getComplemento().getCnpj()));
        reboque2.setEnd_rua(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getLogradouro().toUpperCase()));
        reboque2.setEnd_numero(verificarNumeroEndereco(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getNumero()));
        if (conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getComplemento() != null) {
            reboque2.setEnd_complemento(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getComplemento().toUpperCase()));
        } else {
            reboque2.setEnd_complemento("");
        }
        reboque2.setEnd_bairro(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getBairro().toUpperCase()));
        reboque2.setEnd_cidade(ToolString.clearSpecialCharacXML(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
        reboque2.setEnd_uf(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        reboque2.setEnd_cep(verificarCep(conjuntoTranspVeiculo.getConjuntoTransportador().getTransportadorAgregado().getPessoa().getEndereco().getCep()));
        reboque2.setTecnologia(conjuntoTranspVeiculo.getVeiculo().getTecnologia());
        reboque2.setId_rastreador(conjuntoTranspVeiculo.getVeiculo().getIdRastreador());
        reboque2.setComunicacao(conjuntoTranspVeiculo.getVeiculo().getComunicacao());
        reboque2.setTecnologia_sec("");
        reboque2.setId_rastreador_sec("");
        reboque2.setComunicacao_sec("");
        reboque2.setFixo("N");
        return reboque2;
    }

    // Builds the origin block from the grouped sender. Unlike the carrier block, coordinates are
    // fixed at "0", and a null phone is replaced by the placeholder "(00)0000-0000".
    private origem setOrigem(PessoaTransporte remetente) {
        origem origem = new origem();
        origem.setTipo("OUTROS");
        origem.setCnpj(verificarCpfCnpj(remetente.getPessoa().getComplemento().getCnpj()));
        origem.setRazao_social(ToolString.clearSpecialCharacXML(remetente.getPessoa().getNome().toUpperCase()));
        if (remetente.getPessoa().getNomeFantasia() != null) {
            origem.setNome_fantasia(ToolString.clearSpecialCharacXML(remetente.getPessoa().getNomeFantasia().toUpperCase()));
        } else {
            origem.setNome_fantasia("");
        }
        origem.setUnidade("001");
        origem.setCodigo("");
        origem.setEnd_rua(ToolString.clearSpecialCharacXML(remetente.getPessoa().getEndereco().getLogradouro().toUpperCase()));
        origem.setEnd_numero(verificarNumeroEndereco(remetente.getPessoa().getEndereco().getNumero()));
        if (remetente.getPessoa().getEndereco().getComplemento() != null) {
            origem.setEnd_complemento(ToolString.clearSpecialCharacXML(remetente.getPessoa().getEndereco().getComplemento().toUpperCase()));
        } else {
            origem.setEnd_complemento("");
        }
        origem.setEnd_bairro(ToolString.clearSpecialCharacXML(remetente.getPessoa().getEndereco().getBairro().toUpperCase()));
        origem.setEnd_cidade(ToolString.clearSpecialCharacXML(remetente.getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
        origem.setEnd_uf(remetente.getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
        origem.setEnd_cep(verificarCep(remetente.getPessoa().getEndereco().getCep()));
        // Fixed zero coordinates; the sender's stored latitude and longitude are not read here.
        origem.setLatitude("0");
        origem.setLongitude("0");
        // The placeholder is used only for null. A non-null phone that is not 10 characters still
        // goes to verificarTelefone and comes back as "", not the placeholder.
        if (remetente.getPessoa().getComplemento().getFone1() != null) {
            origem.setTelefone_1(verificarTelefone(remetente.getPessoa().getComplemento().getFone1(), remetente.getPessoa().getComplemento().getFone1()));
        } else {
            origem.setTelefone_1("(00)0000-0000");
        }
        if (remetente.getPessoa().getComplemento().getFone2() != null) {
            origem.setTelefone_2(verificarTelefone(remetente.getPessoa().getComplemento().getFone2(), remetente.getPessoa().getComplemento().getFone2()));
        } else {
            origem.setTelefone_2("(00)0000-0000");
        }
        if (remetente.getPessoa().getPessoaContato() != null) {
            origem.setResponsavel(ToolString.clearSpecialCharacXML(remetente.getPessoa().getPessoaContato().toUpperCase()));
        } else {
            origem.setResponsavel("");
        }
        origem.setResponsavel_cargo("");
        // The contact phone uses the fone1-then-fone2 fallback and yields "" when neither has 10
        // characters; no placeholder is applied here.
        origem.setResponsavel_telefone(verificarTelefone(remetente.getPessoa().getComplemento().getFone1(), remetente.getPessoa().getComplemento().getFone2()));
        origem.setResponsavel_celular(verificarCel(remetente.getPessoa().getComplemento().getCel1(), remetente.getPessoa().getComplemento().getCel2()));
        if (remetente.getPessoa().getComplemento().getEmailPrincipal() != null) {
            origem.setResponsavel_email(remetente.getPessoa().getComplemento().getEmailPrincipal().toUpperCase());
        } else {
            origem.setResponsavel_email("");
        }
        return origem;
    }

    // Builds the destination list with one entry per distinct formatted receiver document among
    // the group's CTes, in first-seen order. Each entry is a single-key map from its 1-based
    // position to the destinos object. enviarArquivoKrona later merges these into one JSON object
    // keyed by position.
    private List<HashMap<Integer, destinos>> setDestinos(List<Cte> listCte) {
        List<HashMap<Integer, destinos>> listDestinos = new ArrayList<>();
        // Next position key; it advances only when a destination is added, so keys run 1, 2, 3
        // with no gaps.
        int i = 1;
        for (Cte cte : listCte) {
            // The receiver defaults to the CTe's destinatario and is replaced by the recebedor
            // billing unit when one is set, matching the city choice in setViagem.
            PessoaTransporte destinatarioRecebedor = cte.getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte();
            if (cte.getUnidadeFatTransporteRecebedor() != null) {
                destinatarioRecebedor = cte.getUnidadeFatTransporteRecebedor().getPessoaTransporte();
            }
            Boolean destinoNovo = true;
            int n = 1;
            // n walks the same 1-based positions as i, so h.get(n) returns the one destinos object
            // stored in each map.
            for (HashMap<Integer, destinos> h : listDestinos) {
                // Duplicates are detected by comparing formatted documents, so two CTes delivered
                // to the same CNPJ produce one destination even if the PessoaTransporte objects
                // differ.
                if (ToolMethods.isEquals(h.get(n).getCnpj(), verificarCpfCnpj(destinatarioRecebedor.getPessoa().getComplemento().getCnpj()))) {
                    destinoNovo = false;
                }
                n++;
            }
            // For a new destination, latitude and longitude are sent as "", where the origin gets
            // "0".
            if (destinoNovo) {
                HashMap hh = new HashMap();
                destinos destinos = new destinos();
                destinos.setTipo("OUTROS");
                destinos.setCnpj(verificarCpfCnpj(destinatarioRecebedor.getPessoa().getComplemento().getCnpj()));
                destinos.setRazao_social(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getNome().toUpperCase()));
                if (destinatarioRecebedor.getPessoa().getNomeFantasia() != null) {
                    destinos.setNome_fantasia(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getNomeFantasia().toUpperCase()));
                } else {
                    destinos.setNome_fantasia("");
                }
                destinos.setUnidade("001");
                destinos.setCodigo("");
                destinos.setEnd_rua(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getEndereco().getLogradouro().toUpperCase()));
                destinos.setEnd_numero(verificarNumeroEndereco(destinatarioRecebedor.getPessoa().getEndereco().getNumero()));
                if (destinatarioRecebedor.getPessoa().getEndereco().getComplemento() != null) {
                    destinos.setEnd_complemento(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getEndereco().getComplemento().toUpperCase()));
                } else {
                    destinos.setEnd_complemento("");
                }
                destinos.setEnd_bairro(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getEndereco().getBairro().toUpperCase()));
                destinos.setEnd_cidade(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getEndereco().getCidade().getDescricao().toUpperCase()));
                destinos.setEnd_uf(destinatarioRecebedor.getPessoa().getEndereco().getCidade().getUf().getSigla().toUpperCase());
                destinos.setEnd_cep(verificarCep(destinatarioRecebedor.getPessoa().getEndereco().getCep()));
                destinos.setLatitude("");
                destinos.setLongitude("");
                destinos.setTelefone_1(verificarTelefone(destinatarioRecebedor.getPessoa().getComplemento().getFone1(), destinatarioRecebedor.getPessoa().getComplemento().getFone1()));
                destinos.setTelefone_2(verificarTelefone(destinatarioRecebedor.getPessoa().getComplemento().getFone2(), destinatarioRecebedor.getPessoa().getComplemento().getFone2()));
                if (destinatarioRecebedor.getPessoa().getPessoaContato() != null) {
                    destinos.setResponsavel(ToolString.clearSpecialCharacXML(destinatarioRecebedor.getPessoa().getPessoaContato().toUpperCase()));
                } else {
                    destinos.setResponsavel("");
                }
                destinos.setResponsavel_cargo("");
                destinos.setResponsavel_telefone(verificarTelefone(destinatarioRecebedor.getPessoa().getComplemento().getFone1(), destinatarioRecebedor.getPessoa().getComplemento().getFone2()));
                destinos.setResponsavel_celular(verificarCel(destinatarioRecebedor.getPessoa().getComplemento().getCel1(), destinatarioRecebedor.getPessoa().getComplemento().getCel2()));
                if (destinatarioRecebedor.getPessoa().getComplemento().getEmailPrincipal() != null) {
                    destinos.setResponsavel_email(destinatarioRecebedor.getPessoa().getComplemento().getEmailPrincipal().toUpperCase());
                } else {
                    destinos.setResponsavel_email("");
                }
                // Raw map keyed by the Integer position, so serialization yields entries such as
                // {"1":{...}}; the key must match the position that the lookup at the top of the
                // loop expects.
                hh.put(i, destinos);
                listDestinos.add(hh);
                i++;
            }
        }
        return listDestinos;
    }

    // Builds the trip block from all CTes in the group. It sums the goods value, joins CTe and
    // NF-e numbers with " / " and lists each distinct origin and destination city once. It sets a
    // planned window that starts at the current time.
    private viagem setViagem(List<Cte> listCte) {
        viagem viagem = new viagem();
        viagem.setTipo_viagem("ENTREGA UNICA");
        viagem.setRastreada("S");
        viagem.setPercurso("RODOVIARIO");
        viagem.setTipo_cliente("OUTROS");
        viagem.setFpp("");
        // The goods id is the fixed text "7"; Long.valueOf then toString returns the same text.
        viagem.setMercadoria_id(Long.valueOf("7").toString());
        // Boxed Double, so each CTe's getValorTotalMercadorias must be non-null to be added. The
        // sum is sent through Double.toString, e.g. 1500.0 + 250.5 gives "1750.5".
        Double valorTotalMercadoria = 0.00;
        String numeroCte = "";
        String numeroNfe = "";
        List<Cidade> listCidade = new ArrayList<>();
        for (Cte cte : listCte) {
            // Floating-point addition: large or many values may carry binary rounding into the
            // string sent.
            valorTotalMercadoria = valorTotalMercadoria + cte.getCteInfCarga().getValorTotalMercadorias();
            if (numeroCte.length() > 0) {
                numeroCte = numeroCte + " / ";
            }
            // CTe numbers are joined in list order, e.g. 101 and 102 give "101 / 102". The result
            // is sent as doca_origem.
            numeroCte = numeroCte + cte.getNumero().toString();
            // Each CTe contributes its origin city first, then its destination city, skipping any
            // already listed. List.contains relies on Cidade.equals, so two different Cidade
            // objects for the same city are deduplicated only if that method treats them as equal.
            if (cte.getUnidadeFatTransporteExpedidor() != null) {
                if (!listCidade.contains(cte.getUnidadeFatTransporteExpedidor().getPessoaTransporte().getPessoa().getEndereco().getCidade())) {
                    listCidade.add(cte.getUnidadeFatTransporteExpedidor().getPessoaTransporte().getPessoa().getEndereco().getCidade());
                }
            } else {
                if (!listCidade.contains(cte.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa().getEndereco().getCidade())) {
                    listCidade.add(cte.getRemetenteDestinatario().getPessoaRemetente().getPessoaTransporte().getPessoa().getEndereco().getCidade());
                }
            }
            // The destination city follows the same recebedor-over-destinatario choice as
            // setDestinos.
            if (cte.getUnidadeFatTransporteRecebedor() != null) {
                if (!listCidade.contains(cte.getUnidadeFatTransporteRecebedor().getPessoaTransporte().getPessoa().getEndereco().getCidade())) {
                    listCidade.add(cte.getUnidadeFatTransporteRecebedor().getPessoaTransporte().getPessoa().getEndereco().getCidade());
                }
            } else {
                if (!listCidade.contains(cte.getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte().getPessoa().getEndereco().getCidade())) {
                    listCidade.add(cte.getRemetenteDestinatario().getPessoaDestinatario().getPessoaTransporte().getPessoa().getEndereco().getCidade());
                }
            }
            // All NF-e numbers of all CTes are joined in order, e.g. "5001 / 5002 / 6001". The
            // result is sent as numero_cliente.
            for (CTeNFe cteNfe : cte.getCteNfe()) {
                if (numeroNfe.length() > 0) {
                    numeroNfe = numeroNfe + " / ";
                }
                numeroNfe = numeroNfe + cteNfe.getNrNota().toString();
            }
        }
        viagem.setValor(valorTotalMercadoria.toString());
        viagem.setDoca_origem(numeroCte);
        String rota = "";
        // Example: cities Campinas/SP then Santos/SP give the route "CAMPINAS - SP / SANTOS - SP".
        for (Cidade c : listCidade) {
            if (rota.length() > 0) {
                rota = rota + " / ";
            }
            // Each city needs its description and its UF to be non-null.
            rota = rota + c.getDescricao().toUpperCase() + " - " + c.getUf().getSigla().toUpperCase();
        }
        viagem.setRota(rota);
        viagem.setNumero_cliente(numeroNfe);
        // The planned start is the moment the payload is built, formatted with date and time.
        viagem.setInicio_previsto(ToolDate.dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss"));
        // The planned end is the date ToolDate.nextDays returns for three days after now, in the
        // same format.
        viagem.setFim_previsto(ToolDate.dateToStr(ToolDate.nextDays(new Date(), 3), "yyyy-MM-dd HH:mm:ss"));
        viagem.setLiberacao("LIBERADO");
        viagem.setObservacao("");
        viagem.setLocalizador1_1("");
        viagem.setId_localizador1_1("");
        viagem.setLocalizador1_2("");
        viagem.setId_localizador1_2("");
        viagem.setLocalizador1_3("");
        viagem.setId_localizador1_3("");
        viagem.setLocalizador2_1("");
        viagem.setId_localizador2_1("");
        viagem.setLocalizador2_2("");
        viagem.setId_localizador2_2("");
        viagem.setLocalizador2_3("");
        viagem.setId_localizador2_3("");
        viagem.setLocalizador3_1("");
        viagem.setId_localizador3_1("");
        viagem.setLocalizador3_2("");
        viagem.setId_localizador3_2("");
        viagem.setLocalizador3_3("");
        viagem.setId_localizador3_3("");
        return viagem;
    }

    // Adds punctuation to a bare document number. Exactly 14 characters are taken as a CNPJ, e.g.
    // "12345678000190" gives "12.345.678/0001-90". Any other length is cut as a CPF from its first
    // 11 characters, e.g. "12345678901" gives "123.456.789-01". Input under 11 characters throws
    // StringIndexOutOfBoundsException, and null throws NullPointerException.
    private String verificarCpfCnpj(String cpfCnpj) {
        String text = "";

        // Only the exact length of 14 selects the CNPJ layout, so a 14-digit value carrying
        // punctuation already would be read as a CPF.
        if (cpfCnpj.length() == 14) {
            text = text
                    + cpfCnpj.substring(0, 2) + "."
                    + cpfCnpj.substring(2, 5) + "."
                    + cpfCnpj.substring(5, 8) + "/"
                    + cpfCnpj.substring(8, 12) + "-"
                    + cpfCnpj.substring(12, 14);
        } else {
            // Characters after position 11 are dropped in this branch, so a 12- or 13-character
            // value is cut silently.
            text = text
                    + cpfCnpj.substring(0, 3) + "."
                    + cpfCnpj.substring(3, 6) + "."
                    + cpfCnpj.substring(6, 9) + "-"
                    + cpfCnpj.substring(9, 11);
        }

        return text;
    }

    // Returns the street number unchanged unless it is null, empty, or starts with S in either
    // case, as in "SN" or "s/n". Those cases return "0". For example "120" gives "120" and "S/N"
    // gives "0".
    private String verificarNumeroEndereco(String numero) {
        // The null and length tests run first, so substring is never reached on a null or empty
        // value.
        if ((numero != null && numero.length() > 0)
                && (!numero.substring(0, 1).equalsIgnoreCase("S")))
        {
            return numero;
        }

        return "0";
    }

    // Inserts the dash after the fifth character, e.g. "01310100" gives "01310-100". The CEP must
    // be a bare string of at least 8 characters; any extra characters are dropped.
    private String verificarCep(String cep) {
        return cep.substring(0, 5) + "-" + cep.substring(5, 8);
    }

    // Formats a 10-character landline as "(AA)NNNN-NNNN", e.g. "1133334444" gives "(11)3333-4444".
    // tel1 is tried first and tel2 second, and "" is returned when neither is exactly 10
    // characters long.
    private String verificarTelefone(String tel1, String tel2) {
        String text = "";

        // Any other length, such as an 11-character mobile or a value with punctuation, is skipped
        // rather than reformatted.
        if (tel1 != null && tel1.length() == 10) {
            text = "(" + tel1.substring(0, 2) + ")" + tel1.substring(2, 6) + "-" + tel1.substring(6, 10);
        } else {
            // Reached only when tel1 is null or the wrong length. Callers that pass the same phone
            // twice get no real fallback.
            if (tel2 != null && tel2.length() == 10) {
                text = "(" + tel2.substring(0, 2) + ")" + tel2.substring(2, 6) + "-" + tel2.substring(6, 10);
            }
        }

        return text;
    }

    // Formats an 11-character mobile as "(AA)NNNNN-NNNN", e.g. "11987654321" gives
    // "(11)98765-4321". cel1 is tried first and cel2 second, and "" is returned when neither has
    // exactly 11 characters.
    private String verificarCel(String cel1, String cel2) {
        String text = "";

        if (cel1 != null && cel1.length() == 11) {
            text = "(" + cel1.substring(0, 2) + ")" + cel1.substring(2, 7) + "-" + cel1.substring(7, 11);
        } else {
            if (cel2 != null && cel2.length() == 11) {
                text = "(" + cel2.substring(0, 2) + ")" + cel2.substring(2, 7) + "-" + cel2.substring(7, 11);
            }
        }

        return text;
    }

    // Inserts a dash after the third character, e.g. "ABC1234" gives "ABC-1234". The plate needs
    // at least 7 characters; any beyond the seventh are dropped.
    private String verificarPlaca(String placa) {
        return placa.substring(0, 3) + "-" + placa.substring(3, 7);
    }

    // Sends each group in list order and stops at the first exception. Groups already handled keep
    // their saved status, and later groups are not sent in that run.
    private void enviarArquivoKrona(List<HashMap> listKrona) throws ExceptionIO, ExceptionWebService {
        for (HashMap h : listKrona) {
            // Serializes the payload, then reshapes the text. All square brackets are removed, and
            // each "}},{" becomes "},". This merges the list of single-key destination maps into
            // one object. Example: [{"1":{a}},{"2":{b}}] becomes {"1":{a}},{"2":{b}}, then
            // {"1":{a},"2":{b}}. The replacement acts on the whole text, so any bracket or "}},{"
            // sequence elsewhere in the JSON is rewritten as well.
            String json = ToolJson.toJson(h.get("KRONA")).replace("[", "").replace("]", "").replace("}},{", "},");
            // Passes the reshaped JSON together with the exact CTe list of this group, so the
            // reply is applied only to those CTes.
            main(json, (List) h.get("LIST_CTE"));
        }
    }

    // Posts one payload and applies the reply to its CTes. On a login error nothing is saved. With
    // a protocol, every CTe gets status 1 and the protocol. Without one, every CTe gets status 0.
    // Each CTe is saved and reported on its own, so a failing save partway leaves earlier CTes
    // updated.
    private void main(String json, List<Cte> listCte) throws ExceptionWebService, ExceptionIO {
        // The raw reply text from the web service; any transport failure surfaces as one of the
        // declared exceptions.
        String decodedString = docKrona.conexaoKrona(json);
        HashMap props = new HashMap();
        // The reply is parsed with unquoted field names allowed, so a reply of the form
        // {protocolo:"123"} maps as well as the strictly quoted form.
        props.put(JsonParser.Feature.ALLOW_UNQUOTED_FIELD_NAMES, true);

        retorno_krona retornoKrona = ToolJson.readJson(decodedString, retorno_krona.class, props);

        // A false result means the login was rejected. The message is already recorded, and the
        // CTes keep their previous status because none is saved.
        if (validarRejeicaoKrona(retornoKrona)) {
            // A non-null protocol is the only success signal checked; its content is not
            // inspected.
            if (retornoKrona.getProtocolo() != null) {
                for (Cte cte : listCte) {
                    // Status 1 marks the CTe as accepted. The protocol is set before
                    // addSuccessResult runs, because that message reads it back from the CTe.
                    cte.setStatusStratum((short) 1);
                    cte.setProtocoloRastreamento(retornoKrona.getProtocolo());
                    serviceCte.saveOrUpdate(cte);
                    addSuccessResult(cte);
                }
            } else {
                // Without a protocol, each CTe is set back to status 0 and saved. No protocol is
                // written, so any earlier value stays on the record.
                for (Cte cte : listCte) {
                    cte.setStatusStratum((short) 0);
                    serviceCte.saveOrUpdate(cte);
                    addErrorResult(cte);
                }
            }
        }
    }

    // The message carries the CTe number and the protocol read from the CTe, so it must be called
    // after setProtocoloRastreamento.
    private void addSuccessResult(Cte cte) {
        result.addDet(EnumConstantsTaskResult.RESULT_OK, "Dados Enviados com sucesso: " + cte.getNumero().toString() + " Protocolo: " + cte.getProtocoloRastreamento());
    }

    // Records one error line per CTe, with its number, when a reply has no protocol.
    private void addErrorResult(Cte cte) {
        result.addDet(EnumConstantsTaskResult.RESULT_ERRO, "Ctes com problema: " + cte.getNumero().toString());
    }

    // Only getErro_login_002 is checked. Returning false both records its text and makes main skip
    // every CTe of that payload; any other field of the reply leaves the result true.
    private boolean validarRejeicaoKrona(retorno_krona retornoKrona) {
        // Any non-null value counts as a rejection, even an empty string, and it is copied into
        // the result as the error text.
        if (!(retornoKrona.getErro_login_002() == null)) {
            result.addDet(EnumConstantsTaskResult.RESULT_ERRO, retornoKrona.getErro_login_002());
            return false;
        }
        return true;
    }
}
