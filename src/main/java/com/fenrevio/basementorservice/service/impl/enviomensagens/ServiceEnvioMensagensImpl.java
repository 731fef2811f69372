/*
 * Spring service for EnvioMensagens records, with only the inherited generic operations.
 */
package com.fenrevio.basementorservice.service.impl.enviomensagens;

import com.fenrevio.basementor.model.vo.EnvioMensagens;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceEnvioMensagensImpl extends ServiceGenericImpl<EnvioMensagens> {
}
