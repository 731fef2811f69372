/*
 * Holds one destination of a tracking request for Jackson, which reads the private fields
 * directly, so a field without a getter still reaches the JSON. Callers fill it through setters
 * and can read back only state and date.
 */
package com.fenrevio.basementorclientwebservices.stratum.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;

/**
 * One destination of a tracking request: the recipient, its address, the delivery date
 * (yyyy-MM-ddTHH:mm:ss), and the weight, value and invoice numbers of the cargo. Its fields are
 * the JSON names.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class tracking_request_destinations_attributes {

    private String name;
    private String address;
    private String district;
    private String city_name;
    private String state;
    private String zip_code;
    /**
     * Latitude, longitude, weight and value are single-precision Float, about seven significant
     * digits: -23.5505199 is stored as about -23.55052.
     */
    private Float latitude;
    private Float longitude;
    /**
     * A String, so nothing here checks its format.
     */
    private String date;
    private Float weight;
    private Float value;
    /**
     * ctrcs and invoices are each one String, so several numbers have to be combined into one text
     * before the setter.
     */
    private String ctrcs;
    private String invoices;

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public void setLatitude(Float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Float longitude) {
        this.longitude = longitude;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public void setValue(Float value) {
        this.value = value;
    }

    public void setCtrcs(String ctrcs) {
        this.ctrcs = ctrcs;
    }

    public void setInvoices(String invoices) {
        this.invoices = invoices;
    }
}
