/*
 * Spring service behind ServiceLogGeracaoArquivosBI for LogGeracaoArquivosBI records, offering
 * only the inherited generic operations.
 */
package com.fenrevio.basementorservice.service.impl.geracaoarquivosbi;

import com.fenrevio.basementor.model.vo.LogGeracaoArquivosBI;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceLogGeracaoArquivosBI;

import org.springframework.stereotype.Service;

@Service
public class ServiceLogGeracaoArquivosBIImpl extends ServiceGenericImpl<LogGeracaoArquivosBI> implements ServiceLogGeracaoArquivosBI {
}
