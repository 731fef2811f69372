/*
 * Generic reads and saves for AverbacaoCte, typed by the base class; it adds no method of its own.
 */
package com.fenrevio.basementorservice.service.impl.averbacaocte;

import com.fenrevio.basementor.model.vo.AverbacaoCte;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceAverbacaoCte;

import org.springframework.stereotype.Service;

@Service
public class ServiceAverbacaoCteImpl extends ServiceGenericImpl<AverbacaoCte> implements ServiceAverbacaoCte {
}
