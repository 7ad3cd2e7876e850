/*
 * Carries no data; the event's type alone is the message.
 */
package com.calbedor.main.club.event;

public class ContentToLengthEvent {

    public ContentToLengthEvent() {

    }
}
