package com.fenrevio.basementor.constants.enums.eventonfe;

import java.util.Arrays;
import java.util.List;

/**
 * The tax authority's answers (cStat) to an NF-e event.
 */
public final class NFeConstStatusEventoNFe {

    /**
     * 135: registered and linked to the NF-e; 136: registered, not linked.
     */
    public static final List<Short> REGISTRADOS = Arrays.asList((short) 135, (short) 136);

    private NFeConstStatusEventoNFe() {
    }

    /**
     * The event stands at the tax authority.
     */
    public static boolean isEventoValido(Short status) {
        return status != null && REGISTRADOS.contains(status);
    }

    /**
     * The answer ends the event's sending: it was registered.
     */
    public static boolean isStatusFinal(Short status) {
        return isEventoValido(status);
    }
}
