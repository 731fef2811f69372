package com.fenrevio.basementorservice.components.businessintelligence.model;

import java.util.HashMap;

/**
 * The parameters handed to a business intelligence report or smart component, by name.
 */
public class DefaultBIParamsMap extends HashMap<String, Object> {
}
