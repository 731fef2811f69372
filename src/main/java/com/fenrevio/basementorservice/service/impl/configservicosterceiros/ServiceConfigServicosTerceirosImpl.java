/*
 * Generic reads and saves for ConfigServicosTerceiros, whose entity class the base class resolves
 * from the type argument; nothing is added.
 */
package com.fenrevio.basementorservice.service.impl.configservicosterceiros;

import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceConfigServicosTerceirosImpl extends ServiceGenericImpl<ConfigServicosTerceiros> {
}
