package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/** Stand-in for the OAID SDK's callback. */
public interface IIdentifierListener {
    void OnSupport(boolean supported, IdSupplier idSupplier);
}
