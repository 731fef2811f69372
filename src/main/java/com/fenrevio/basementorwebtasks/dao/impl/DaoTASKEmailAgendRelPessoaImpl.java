/*
 * Finds email schedule entries that are ready to act on: entries that have no log row yet, and log
 * rows whose next send is due and has not been sent. Both queries require the relationship's
 * agendarEnvioEmail and the entry's ativo to equal SIM, bound once as the shared parameter sim.
 */
package com.fenrevio.basementorwebtasks.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmail;
import com.fenrevio.basementor.model.vo.RelacionamentoPessoaAgEmailLog;
import com.fenrevio.basementorservice.dao.DaoGenericImpl;
import com.fenrevio.basementorwebtasks.dao.interfaces.DaoTaskEmailAgendRelPessoa;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.springframework.stereotype.Repository;

@Repository
public class DaoTASKEmailAgendRelPessoaImpl extends DaoGenericImpl implements DaoTaskEmailAgendRelPessoa {

    @Override
    public List<RelacionamentoPessoaAgEmail> getRelacionamentosAptosEnvio(Date data) {
        // not exists keeps only schedule entries that have never had a log row, so an entry leaves
        // this list as soon as any log row for it exists.
        Query q = query("select distinct ag from RelacionamentoPessoa r inner join r.relacionamentoPessoaAgEmail ag where r.agendarEnvioEmail = :sim and ag.ativo = :sim and not exists (select l.identificador from RelacionamentoPessoaAgEmailLog l inner join l.relacionamentoPessoaAgEmail lag where lag = ag)");
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.value);
        return (List<RelacionamentoPessoaAgEmail>) q.list();
    }

    @Override
    public List<RelacionamentoPessoaAgEmailLog> getRelacionamentosAptosEnvioLog(Date data) {
        Query q = query("select distinct l from RelacionamentoPessoaAgEmailLog l"
                + "\tinner join l.relacionamentoPessoaAgEmail lag inner join lag.relacionamentoPessoa r"
                + "\twhere r.agendarEnvioEmail = :sim and lag.ativo = :sim and l.dataProximoEnvio<=:data and l.dataEnvio is null");
        q.setShort("sim", EnumConstantsMentorSimNao.SIM.value);
        // setDate drops the time of day, so dataProximoEnvio is compared with the date alone, and
        // rows whose dataEnvio is set are excluded.
        q.setDate("data", data);
        return (List<RelacionamentoPessoaAgEmailLog>) q.list();
    }

}
