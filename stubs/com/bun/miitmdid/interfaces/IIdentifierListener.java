/* Stand-in for the MSA device-id SDK (not served by a registry): how it answers. */
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
