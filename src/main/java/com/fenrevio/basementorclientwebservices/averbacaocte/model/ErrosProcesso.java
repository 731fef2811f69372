package com.fenrevio.basementorclientwebservices.averbacaocte.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The errors of a refused document.
 */
public class ErrosProcesso {

    private final List<ErroProcesso> erro = new ArrayList<>();

    public List<ErroProcesso> getErro() {
        return erro;
    }
}
