/*
 * Spring service behind ServiceGradeCor for GradeCor records, offering only the inherited generic
 * operations.
 */
package com.fenrevio.basementorservice.service.impl.gradecor;

import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceGradeCor;

import org.springframework.stereotype.Service;

@Service
public class ServiceGradeCorImpl extends ServiceGenericImpl<GradeCor> implements ServiceGradeCor {
}
