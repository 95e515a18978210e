package com.bun.miitmdid.supplier;

/** Stand-in for the OAID SDK's id holder. */
public interface IdSupplier {
    String getOAID();
}
