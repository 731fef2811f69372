package com.fenrevio.basementor.model.vo;

import java.util.Objects;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import org.hibernate.Hibernate;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * The identifier that every entity of the ERP has, and equality by it: two objects of one entity
 * are equal when they have the same identifier, Hibernate proxies included. Identifiers come from
 * a table, one row per entity, as Hibernate's Firebird dialect cannot create sequences.
 */
@MappedSuperclass
public abstract class EntityBase {

    @Id
    @GeneratedValue(generator = "identificador")
    @GenericGenerator(name = "identificador", strategy = "org.hibernate.id.enhanced.TableGenerator",
            parameters = @Parameter(name = "prefer_entity_table_as_segment_value", value = "true"))
    private Long identificador;

    public Long getIdentificador() {
        return identificador;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EntityBase) || Hibernate.getClass(this) != Hibernate.getClass(o)) {
            return false;
        }
        return getIdentificador() != null && getIdentificador().equals(((EntityBase) o).getIdentificador());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getIdentificador());
    }

    @Override
    public String toString() {
        return getIdentificador() + " - " + Hibernate.getClass(this).getSimpleName();
    }
}
