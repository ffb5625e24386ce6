/*
 * Maps a touch panel's code, name and grid size to columns. Its buttons map to a lazily loaded
 * list joined on the actionpanelcode column, which Actionpanelitem writes.
 */
package ru.selnedor.cashadmin.domain;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;

/**
 * A touch panel: a grid of columncount by rowcount cells holding its buttons.
 */
@Entity
public class Actionpanel {

    /**
     * There is no generated value, so the caller assigns the code before saving.
     */
    @Id
    private Integer actionpanelcode;

    private String name;

    /**
     * Null on a new panel until ActionpanelEditPanel.initDefault sets 5 columns and 3 rows.
     */
    private Integer columncount;

    private Integer rowcount;

    /**
     * Read only: the buttons are written through their own model, never through the panel.
     */
    @OneToMany(fetch = FetchType.LAZY)
    @JoinColumn(name = "actionpanelcode", insertable = false, updatable = false)
    private List<Actionpanelitem> itemCollection;

    public Integer getActionpanelcode() {
        return actionpanelcode;
    }

    public void setActionpanelcode(Integer actionpanelcode) {
        this.actionpanelcode = actionpanelcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getColumncount() {
        return columncount;
    }

    public void setColumncount(Integer columncount) {
        this.columncount = columncount;
    }

    public Integer getRowcount() {
        return rowcount;
    }

    public void setRowcount(Integer rowcount) {
        this.rowcount = rowcount;
    }

    /**
     * Lazy; TouchPanelEditor loads the buttons through a preload service rather than through this
     * getter.
     */
    public List<Actionpanelitem> getItemCollection() {
        return itemCollection;
    }

    public void setItemCollection(List<Actionpanelitem> itemCollection) {
        this.itemCollection = itemCollection;
    }
}
