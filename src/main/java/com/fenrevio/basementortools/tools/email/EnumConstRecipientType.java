package com.fenrevio.basementortools.tools.email;

/**
 * How a recipient receives an e-mail: in the To, Cc or Bcc header.
 */
public enum EnumConstRecipientType {
    TO, CC, BCC
}
