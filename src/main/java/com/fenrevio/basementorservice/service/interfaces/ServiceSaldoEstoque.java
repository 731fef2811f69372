package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;

import java.util.Date;
import java.util.List;

public interface ServiceSaldoEstoque {

    /**
     * The stock balances on that date per company, product, grade and stock centre, within the
     * ranges of ids given (a null bound leaves its side open), of one lot when idLoteFabricacao is
     * given.
     */
    List<SaldoEstoqueGeralBasico> findSaldoIdGradeCorCentroEstoqueLista(Long idProdutoIni, Long idProdutoFim, Long idGradeCorIni,
            Long idGradeCorFim, Date data, Long idEmpresaIni, Long idEmpresaFim, Long idCentroEstoqueIni, Long idCentroEstoqueFim,
            EnumConstSaldoEstTipoSaldo tipoSaldo, EnumConstSaldoEstTipoSaldoQtde tipoSaldoQtde, EnumConstSaldoEstTipoCarregQtdeVlr tipoCarregamento,
            EnumConstCentroEstDisponibilidade disponibilidade, EnumConstCentroEstTipoPropTerc tipoPropTerc, Long idLoteFabricacao);
}
