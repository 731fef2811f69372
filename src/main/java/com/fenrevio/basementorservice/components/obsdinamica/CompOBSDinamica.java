package com.fenrevio.basementorservice.components.obsdinamica;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeansException;
import org.springframework.beans.NotReadablePropertyException;
import org.springframework.beans.NullValueInNestedPathException;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.stereotype.Component;

/**
 * Fills the placeholders of a text from an object: {name} is the value of its property name,
 * {a.b} that of property b of property a (as the {KEY} tokens of the program's other templates).
 * A null on the way gives an empty text and a date is written dd/MM/yyyy; other braces stay.
 */
@Component
public class CompOBSDinamica {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{([A-Za-z_]\\w*(?:\\.[A-Za-z_]\\w*)*)\\}");

    /**
     * A placeholder that names no property of the object throws ExceptionInvalidData; a getter
     * that fails throws ExceptionReflection. A null text gives null.
     */
    public String build(Object bean, String template) throws ExceptionReflection, ExceptionInvalidData {
        if (template == null) {
            return null;
        }
        BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(bean);
        Matcher m = PLACEHOLDER.matcher(template);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            Object value;
            try {
                value = bw.getPropertyValue(m.group(1));
            } catch (NullValueInNestedPathException ex) {
                value = null;
            } catch (NotReadablePropertyException ex) {
                throw new ExceptionInvalidData("E.ERP.0002.001", m.group(1), bean.getClass().getSimpleName());
            } catch (BeansException ex) {
                throw new ExceptionReflection("E.ERP.0002.002", ex, m.group(1), ex.getMessage());
            }
            String text = value instanceof Date ? ToolDate.dateToStr((Date) value) : value == null ? "" : value.toString();
            m.appendReplacement(sb, Matcher.quoteReplacement(text));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
