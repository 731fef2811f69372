/*
 * Spring service behind ServiceLogEnvioEmailBI for LogEnvioEmailBI records; it only inherits the
 * generic operations and adds none of its own.
 */
package com.fenrevio.basementorservice.service.impl.enviobi;

import com.fenrevio.basementor.model.vo.LogEnvioEmailBI;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogEnvioEmailBI;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogEnvioEmailBIImpl extends ServiceGenericImpl<LogEnvioEmailBI> implements ServiceLogEnvioEmailBI {
}
