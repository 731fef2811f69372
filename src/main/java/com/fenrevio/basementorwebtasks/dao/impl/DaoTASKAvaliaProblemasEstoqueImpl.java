/*
 * Runs the CHECA_PROBLEMAS_ESTOQUE procedure for two dates and, separately, lists rows of
 * temp_saldo_validacao whose balance differs between the tipo_pos 0 and tipo_pos 1 entries for the
 * same day and key. Both methods issue native SQL through sqlQuery from DaoGenericImpl.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskAvaliaProblemasEstoque;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.transform.AliasToEntityMapResultTransformer;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTASKAvaliaProblemasEstoqueImpl extends DaoGenericImpl implements DaoTaskAvaliaProblemasEstoque {

    @Override
    public void reprocessarEstoque(Date dataProcessamento, Date dataBase) {
        // Parameters are bound by name, so the order of the two setDate calls does not matter;
        // setDate binds a date type and drops the time of day.
        Query q = sqlQuery("execute procedure CHECA_PROBLEMAS_ESTOQUE(:data_processamento,:data_base)");
        q.setDate("data_base", dataBase);
        q.setDate("data_processamento", dataProcessamento);
        q.executeUpdate();
    }

    @Override
    public List<Map<String, Object>> avaliaSeExisteDif(Date dataBase) {
        // Each tipo_pos 0 row is compared with the tipo_pos 1 row that has the same date, company,
        // product, grade, lot and stock centre. When no such row exists, the subquery yields null,
        // the <> test is unknown and the row is not listed. More than one match makes the subquery
        // fail.
        String sql = "select "
                + "t.id_produto as ID_PRODUTO,t.id_grade_cor as ID_GRADE_COR, t.id_lote_fabricacao as ID_LOTE_FABRICACAO,t.id_centro_estoque as ID_CENTRO_ESTOQUE, t.data as DATA "
                + "from "
                + "temp_saldo_validacao t "
                + "where "
                + "t.tipo_pos =0 "
                + "and t.data =:data_base "
                + "and "
                + "t.saldo_qtd <> ( "
                + "select "
                + "t2.saldo_qtd "
                + "from "
                + "temp_saldo_validacao t2 "
                + "where "
                + "t2.tipo_pos = 1 "
                + "and t2.data = t.data "
                + "and t2.id_empresa = t.id_empresa "
                + "and t2.id_produto = t.id_produto "
                + "and t2.id_grade_cor = t.id_grade_cor "
                + "and t2.id_lote_fabricacao = t.id_lote_fabricacao "
                + "and t.id_centro_estoque = t2.id_centro_estoque"
                + ")";

        Query q = sqlQuery(sql);
        q.setDate("data_base", dataBase);
        // Each result row becomes a Map keyed by the column aliases, so callers read ID_PRODUTO,
        // DATA and the other columns by name.
        q.setResultTransformer(AliasToEntityMapResultTransformer.INSTANCE);
        return (List<Map<String, Object>>) q.list();
    }

}
