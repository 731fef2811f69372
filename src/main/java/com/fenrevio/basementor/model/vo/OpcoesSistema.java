package com.fenrevio.basementor.model.vo;

import javax.persistence.Entity;

/**
 * The ERP's system options. macAddressLibTasks names the machine that runs the background tasks:
 * one or more MAC addresses, as hexadecimal digits, separated by '-' or ':'.
 */
@Entity
public class OpcoesSistema extends EntityBase {

    private String macAddressLibTasks;

    public String getMacAddressLibTasks() {
        return macAddressLibTasks;
    }

    public void setMacAddressLibTasks(String macAddressLibTasks) {
        this.macAddressLibTasks = macAddressLibTasks;
    }
}
