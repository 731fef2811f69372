package com.fenrevio.basementorclientwebservices.stratum.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

/**
 * The Stratum service's answer to a tracking request: status 0 accepted; otherwise codigo lists
 * the reasons.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class retorno_tracking {

    private Integer status;
    private List<String> codigo = new ArrayList<>();

    public Integer getStatus() {
        return status;
    }

    public List<String> getCodigo() {
        return codigo;
    }
}
