/*
 * Carries the Subscription object parsed from the reply's data field.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Subscription;

public class SubscriptionResponse {
    public Subscription data;
}
