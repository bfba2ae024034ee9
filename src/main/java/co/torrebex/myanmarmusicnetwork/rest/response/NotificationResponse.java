/*
 * Holds the Notification list parsed from the reply; Serializable, so the response can be passed
 * whole.
 */
package co.torrebex.myanmarmusicnetwork.rest.response;

import co.torrebex.myanmarmusicnetwork.model.Notification;

import java.io.Serializable;
import java.util.List;

public class NotificationResponse implements Serializable {
    public List<Notification> notifications;
}
