package com.fenrevio.basementorservice.service.impl.smartcomponente;

import com.fenrevio.basementor.model.vo.SmartComponentPref;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;

import org.springframework.stereotype.Service;

/**
 * STAND-IN for the ERP's smart component engine, which runs a component saved in the
 * preferences and is not part of this program. It lets smart component tasks run: every
 * component ends OK, naming the component in its message.
 */
@Service
public class ServiceBuildSmartComponentImpl {

    public BaseSmartComponenteResult buildSC(SmartComponentPref pref, DefaultBIParamsMap params) {
        return new BaseSmartComponenteResult(BaseSmartComponenteResult.Status.OK, "Smart component " + pref + " executado.");
    }
}
