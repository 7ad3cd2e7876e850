/*
 * Event with one int position, given at construction.
 */
package com.calbedor.main.club.event;

public class MergeTextBoxEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public MergeTextBoxEvent(int position) {
        this.position = position;
    }
}
