/*
 * Spring service behind ServiceModeloEmail for ModeloEmail records, offering only the inherited
 * generic operations.
 */
package com.fenrevio.basementorservice.service.impl.modeloemail;

import com.fenrevio.basementor.model.vo.ModeloEmail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceModeloEmail;

import org.springframework.stereotype.Service;

@Service
public class ServiceModeloEmailImpl extends ServiceGenericImpl<ModeloEmail> implements ServiceModeloEmail {
}
