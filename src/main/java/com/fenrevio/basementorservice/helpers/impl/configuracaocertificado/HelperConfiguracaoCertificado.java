/*
 * Turns a certificate configuration into the parameters of calls to the tax authority. build wraps
 * the configuration in a new helper, and getParamsCertificado joins the configuration's
 * certificate path and password with the environment's tpAmb.
 */
package com.fenrevio.basementorservice.helpers.impl.configuracaocertificado;

import com.fenrevio.basementor.constants.enums.configuracaocertificado.ConstAmbiente;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorclientwebservices.certificado.model.ParamsCertificado;

import org.springframework.stereotype.Component;

/**
 * The parameters of the tax authority's calls from a certificate configuration:
 * build(config).getParamsCertificado(ambiente).
 */
@Component
public class HelperConfiguracaoCertificado {

    private ConfiguracaoCertificado config;

    public HelperConfiguracaoCertificado build(ConfiguracaoCertificado config) {
        HelperConfiguracaoCertificado h = new HelperConfiguracaoCertificado();
        h.config = config;
        return h;
    }

    /**
     * Call it on the helper that build returns, because config stays null on the injected bean.
     */
    public ParamsCertificado getParamsCertificado(ConstAmbiente ambiente) {
        return new ParamsCertificado(config.getCaminhoCertificado(), config.getSenhaCertificado(), ambiente.getTpAmb());
    }
}
