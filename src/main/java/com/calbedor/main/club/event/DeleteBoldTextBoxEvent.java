/*
 * Event carrying one int position, set once in the constructor and never changed.
 */
package com.calbedor.main.club.event;

public class DeleteBoldTextBoxEvent {
    private int position;

    public DeleteBoldTextBoxEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
