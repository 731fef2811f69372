/*
 * Generic reads and saves for ConfigServicos through the base class, with no method of its own.
 */
package com.fenrevio.basementorservice.service.impl.configservicos;

import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfigServicosImpl extends ServiceGenericImpl<ConfigServicos> {
}
