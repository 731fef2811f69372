/*
 * Spring bean giving SubEspecie only the generic persistence of ServiceGenericImpl.
 */
package com.fenrevio.basementorservice.service.impl.subespecie;

import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceSubEspecieImpl extends ServiceGenericImpl<SubEspecie> {
}
