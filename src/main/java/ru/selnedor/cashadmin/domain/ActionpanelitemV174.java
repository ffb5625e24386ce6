package ru.selnedor.cashadmin.domain;

import javax.persistence.Entity;

/**
 * A button that also carries an icon, a key of IconUtils.
 */
@Entity
public class ActionpanelitemV174 extends Actionpanelitem {

    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

}
