/*
 * Builds a new ConsumoAtivo, or overwrites the given one, from one fuelling record held as a map
 * of strings. The vehicle is looked up by plate and the station by CNPJ through the two injected
 * services, and a miss throws ExceptionCTF before the consumption is touched. Only after both
 * lookups succeed are the record's fields copied, with dates and numbers parsed from text. The
 * component holds no state apart from those services.
 */
package com.fenrevio.basementorservice.components.consumo;

import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.OpcoesCtf;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorexceptions.exceptions.impl.ctf.ExceptionCTF;
import com.fenrevio.basementorservice.service.impl.fornecedor.ServiceFornecedorImpl;
import com.fenrevio.basementorservice.service.impl.veiculo.ServiceVeiculoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementorwebtasks.constants.ConstantsConsumoEquipamento;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Makes a company's asset consumption from a fuelling of its fleet at a station.
 */
@Component
public class CompConsumoAtivo {

    @Autowired
    private ServiceVeiculoImpl serviceVeiculo;
    @Autowired
    private ServiceFornecedorImpl serviceFornecedor;

    /**
     * Fills the consumption given, or a new one when it is null, from a CTF fuelling record (its
     * fields by the keys of ConstantsConsumoEquipamento). The vehicle is the one of the record's
     * plate and the supplier the station of its CNPJ; either missing throws.
     */
    public ConsumoAtivo criarAtualizarConsumoAtivo(ConsumoAtivo consumo, Map<String, String> registro, OpcoesCtf opcoesCtf) throws ExceptionCTF {
        // The fuelling number serves twice: as the CTF code text and, parsed, as the origin
        // document number.
        String numAbast = registro.get(ConstantsConsumoEquipamento.NUMABAST);
        Veiculo veiculo = serviceVeiculo.getByPlaca(registro.get(ConstantsConsumoEquipamento.PLACA));
        if (veiculo == null) {
            // The message arguments are the fuelling number first and then the plate that found no
            // vehicle.
            throw new ExceptionCTF("E.ERP.1902.004", numAbast, registro.get(ConstantsConsumoEquipamento.PLACA));
        }
        Fornecedor posto = serviceFornecedor.getByCnpj(registro.get(ConstantsConsumoEquipamento.CGC));
        if (posto == null) {
            throw new ExceptionCTF("E.ERP.1902.005", numAbast, registro.get(ConstantsConsumoEquipamento.POSTO_FANTASIA),
                    registro.get(ConstantsConsumoEquipamento.CGC));
        }
        // Both lookups come before this point, so a record that fails leaves the caller's
        // consumption unchanged and creates nothing.
        if (consumo == null) {
            consumo = new ConsumoAtivo();
        }
        consumo.setEmpresa(opcoesCtf.getEmpresa());
        consumo.setVeiculo(veiculo);
        consumo.setFornecedor(posto);
        consumo.setCodigoCTF(numAbast);
        // A non-numeric or absent fuelling number throws NumberFormatException here, not
        // ExceptionCTF, and by then some fields are already set.
        consumo.setNrDocOrigem(Long.valueOf(numAbast));
        consumo.setTipoConsumo(ConstantsConsumoEquipamento.CONSUMO_EXTERNO);
        // The record date must follow the pattern day/month/year with a 24-hour time and seconds.
        consumo.setDataConsumo(ToolDate.strToDate(registro.get(ConstantsConsumoEquipamento.DATA_ABASTECIMENTO), "dd/MM/yyyy HH:mm:ss"));
        consumo.setCombustivel(registro.get(ConstantsConsumoEquipamento.C));
        consumo.setMotorista(registro.get(ConstantsConsumoEquipamento.MOTORISTA));
        // Double.valueOf needs a dot as the decimal mark: "1234.5" parses, "1234,5" throws
        // NumberFormatException, and a missing key gives null, which throws NullPointerException.
        consumo.setHodometro(Double.valueOf(registro.get(ConstantsConsumoEquipamento.KM)));
        consumo.setQuantidade(Double.valueOf(registro.get(ConstantsConsumoEquipamento.QTD)));
        consumo.setValorUnitario(Double.valueOf(registro.get(ConstantsConsumoEquipamento.PU)));
        // The total is copied from the record as it stands, not recomputed from quantity times
        // unit price.
        consumo.setValorTotal(Double.valueOf(registro.get(ConstantsConsumoEquipamento.TOTAL)));
        return consumo;
    }
}
