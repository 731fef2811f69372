/*
 * Runs the consumption integration configured under INTEGRACAO_PRO_FROTA. Each public method reads
 * a token from a ConfigServicosTerceiros record; the bulk import also reads an Empresa id. The
 * method then hands the work to a new AuxGeraConsumoAtivoProFrota built from the injected beans.
 * No state is kept between calls, since every call builds its own helper, and messages go into the
 * TaskProcessResult given. A missing token, a missing company id or an unknown company raises
 * ExceptionInvalidData before the helper runs.
 */
package com.fenrevio.basementorwebtasks.service.impl.profrota;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsProFrota;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorclientwebservices.components.DocProFrota;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.jdom.ExceptionJDom;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorservice.components.consumo.CompConsumoAtivo;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.model.task.TaskProcessResult;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.consumoativo.ServiceConsumoAtivoImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.logsincronizacao.ServiceLogSincronizacaoImpl;
import com.fenrevio.basementorservice.service.impl.motorista.ServiceMotoristaImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceTASKProFrotaImpl {

    private final DocProFrota docProFrota;
    /**
     * Two collaborators of the same type, ServiceConsumoAtivoImpl; both are passed to every helper
     * in this same order, so the constructor argument order matters.
     */
    private final ServiceConsumoAtivoImpl serviceConsumoAtivo;
    private final ServiceConsumoAtivoImpl serviceConsumoAtivoImpl;
    private final CompConsumoAtivo compConsumoAtivo;
    private final ServiceMotoristaImpl serviceMotoristaImpl;
    private final ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl;
    private final ServiceConfigServicosTerceirosImpl serviceConfigServicosImpl;
    private final HelperConfigServicosTerceiros helperConfigServTerc;
    private final InterfaceStaticObjects staticObjects;
    private final ServiceEmpresaImpl serviceEmpresa;

    /**
     * Constructor injection: Spring supplies each bean, and the constructor only stores them for
     * later helper construction.
     */
    public ServiceTASKProFrotaImpl(DocProFrota docProFrota, ServiceConsumoAtivoImpl serviceConsumoAtivo, ServiceConsumoAtivoImpl serviceConsumoAtivoImpl, CompConsumoAtivo compConsumoAtivo, ServiceMotoristaImpl serviceMotoristaImpl, ServiceLogSincronizacaoImpl serviceLogSincronizacaoImpl, ServiceConfigServicosTerceirosImpl serviceConfigServicosImpl, HelperConfigServicosTerceiros helperConfigServTerc, InterfaceStaticObjects staticObjects, ServiceEmpresaImpl serviceEmpresa) {
        this.docProFrota = docProFrota;
        this.serviceConsumoAtivo = serviceConsumoAtivo;
        this.serviceConsumoAtivoImpl = serviceConsumoAtivoImpl;
        this.compConsumoAtivo = compConsumoAtivo;
        this.serviceMotoristaImpl = serviceMotoristaImpl;
        this.serviceLogSincronizacaoImpl = serviceLogSincronizacaoImpl;
        this.serviceConfigServicosImpl = serviceConfigServicosImpl;
        this.helperConfigServTerc = helperConfigServTerc;
        this.staticObjects = staticObjects;
        this.serviceEmpresa = serviceEmpresa;
    }

    /**
     * Imports consumption for the date range once for each INTEGRACAO_PRO_FROTA configuration,
     * using that configuration's own token and company.
     */
    public void consumoProFrota(TaskProcessResult result, Date dataInicial, Date dataFinal) throws ExceptionJDom, ExceptionIO, ExceptionCTF, ExceptionParamCtbRequisicao, ExceptionWebService, ExceptionInvalidData, ExceptionObjNotFound {
        // The fresh result exists only in this method, so the helpers always have somewhere to
        // write; the caller's reference stays null and does not see these messages.
        if (result == null) {
            result = new TaskProcessResult();
        }
        List<ConfigServicosTerceiros> config = serviceConfigServicosImpl.getList(EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA);
        // An empty configuration list records E.ERP.1876.001 with the integration description as
        // argument instead of throwing; the loop below then runs zero times.
        if (config.isEmpty()) {
            result.addError("E.ERP.1876.001", new Object[]{EnumConstConfigServicosTerceiros.INTEGRACAO_PRO_FROTA.getDescricao()});
        }
        // Configurations are handled in list order, and an exception from a lookup or the helper
        // ends the loop. For example, with three configurations where the second has no token, the
        // first is imported, E.ERP.1439.004 is thrown, and the third is not processed in this
        // call.
        for (ConfigServicosTerceiros conf : config) {
            // The token is checked before the company, so a configuration lacking both reports the
            // token error code.
            String token = pesquisarToken(conf);
            Empresa empresa = pesquisarEmpresa(conf);
            new AuxGeraConsumoAtivoProFrota(staticObjects, docProFrota, serviceConsumoAtivo, serviceConsumoAtivoImpl, compConsumoAtivo, serviceMotoristaImpl, serviceLogSincronizacaoImpl).gerarFornecedorConsumoAtivoProFrota(result, empresa, token, dataInicial, dataFinal);
        }
    }

    /**
     * Updates one ConsumoAtivo through the helper using the token from the given configuration; no
     * company lookup is done on this path.
     */
    public void atualizarConsumoNrRegistro(ConsumoAtivo consumoAtivo, ConfigServicosTerceiros configServicosTerceiros, TaskProcessResult result) throws ExceptionInvalidData, ExceptionWebService, ExceptionIO, ExceptionCTF {
        if (ToolMethods.isNull(result)) {
            result = new TaskProcessResult();
        }
        String token = pesquisarToken(configServicosTerceiros);
        new AuxGeraConsumoAtivoProFrota(staticObjects, docProFrota, serviceConsumoAtivo, serviceConsumoAtivoImpl, compConsumoAtivo, serviceMotoristaImpl, serviceLogSincronizacaoImpl)
                .atualizarConsumoNrRegistro(consumoAtivo, token, result);
    }

    /**
     * Updates consumption for a date range with the given configuration's token; like the
     * single-record update, it needs no company.
     */
    public void atualizarConsumosProFrota(Date dataInicial, Date dataFinal, ConfigServicosTerceiros configServicosTerceiros, TaskProcessResult result) throws ExceptionInvalidData, ExceptionIO, ExceptionWebService, ExceptionCTF {
        if (ToolMethods.isNull(result)) {
            result = new TaskProcessResult();
        }
        String token = pesquisarToken(configServicosTerceiros);
        new AuxGeraConsumoAtivoProFrota(staticObjects, docProFrota, serviceConsumoAtivo, serviceConsumoAtivoImpl, compConsumoAtivo, serviceMotoristaImpl, serviceLogSincronizacaoImpl)
                .atualizarConsumosProFrota(dataInicial, dataFinal, token, result);
    }

    /**
     * Reads the value stored under the TOKEN key of the configuration and raises E.ERP.1439.004
     * when ToolMethods.isStrWithData rejects it.
     */
    private String pesquisarToken(ConfigServicosTerceiros configServicosTerceiros) throws ExceptionInvalidData {
        // A new helper view is built on every lookup, so this method and pesquisarEmpresa each
        // build their own view.
        String token = helperConfigServTerc.build(configServicosTerceiros).getValue(ConstantsProFrota.TOKEN.getChave());
        if (!ToolMethods.isStrWithData(token)) {
            throw new ExceptionInvalidData("E.ERP.1439.004");
        }
        return token;
    }

    /**
     * Reads ID_EMPRESA from the configuration, rejects it with E.ERP.1439.005 when it has no data,
     * then loads the Empresa by that id.
     */
    private Empresa pesquisarEmpresa(ConfigServicosTerceiros configServicosTerceiros) throws ExceptionInvalidData {
        String idEmpresa = helperConfigServTerc.build(configServicosTerceiros).getValue(ConstantsProFrota.ID_EMPRESA.getChave());
        if (!ToolMethods.isStrWithData(idEmpresa)) {
            throw new ExceptionInvalidData("E.ERP.1439.005");
        }
        Empresa empresa = serviceEmpresa.get(idEmpresa);
        // An id that is present but matches no company raises a different code, E.ERP.0049.001,
        // which keeps the two failure cases apart.
        if (empresa == null) {
            throw new ExceptionInvalidData("E.ERP.0049.001");
        }
        return empresa;
    }
}
