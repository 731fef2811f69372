package com.fenrevio.basementorclientwebservices.components;

import com.fenrevio.basementorclientwebservices.averbacaocte.model.Retorno;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * The averbaCTe operation of the cargo insurer's averbação web service (see DocAverbaCteMdfeNfe).
 */
@Component
public class DocAverbaCTe {

    @Autowired
    private DocAverbaCteMdfeNfe docAverbaCteMdfeNfe;

    public Retorno sendMsg(String xml, String usuario, String senha, String codAtm) {
        return docAverbaCteMdfeNfe.sendMsgCte(xml, usuario, senha, codAtm);
    }
}
