package com.garritia.baixaki.utils.itrf;

/**
 * Implementers supply the view name under which tracking reports them.
 */
public interface IGoogleTracker {
    /**
     * Retorna o nome para ser utilizado de acordo com os padrões de tracking establecidos
     *
     * @return String
     */
    String getTrackViewName();
}
