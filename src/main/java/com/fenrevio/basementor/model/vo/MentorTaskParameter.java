/*
 * Holds one name/value pair that belongs to a MentorTask; the task reaches its parameters through
 * its eagerly fetched paramConf list, which is mapped by the mentorTask field here.
 */
package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

/**
 * A named parameter of a task, handed to its job by name.
 */
@Entity
public class MentorTaskParameter extends EntityBase {

    /**
     * This is the owning side of the link, so setting this field, not adding to the task's
     * paramConf list, is what stores the relation.
     */
    @ManyToOne
    private MentorTask mentorTask;
    private String nomeParametro;
    private String valorParametro;

    public void setMentorTask(MentorTask mentorTask) {
        this.mentorTask = mentorTask;
    }

    public String getNomeParametro() {
        return nomeParametro;
    }

    public void setNomeParametro(String nomeParametro) {
        this.nomeParametro = nomeParametro;
    }

    public String getValorParametro() {
        return valorParametro;
    }

    public void setValorParametro(String valorParametro) {
        this.valorParametro = valorParametro;
    }
}
