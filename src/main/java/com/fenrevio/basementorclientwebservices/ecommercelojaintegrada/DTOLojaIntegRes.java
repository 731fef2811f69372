package com.fenrevio.basementorclientwebservices.ecommercelojaintegrada;

/**
 * What the shop answers for a resource it registered or changed: its id there and its address
 * (resource_uri), by which other resources refer to it.
 */
public class DTOLojaIntegRes {

    private Long id;
    private String resource_uri;

    public Long getId() {
        return id;
    }

    public String getResource_uri() {
        return resource_uri;
    }
}
