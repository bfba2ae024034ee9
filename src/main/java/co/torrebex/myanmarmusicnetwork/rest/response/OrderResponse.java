/*
 * Carries the OrderData object parsed from an order reply; Serializable as a whole.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.OrderData;

import java.io.Serializable;

public class OrderResponse implements Serializable {
    public OrderData data;
}
