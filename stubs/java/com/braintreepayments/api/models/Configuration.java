// Stand-in for Braintree's Configuration (billing is not rebuilt): no merchant configuration is ever fetched.
package com.braintreepayments.api.models;

public abstract class Configuration {
}
