/*
 * Holds one tracking request for Jackson to write as JSON. Field visibility ANY lets Jackson read
 * the private fields directly, so every field is in the JSON whether or not it has a getter, and
 * renaming a field renames its key. Callers fill the fields through setters and can read back only
 * a few; the destinations list is created empty and is filled through its getter.
 */
package com.fenrevio.basementorclientwebservices.stratum.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

import java.util.ArrayList;
import java.util.List;

/**
 * The trip to track: the account, the origin, the carrier, driver and vehicles, and the
 * destinations. Its fields are the JSON names.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class tracking_request {

    /**
     * Nothing here checks for null or empty values; whatever the setters receive is what Jackson
     * writes.
     */
    private String auth_token;
    private String client_id;
    private String origin_name;
    private String origin_address;
    private String origin_address_complement;
    private String origin_district;
    private String origin_city_name;
    private String origin_state;
    /**
     * Held as text, so its format is whatever the caller passes to setOrigin_date.
     */
    private String origin_date;
    private String transporter;
    /**
     * The only numeric field of the request; every other scalar is a String.
     */
    private Integer tracking_request_type_id;
    private String mobile_tracker_number;
    private String mobile_equipment_id;
    private String ddr;
    private String carts;
    private String travel_id;
    private String route;
    private String motorista;
    private String veiculo;
    /**
     * Final and created with the object, so it is never null and has no setter; destinations are
     * added to the list the getter returns.
     */
    private final List<tracking_request_destinations_attributes> tracking_request_destinations_attributes = new ArrayList<>();

    public void setAuth_token(String auth_token) {
        this.auth_token = auth_token;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    /**
     * Only origin_name, origin_state, origin_date, motorista and veiculo can be read back; the
     * other fields are write-only from Java.
     */
    public String getOrigin_name() {
        return origin_name;
    }

    public void setOrigin_name(String origin_name) {
        this.origin_name = origin_name;
    }

    public void setOrigin_address(String origin_address) {
        this.origin_address = origin_address;
    }

    public void setOrigin_address_complement(String origin_address_complement) {
        this.origin_address_complement = origin_address_complement;
    }

    public void setOrigin_district(String origin_district) {
        this.origin_district = origin_district;
    }

    public void setOrigin_city_name(String origin_city_name) {
        this.origin_city_name = origin_city_name;
    }

    public String getOrigin_state() {
        return origin_state;
    }

    public void setOrigin_state(String origin_state) {
        this.origin_state = origin_state;
    }

    public String getOrigin_date() {
        return origin_date;
    }

    public void setOrigin_date(String origin_date) {
        this.origin_date = origin_date;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }

    public void setTracking_request_type_id(Integer tracking_request_type_id) {
        this.tracking_request_type_id = tracking_request_type_id;
    }

    public void setMobile_tracker_number(String mobile_tracker_number) {
        this.mobile_tracker_number = mobile_tracker_number;
    }

    public void setMobile_equipment_id(String mobile_equipment_id) {
        this.mobile_equipment_id = mobile_equipment_id;
    }

    public void setDdr(String ddr) {
        this.ddr = ddr;
    }

    public void setCarts(String carts) {
        this.carts = carts;
    }

    public void setTravel_id(String travel_id) {
        this.travel_id = travel_id;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getMotorista() {
        return motorista;
    }

    public void setMotorista(String motorista) {
        this.motorista = motorista;
    }

    public String getVeiculo() {
        return veiculo;
    }

    public void setVeiculo(String veiculo) {
        this.veiculo = veiculo;
    }

    /**
     * Returns the live list rather than a copy, so adding to it adds a destination to this
     * request.
     */
    public List<tracking_request_destinations_attributes> getTracking_request_destinations_attributes() {
        return tracking_request_destinations_attributes;
    }
}
