/*
 * Event holding a single position, fixed when it is constructed.
 */
package com.calbedor.main.club.event;

public class DeleteTextBoxEvent {
    private int position;

    public int getPosition() {
        return position;
    }

    public DeleteTextBoxEvent(int position) {
        this.position = position;
    }
}
