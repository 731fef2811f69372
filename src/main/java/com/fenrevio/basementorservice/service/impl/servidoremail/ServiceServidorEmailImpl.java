/*
 * Implements ServiceServidorEmail with only the generic persistence ServiceGenericImpl supplies
 * for ServidorEmail.
 */
package com.fenrevio.basementorservice.service.impl.servidoremail;

import com.fenrevio.basementor.model.vo.ServidorEmail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceServidorEmail;

import org.springframework.stereotype.Service;

@Service
public class ServiceServidorEmailImpl extends ServiceGenericImpl<ServidorEmail> implements ServiceServidorEmail {
}
