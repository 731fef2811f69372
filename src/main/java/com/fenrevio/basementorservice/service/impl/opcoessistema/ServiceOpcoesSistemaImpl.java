/*
 * Spring bean giving OpcoesSistema only the generic persistence of ServiceGenericImpl; it adds no
 * queries.
 */
package com.fenrevio.basementorservice.service.impl.opcoessistema;

import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesSistemaImpl extends ServiceGenericImpl<OpcoesSistema> {
}
