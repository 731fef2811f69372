/*
 * Spring service behind ServiceNaturezaOperacao for operation natures, offering only the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.service.impl.naturezaoperacao;

import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceNaturezaOperacao;

import org.springframework.stereotype.Service;

@Service
public class ServiceNaturezaOperacaoImpl extends ServiceGenericImpl<NaturezaOperacao> implements ServiceNaturezaOperacao {
}
