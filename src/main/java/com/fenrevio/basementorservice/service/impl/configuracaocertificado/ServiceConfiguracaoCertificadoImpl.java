/*
 * Generic reads and saves for ConfiguracaoCertificado, whose entity class the base class resolves
 * from the type argument.
 */
package com.fenrevio.basementorservice.service.impl.configuracaocertificado;

import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfiguracaoCertificadoImpl extends ServiceGenericImpl<ConfiguracaoCertificado> {
}
