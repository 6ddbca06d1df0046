/* Stand-in for the MSA device-id SDK (not served by a registry): what the SDK hands back. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
