package com.fenrevio.basementorservice.components.calculoimpostos;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesImpostos;
import com.fenrevio.basementor.model.vo.SituacaoDocumento;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;

import java.util.Date;

/**
 * The taxes of an item of an invoice issued by the ERP, from the rates on the item (percent):
 * total = product value less discount, plus IPI, plus ICMS-ST when the item has an ICMS-ST
 * modality (ModeloFiscalIcms). ICMS, PIS and COFINS are inside the price and add nothing.
 */
public class CalculosImpFiscaisNotaPropria {

    /**
     * Sets the item's total (ItemNotaLivroFiscal.valorTotal). The rates are already on the item,
     * so the other arguments do not change the result.
     */
    public void calcularImpostosFiscaisItNotaPropria(ItemNotaFiscalPropria item, UnidadeFederativa ufEmpresa, UnidadeFatCliente unidadeFatCliente,
            SituacaoDocumento situacaoDocumento, Empresa empresa, Short tipoConsumidor, OpcoesFaturamento opcoesFaturamento, Date data,
            EmpresaContabilidade empresaContabilidade, OpcoesImpostos opcoesImpostos) {
        ItemNotaLivroFiscal livro = item.getItemNotaLivroFiscal();
        double base = valor(item.getVrProduto()) * (1 - perc(item.getPercDesconto()));
        double ipi = base * perc(livro.getAliquotaIpi());
        double icmsSt = 0;
        if (item.getModalidadeIcmsSt() != null) {
            ModeloFiscalIcms modelo = item.getModeloFiscal().getModeloFiscalIcms();
            double icms = base * (1 - perc(livro.getPercReducaoBCIcms())) * perc(livro.getAliquotaIcms());
            double baseSt = (base + ipi) * (1 + perc(modelo.getPercMvaIcmsSt()));
            icmsSt = Math.max(0, baseSt * perc(modelo.getAliquotaIcmsSt()) - icms);
        }
        livro.setValorTotal(base + ipi + icmsSt);
    }

    private static double valor(Double v) {
        return v == null ? 0 : v;
    }

    private static double perc(Double p) {
        return valor(p) / 100;
    }
}
