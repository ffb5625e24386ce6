/*
 * Maps a cash-register action with a code and a name; it keeps Object's identity equality.
 */
package ru.selnedor.cashadmin.domain;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * An action of the cash register that a touch-panel button runs.
 */
@Entity
public class Cmaction {

    @Id
    private Integer cmactioncode;

    private String cmactionname;

    public Integer getCmactioncode() {
        return cmactioncode;
    }

    public void setCmactioncode(Integer cmactioncode) {
        this.cmactioncode = cmactioncode;
    }

    public String getCmactionname() {
        return cmactionname;
    }

    public void setCmactionname(String cmactionname) {
        this.cmactionname = cmactionname;
    }

    @Override
    public String toString() {
        // Returns only the name, so Actionpanelitem's toString shows the action by name; it is
        // null when no name is set.
        return cmactionname;
    }
}
